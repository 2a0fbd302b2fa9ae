// Stand-in for Google Play's in-app billing (see IabHelper): a product's details. The stand-in has none,
// so Inventory.getSkuDetails answers null.
package com.ixsatix.olsdk.util.iab;

public class SkuDetails {
}
