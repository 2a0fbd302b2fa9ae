package com.ixsatix.olsdk.util;

/**
 * <br>类描述: 屏幕尺寸和 dp 换算 (the same helpers as TGValueUtil, under the name the payment screens use)
 */
public class TGUtil extends TGValueUtil {
}
