package com.ixsatix.olsdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * <br>类描述: 屏幕尺寸和 dp 换算
 */
public class TGUtil {

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int getDpValue(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
