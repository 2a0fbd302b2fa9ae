/*
 * Data-free event; subscribers match on the class, not on any field.
 */
package com.torvovio.gp.online.event.entity;

import com.torvovio.gp.online.event.IEvent;

public class GoHomeEvent implements IEvent {
}
