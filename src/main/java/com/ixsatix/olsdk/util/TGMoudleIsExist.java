/*
 * Checks whether an ARouter path has a registered route without navigating to it. The shared
 * instance builds a Postcard and asks LogisticsCenter to resolve it. A local NavigationCallback
 * records the outcome in the instance field, which is then returned. The overload that takes a
 * Context simply forwards to the one-argument check.
 */
package com.ixsatix.olsdk.util;

import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.ixsatix.olsdk.api.TGSDK;

public class TGMoudleIsExist {
	private static TGMoudleIsExist mTGMoudleIsExist;
	public static TGMoudleIsExist getInstanse() {
		if(mTGMoudleIsExist==null){
			mTGMoudleIsExist = new TGMoudleIsExist();
		}
		return mTGMoudleIsExist;
	}
	
	
	/**
	 * Every call through the singleton shares this flag, and each call writes it before returning
	 * it.
	 */
	boolean isExist = false;
	public boolean moudleIsExist(String postUrl) {
		Postcard card = ARouter.getInstance().build(postUrl);
		NavigationCallback callback = new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
                isExist = true;
            }
            @Override
            public void onLost(Postcard postcard) {
                isExist = false;
            }
            @Override
            public void onArrival(Postcard postcard) {
            }
            @Override
            public void onInterrupt(Postcard postcard) {

            }
        };
		try {
			// completion throws NoRouteFoundException when no route matches the path, so onFound
			// runs only after a successful lookup.
			LogisticsCenter.completion(card);
			callback.onFound(card);
		} catch (NoRouteFoundException e) {
			callback.onLost(card);
		}
		return isExist;
	}
	
	/**
	 * Same check as above; the caller's context is not needed, since nothing is opened.
	 */
	public boolean moudleIsExist(String postUrl,Context context) {
		return moudleIsExist(postUrl);
	}
}
