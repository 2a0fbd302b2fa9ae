package com.bradavia.commandcenter;

/** Empty marker interface. */
public interface CommandMarker {

}
