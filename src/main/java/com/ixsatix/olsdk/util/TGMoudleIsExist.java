package com.ixsatix.olsdk.util;

import android.content.Context;

import com.alibaba.android.arouter.b.a;
import com.alibaba.android.arouter.facade.a_2;
import com.alibaba.android.arouter.facade.b.c;
import com.ixsatix.olsdk.api.TGSDK;

public class TGMoudleIsExist {
	private static TGMoudleIsExist mTGMoudleIsExist;
	/**
	 * Created on first call and reused afterwards.
	 */
	public static TGMoudleIsExist getInstanse() {
		if(mTGMoudleIsExist==null){
			mTGMoudleIsExist = new TGMoudleIsExist();
		}
		return mTGMoudleIsExist;
	}
	
	
	boolean isExist = false;
	/**
	 * Returns the isExist field as it stands when the call returns. onFound sets it true and
	 * onLost sets it false; the other callbacks leave the earlier value, and the field is never
	 * reset between calls.
	 */
	public boolean moudleIsExist(String postUrl) {
		a.a().a(postUrl).a(TGSDK.getInstance().getCon(), new c() {
            @Override
            public void onFound(a_2 postcard) {
                isExist = true;
            }
            @Override
            public void onLost(a_2 postcard) {
                isExist = false;
            }
            @Override
            public void onArrival(a_2 postcard) {
            }
            @Override
            public void onInterrupt(a_2 postcard) {

            }
        });  
		return isExist;
	}
	
	/**
	 * Same check as above, but with the caller's context instead of the one held by TGSDK.
	 */
	public boolean moudleIsExist(String postUrl,Context context) {
		a.a().a(postUrl).a(context, new c() {
            @Override
            public void onFound(a_2 postcard) {
                isExist = true;
            }
            @Override
            public void onLost(a_2 postcard) {
                isExist = false;
            }
            @Override
            public void onArrival(a_2 postcard) {
            }
            @Override
            public void onInterrupt(a_2 postcard) {

            }
        });  
		return isExist;
	}
}
