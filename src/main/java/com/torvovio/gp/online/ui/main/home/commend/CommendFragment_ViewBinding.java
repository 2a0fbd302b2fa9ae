/*
 * Binds CommendFragment's seven view fields by id with a type check and sets all of them back to
 * null on unbind. The layout must contain every one of these ids, or the binding throws. A binding
 * can be unbound only once.
 */
package com.torvovio.gp.online.ui.main.home.commend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torvovio.gp.online.widget.CustomIndicatorView;
import com.torvovio.gp.online.widget.ZElasticRefreshScrollView;
import com.torvovio.gp.vn.R;

public class CommendFragment_ViewBinding implements Unbinder {
  private CommendFragment target;

  @UiThread
  public CommendFragment_ViewBinding(CommendFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.mElasticScrollView = Utils.findRequiredViewAsType(source, R.id.sv_elastic, "field 'mElasticScrollView'", ZElasticRefreshScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
    // Only the raw ConvenientBanner class is checked; the BannerData type argument is not checked
    // at runtime.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", CustomIndicatorView.class);
    target.tvWeekRank = Utils.findRequiredViewAsType(source, R.id.tv_week_rank, "field 'tvWeekRank'", TextView.class);
    target.tvNewRank = Utils.findRequiredViewAsType(source, R.id.tv_new_rank, "field 'tvNewRank'", TextView.class);
    target.tvCompleteRank = Utils.findRequiredViewAsType(source, R.id.tv_complete_rank, "field 'tvCompleteRank'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind fail at the check above.
    this.target = null;

    target.mElasticScrollView = null;
    target.recyclerView = null;
    // After unbind, the fragment's null checks on banner and indicatorView skip work instead of
    // using stale views.
    target.banner = null;
    target.indicatorView = null;
    target.tvWeekRank = null;
    target.tvNewRank = null;
    target.tvCompleteRank = null;
  }
}
