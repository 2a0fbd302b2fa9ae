/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.torvovio.gp.online.utils;

public interface Marker {
}
