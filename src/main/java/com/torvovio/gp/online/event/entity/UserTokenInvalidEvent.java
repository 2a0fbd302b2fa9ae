package com.torvovio.gp.online.event.entity;

import com.torvovio.gp.online.event.IEvent;

/**
 * Carries no data; posted when the server rejects the user's token.
 */
public class UserTokenInvalidEvent implements IEvent {
}
