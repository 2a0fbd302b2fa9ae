/*
 * An immutable pairing of a menu item type and its label. Both values are set once in the
 * constructor and only read afterwards.
 */
package com.ixsatix.olsdk.dataobjects;

/**
 * An item of the dropzone menu: its type (TGNewDropzoneView.SDK_MENU_*) and its label.
 */
public class TGMenuObject {

  private int objectType;
  private String objectName;

  public TGMenuObject(int objectType, String objectName) {
    this.objectType = objectType;
    this.objectName = objectName;
  }

  public int getObjectType() {
    return objectType;
  }

  public String getObjectName() {
    return objectName;
  }
}
