/*
 * A guide pager of five GuideData pages that leads into MainActivity. setupGuides builds the list,
 * hands it with a GuidePageHolder factory to the banner and syncs the indicator. Each holder
 * inflates a page, loads its images for a position and records its root in pageViews by position.
 * onPageScrolled reads those roots to resize the foreground image of the current and neighbouring
 * pages during a swipe. The close icon and the last page's enter button both start MainActivity
 * and finish this activity.
 */
package com.torvovio.gp.online.ui.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.b.b;
import com.torvovio.gp.online.base.view.BaseActivity;
import com.torvovio.gp.online.model.entity.GuideData;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.widget.CustomIndicatorView;
import com.torvovio.gp.vn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.iv_close)
    ImageView mClose;
    @BindView(R.id.banner)
    protected ConvenientBanner<GuideData> banner;
    @BindView(R.id.indicator_view)
    protected CustomIndicatorView indicatorView;
    private List<GuideData> guides;
    /**
     * Keyed by page position and filled as pages are bound; onPageScrolled treats its size as the
     * count of bound pages.
     */
    private HashMap<Integer,View> pageViews =new LinkedHashMap<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Swipe-back is turned off so a horizontal drag only moves between pages.
        setSwipeBackEnable(false);
        setupGuides();
    }
    private void setupGuides() {
        guides=new ArrayList<>();
        guides.add(new GuideData(R.drawable.guide_image_1,R.drawable.guide_image_scale_1, R.drawable.guide_text_1));
        guides.add(new GuideData(R.drawable.guide_image_2,R.drawable.guide_image_scale_2,R.drawable.guide_text_2));
        guides.add(new GuideData(R.drawable.guide_image_3,R.drawable.guide_image_scale_3,R.drawable.guide_text_3));
        guides.add(new GuideData(R.drawable.guide_image_4,R.drawable.guide_image_scale_4,R.drawable.guide_text_4));
        guides.add(new GuideData(R.drawable.guide_image_enter,R.drawable.guide_text_5));
        if (guides !=null && !guides.isEmpty()) {
            banner.a(()->new GuidePageHolder(), guides)
                    .a(this);
            // Without looping, position 0 and the last position are real edges, which the
            // neighbour checks in onPageScrolled depend on.
            banner.setCanLoop(false);
            banner.setcurrentitem(0);
            indicatorView.setIndicatorNum(guides.size());
            // Starts the indicator at the first page to match the initial item.
            indicatorView.setIndicatorSelected(0);
        }
        // Closing the guide replaces it with the main screen rather than returning to a previous
        // one.
        mClose.setOnClickListener(v->{
            CommonUtils.startActivityByClass(GuideActivity.this, MainActivity.class);
            finish();
        });
    }
    public class GuidePageHolder implements b<GuideData> {
        private View rootView;
        private ImageView imageView;
        private ImageView bgImageView;
        private ImageView titleImageView;
        private RelativeLayout enterLayout;
        private ImageView enterImageView;

        @Override
        public View a(Context context) {
            // Inflated with no parent, so the views are looked up on this detached root.
            rootView = View.inflate(GuideActivity.this, R.layout.item_guide,null);
            imageView=rootView.findViewById(R.id.iv_guide_image);
            bgImageView=rootView.findViewById(R.id.iv_guide_image_bg);
            enterLayout=rootView.findViewById(R.id.rl_enter);
            titleImageView=rootView.findViewById(R.id.iv_guide_title);
            enterImageView=rootView.findViewById(R.id.iv_enter);
            return rootView;
        }

        @Override
        public void a(Context context, int position, GuideData data) {
            // Only the last page swaps the foreground image for the enter layout.
            if (position==guides.size()-1) {
                enterLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                enterLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
            // The listener is attached on every page, but the enter layout is visible only on the
            // last.
            enterImageView.setOnClickListener(v->{
                CommonUtils.startActivityByClass(GuideActivity.this, MainActivity.class);
                finish();
            });
            ImageLoader3.loadResId(GuideActivity.this, data.getBgImage(), bgImageView);
            ImageLoader3.loadResId(GuideActivity.this, data.getImage(), imageView);
            ImageLoader3.loadResId(GuideActivity.this, data.getTitleImage(), titleImageView);
            // Binding the same position again replaces the stored root, so onPageScrolled resizes
            // the latest page view.
            pageViews.put(position,rootView);
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 414 x 320 dp is the image size at scale 1; scroll offsets shrink it toward half of that.
        int width=ScreenUtils.dp2px(this,414f);
        int height=ScreenUtils.dp2px(this,320f);
        // The content height is captured once, from the banner's height on the first scroll
        // callback, and serves as the bottom edge for every image.
        if (ScreenUtils.getContentHeight()==0) {
            ScreenUtils.setContentHeight(banner.getHeight());
        }
        // The previous page grows as the offset rises: scale = 0.5 + offset/2, so offset 0.5 gives
        // 0.75. Left is centred horizontally, e.g. screen 1080 and w 800 gives l = 140, and top is
        // set so the image sits on the content bottom.
        if (position-1>=0) {
            // Requires the page at position - 1 to have been bound already, since its stored root
            // is dereferenced directly.
            ImageView imageView=(ImageView)pageViews.get(position-1).findViewById(R.id.iv_guide_image);
            if (imageView!=null && imageView!=null) {
                float scale=1/2f +positionOffset/2f;
                int w= (int) (width*scale);
                int h=(int)(height*scale);
                int l=(ScreenUtils.getScreenWidth()-w)/2;
                int t=ScreenUtils.getContentHeight()-h;
                imageView.layout(l,t,l+w,t+h);
            }
        }
        // The next page is resized only if it has been bound, using the same growing scale as the
        // previous page.
        if (position+1<pageViews.size()) {
            ImageView imageView=(ImageView)pageViews.get(position+1).findViewById(R.id.iv_guide_image);
            if (imageView!=null && imageView!=null) {
                float scale=1/2f +positionOffset/2f;
                int w= (int) (width*scale);
                int h=(int)(height*scale);
                int l=(ScreenUtils.getScreenWidth()-w)/2;
                int t=ScreenUtils.getContentHeight()-h;
                imageView.layout(l, t, l + w, t + h);
            }
        }
        ImageView imageView=(ImageView)pageViews.get(position).findViewById(R.id.iv_guide_image);
        if (imageView!=null && imageView!=null) {

            // The current page shrinks as the swipe advances: offset 0 gives scale 1 (full 414 x
            // 320 dp) and offset 1 gives 0.5.
            float scale=1/2f +((1-positionOffset)/2f);
            int w= (int) (width*scale);
            int h=(int)(height*scale);
            int l=(ScreenUtils.getScreenWidth()-w)/2;
            int t=ScreenUtils.getContentHeight()-h;
            imageView.layout(l, t, l + w, t + h);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (indicatorView!=null)
            indicatorView.setIndicatorSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
