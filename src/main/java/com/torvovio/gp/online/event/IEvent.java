/*
 * Marker type every event must implement to satisfy the type bound on the posting helpers.
 */
package com.torvovio.gp.online.event;

import com.torvovio.gp.online.utils.Marker;

public interface IEvent extends Marker {
}
