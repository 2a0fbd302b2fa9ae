/*
 * Callbacks fired when an SDK view of the given TGViewType opens or closes.
 */
package com.ixsatix.olsdk.api.result;

import com.ixsatix.olsdk.api.TGSDK;

/**
 * 平台界面  开启和关闭回调接口
 *
 */
public interface ITGViewResult {
  
  void onViewOpen(TGSDK.TGViewType tgViewType);
  
  void onViewClose(TGSDK.TGViewType tgViewType);

}
