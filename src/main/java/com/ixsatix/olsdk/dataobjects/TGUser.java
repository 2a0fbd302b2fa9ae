/*
 * TGUser adds no fields, so its JSON form is only the inherited "id".
 */
package com.ixsatix.olsdk.dataobjects;

public class TGUser extends TGDateObjectEx {

  

  

  public TGUser() {
    super();
  }



  public static void main(String[] args) {
  }
}
