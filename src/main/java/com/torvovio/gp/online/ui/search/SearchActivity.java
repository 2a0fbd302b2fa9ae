/*
 * Runs the search screen, which has three panes: hot-search tags with saved history, a debounced
 * suggestion list while typing, and a paged result list after a search is submitted. Text changes
 * from ClearEditText decide which pane is visible. Requests go to SearchPresenter, and its answers
 * come back through the SearchView callbacks, which refill the lists behind the adapters. History
 * is kept in SharedPrefs as a JSON string array under KEY_HISTORY, newest first, capped at 20.
 * performSearch, the load-more lambda and the result and error callbacks all share pageNo, so each
 * response is handled against the page that was requested.
 */
package com.torvovio.gp.online.ui.search;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnEditorAction;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.view.adapter.BlurSearchAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.wrapper.HeaderAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.base.view.adapter.SearchResultAdapter;
import com.torvovio.gp.online.base.view.adapter.StringListAdapter;
import com.torvovio.gp.online.model.entity.BlurSearchData;
import com.torvovio.gp.online.model.entity.HotSearchData;
import com.torvovio.gp.online.model.entity.SearchResultData;
import com.torvovio.gp.online.network.entity.BlurSearchRequest;
import com.torvovio.gp.online.network.entity.SearchResultRequest;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.SharedPrefs;
import com.torvovio.gp.online.utils.StatusBarUtils;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.utils.ViewUtils;
import com.torvovio.gp.online.widget.ClearEditText;
import com.torvovio.gp.online.widget.FlowLayout;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends MvpActivity implements SearchContract.SearchView, ClearEditText.OnTextChangeListener{

    @BindView(R.id.linear_title_bar)
    LinearLayout linearTitleBar;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    /**
     * Preference key for search history, stored as a Gson JSON array of strings; an empty string
     * means no history.
     */
    private static final String KEY_HISTORY = "sp_key_history";
    private LoadAndRetryManager loadRetryManager;
    private ImageView hotRefreshButton;
    private RelativeLayout deleteHistoryButton;
    private FlowLayout hotFlowLayout;
    private LinearLayout hotSearchLayout;
    private LinearLayout historyLayout;
    private HeaderAdapter headerAdapter;
    private View hotSearchHeader;
    private StringListAdapter historyAdapter;
    private BlurSearchAdapter blurResultAdapter;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Backs historyAdapter with the newest keyword at index 0; renderHistory refills it from prefs
     * and saveHistory writes it back.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Holds every hot tag from the last response, while visibleHotList holds the page of at most
     * pageSize tags drawn in hotFlowLayout.
     */
    private List<HotSearchData> hotList = new ArrayList<>();
    private List<HotSearchData> visibleHotList = new ArrayList<>();
    private List<BlurSearchData> blurList = new ArrayList<>();
    private List<SearchResultData.ListBean> searchResultList = new ArrayList<>();

    @BindView(R.id.rv_hot_and_history)
    RecyclerView rvHotAndHistory;
    @BindView(R.id.rv_blur_search_result)
    RecyclerView rvBlurSearchResult;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Debounce timer for suggestions; it is replaced on each keystroke and cancelled in onDestroy.
     */
    private Timer blurSearchTimer;
    /**
     * The 1-based result page last requested: performSearch resets it to 1, the load-more lambda
     * raises it, and showNetworkError lowers it after a failed load more.
     */
    private int pageNo = 1;
    /**
     * Only hot-tag paging reads this; the result requests set no size.
     */
    private final int pageSize = 6;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Steps run in a fixed order: attach the presenter, set up the load/retry manager, lists and
     * adapters, then the header views that setListeners uses, then the listeners, and last the
     * first hot-search request, so its callback finds everything built.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ((SearchPresenter)presenter).attachView(this);
        etSearch.setTextChange(this);
        StatusBarUtils.fitTitleBar(this, linearTitleBar);
        // Wraps frameContent so loading, retry and empty states can replace it; the empty state
        // uses layout_search_empty, and the retry view is wired by onRetryClick.
        loadRetryManager = LoadAndRetryManager.generate(frameContent, new LoadAndRetryCallback() {
            @Override
            public int getEmptyLayoutId() {
                return R.layout.layout_search_empty;
            }

            @Override
            public void bindRetryView(View view) {
                onRetryClick(view);
            }

        });//设置加载管理器

        rvHotAndHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHotAndHistory.setItemAnimator(new DefaultItemAnimator());
        rvBlurSearchResult.setLayoutManager(new LinearLayoutManager(this));
        rvBlurSearchResult.setItemAnimator(new DefaultItemAnimator());

        rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        rvSearchResult.setItemAnimator(new DefaultItemAnimator());

        //数据
        historyAdapter = new StringListAdapter(this, R.layout.item_search_history, historyList);
        blurResultAdapter = new BlurSearchAdapter(this, R.layout.item_blur_search, blurList);
        searchResultAdapter = new SearchResultAdapter(this, R.layout.item_search, searchResultList);
        // The hot-search header sits in front of the history rows in one list, which is why the
        // history click handler reads entry position - 1.
        headerAdapter = new HeaderAdapter(historyAdapter);
        // Inflated with no parent; its child controls are found here and wired in setListeners.
        hotSearchHeader = LayoutInflater.from(this).inflate(R.layout.layout_hot_search, null);
        hotRefreshButton = (ImageView) hotSearchHeader.findViewById(R.id.img_hot_refresh);
        deleteHistoryButton =  (RelativeLayout) hotSearchHeader.findViewById(R.id.img_delete_history);
        hotFlowLayout = (FlowLayout) hotSearchHeader.findViewById(R.id.flow_hot);
        hotSearchLayout = (LinearLayout) hotSearchHeader.findViewById(R.id.linear_hot_search);
        historyLayout = (LinearLayout) hotSearchHeader.findViewById(R.id.linear_history);
        headerAdapter.addHeaderView(hotSearchHeader);
        rvHotAndHistory.setAdapter(headerAdapter);


        rvBlurSearchResult.setAdapter(blurResultAdapter);
        rvSearchResult.setAdapter(searchResultAdapter);

        // Load the next page of search results
        smartRefreshLayout.a((com.scwang.smartrefresh.layout.c.b) refreshLayout -> {
            // pageNo is raised before the request is built, so showSearchResult sees pageNo > 1
            // and appends instead of clearing. Example: after a first search at page 1, this asks
            // for page 2.
            if(presenter == null) return;

                pageNo++;
                SearchResultRequest request = new SearchResultRequest();
                request.setKeyword(etSearch.getText().toString().trim());
                request.setPage_no(String.valueOf(pageNo));
                ((SearchPresenter) presenter).requestSearchResult(request);
        });

        // Must follow the header lookups above, because the listeners attach to those views.
        setListeners();
        ((SearchPresenter)presenter).requestHotSearch();
    }

    private void setListeners() {
        // Clearing the box re-requests hot search, and that response also re-renders history.
        etSearch.setListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
               ((SearchPresenter)presenter).requestHotSearch();
            }
        });

        tvCancel.setOnClickListener((view)-> {
            finish();
        });

        deleteHistoryButton.setOnClickListener((View view) -> {
            // An empty string makes the next renderHistory treat history as absent and hide its
            // section.
            SharedPrefs.put(SearchActivity.this, KEY_HISTORY, "");
            historyList.clear();
            historyLayout.setVisibility(View.GONE);
            headerAdapter.notifyDataSetChanged();
        });

        hotRefreshButton.setOnClickListener((view)->{
            // The next page starts at the end position stored on the last visible tag, and 0 means
            // start again from the beginning. Example with 14 tags and pageSize 6: page one is
            // 0..5 with last end 6; a press shows 6..11 with last end 12; the next shows 12..13,
            // and index 13, being limit - 1, stores 0; the press after that starts again at 0.
            int lastPos = visibleHotList.get(visibleHotList.size() - 1).getEndPosition();
            visibleHotList.clear();

            int limit = hotList.size();
            for(int cnt = lastPos; cnt < limit && cnt < lastPos + pageSize; cnt++)
            {
                if(cnt == limit - 1)
                {
                    hotList.get(cnt).setEndPosition(0);
                }
                else
                {
                    hotList.get(cnt).setEndPosition(cnt + 1);
                }

                visibleHotList.add(hotList.get(cnt));
            }
            renderHotTags();
        });

        historyAdapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                int historyCnt = historyList.size();
                // Positions above historyCnt are ignored. The entry read is position - 1, so
                // position 1 gives the newest keyword and historyCnt gives the oldest.
                if(position < 0 || position > historyCnt) return;

                // performSearch reads the keyword back from etSearch, so the text is set first.
                etSearch.setText(historyList.get(position - 1));
                performSearch();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        blurResultAdapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                int blurCnt = blurList.size();
                // Positions index blurList directly, and out-of-range positions are ignored.
                if(position < 0 || position >= blurCnt) return;

                HotSearchData item = new HotSearchData();
                // Integer.parseInt throws NumberFormatException on a non-numeric id. Picking a
                // suggestion saves its title to history, not the typed text.
                item.setId(Integer.parseInt(blurList.get(position).getId()));
                item.setTitle(blurList.get(position).getTitle());
                item.setType(blurList.get(position).getType());
                CartoonDetailsActivity.launchWithType(SearchActivity.this, Integer.parseInt(blurList.get(position).getId()), item.getType());
                saveHistory(item.getTitle());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        searchResultAdapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                int resultCnt = searchResultList.size();
                if(position < 0 || position >= resultCnt) return;

                HotSearchData item = new HotSearchData();
                item.setId(Integer.parseInt(searchResultList.get(position).getId()));
                item.setTitle(searchResultList.get(position).getTitle());
                item.setType(searchResultList.get(position).getType());
                // No history is saved here, because performSearch already saved the keyword when
                // the search ran.
                CartoonDetailsActivity.launchWithType(SearchActivity.this, Integer.parseInt(searchResultList.get(position).getId()), item.getType());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        hotSearchHeader.setOnClickListener((v) -> {
            // A tap on the header area hides the soft keyboard.
            CommonUtils.hideSoftInput(this);
        });
    }

    /**
     * Blank or whitespace-only input does nothing. Otherwise the keyboard is hidden and old
     * results are cleared. The result pane replaces the other two, and pageNo goes back to 1. A
     * progress dialog stays up until showSearchResult dismisses it, and the keyword is saved after
     * the request is sent.
     */
    private void performSearch() {
        if(TextUtils.isEmpty(etSearch.getText().toString().trim()))
        {
            return;
        }

        CommonUtils.hideSoftInput(this);
        searchResultList.clear();
        searchResultAdapter.notifyDataSetChanged();
        ViewUtils.makeVisible(smartRefreshLayout);
        ViewUtils.makeGoneAll(rvHotAndHistory, rvBlurSearchResult);

        searchResultAdapter.setKeyword(etSearch.getText().toString().trim());

        pageNo = 1;
        SearchResultRequest request = new SearchResultRequest();
        request.setKeyword(etSearch.getText().toString().trim());
        request.setPage_no(String.valueOf(pageNo));

        smartRefreshLayout.p();

        showProgress("", getString(R.string.loading));
        ((SearchPresenter) presenter).requestSearchResult(request);

        saveHistory(etSearch.getText().toString().trim());
    }

    /**
     * Gets the retry view from the load/retry manager; its button re-requests hot search, not the
     * last keyword search.
     */
    private void onRetryClick(View view) {
        view.findViewById(R.id.tv_retry).setOnClickListener((v) -> {
            ((SearchPresenter)presenter).requestHotSearch();
        });
    }

    /**
     * createPresenter delegates here, so a subclass can override this to return a different
     * SearchPresenter.
     */
    protected SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void showLoading() {
        loadRetryManager.showLoading();
    }

    @Override
    public void showNetworkError(String msg) {
        // A failed load more gives back the page it asked for, so the next attempt requests it again.
        if (pageNo > 1) {
            pageNo--;
        }
        ToastUtil.showShort(this, getString(R.string.network_unavailable));
    }

    @Override
    public void showError() {
        // Errors switch frameContent to the retry view, whose button onRetryClick wired.
        loadRetryManager.showRetry();
    }

    @Override
    public void showHotSearch(List<HotSearchData> list) {
        loadRetryManager.showContent();
        // A null or empty list hides the hot section, but history is still rendered and the header
        // adapter refreshed either way.
        if(list == null || list.size() <= 0)
        {
            ViewUtils.makeGoneAll(hotSearchLayout, hotFlowLayout);
        }
        else
        {
            hotList.clear();
            populateHotList(list);
        }

        renderHistory();
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBlurSearch(List<BlurSearchData> list) {
        // Each response replaces the suggestions instead of adding to them; a null or empty list
        // leaves the pane empty.
        blurList.clear();

        blurResultAdapter.setKeyword(etSearch.getText().toString());
        if(list != null && list.size() > 0)
        {
            blurList.addAll(list);
        }

        blurResultAdapter.notifyDataSetChanged();

        loadRetryManager.showContent();
    }

    @Override
    public void showSearchResult(SearchResultData data) {
        dismissProgress();
        // A non-empty page is appended, and page 1 clears first. An empty load-more page keeps the
        // existing rows, while an empty first page shows the empty layout. Example: page 2 with 6
        // items after 6 from page 1 gives 12 rows.
        List<SearchResultData.ListBean> list = data.getList();
        if(list != null && list.size() > 0)
        {
            if(pageNo == 1)
            {
                searchResultList.clear();
            }

            searchResultList.addAll(list);
            searchResultAdapter.notifyDataSetChanged();
        }
        else
        {
            if(pageNo > 1)
            {
                smartRefreshLayout.o();
            }
            else
            {
                loadRetryManager.showEmpty();
            }
        }
    }

    @Override
    public void finishRefreshing() {
        smartRefreshLayout.m();
        smartRefreshLayout.h(500);
    }

    private void renderHistory()
    {
        // History is read again from prefs on each hot-search response. A non-empty string is
        // parsed as List<String> and shows the section and delete button; an empty string hides
        // the section.
        String historyInfo = SharedPrefs.get(this, KEY_HISTORY, "");

        historyList.clear();
        if(!TextUtils.isEmpty(historyInfo))
        {
            historyLayout.setVisibility(View.VISIBLE);
            List<String> list = (List<String>) new com.google.gson.Gson().fromJson(historyInfo, new com.google.gson.reflect.TypeToken<List<String>>(){}.getType());
            historyList.addAll(list);
            ViewUtils.makeVisible(deleteHistoryButton);
        }
        else
        {
            ViewUtils.makeGone(historyLayout);
        }
    }

    /**
     * Moves an existing keyword to the front, or puts a new one there, keeping at most 20.
     * Example: with 20 entries a new keyword drops index 19 and lands at 0, leaving 20; saving the
     * keyword at index 7 again moves it to 0.
     */
    private void saveHistory(String keyword) {
        // The section is shown up front because the list always holds at least this keyword
        // afterwards.
        ViewUtils.makeVisibleAll(historyLayout, deleteHistoryButton);
        if(historyList != null && historyList.size() > 0)
        {
            int index = -1;
            int cnt = historyList.size();
            for(int cntIndex = 0; cntIndex < cnt; cntIndex++)
            {
                if(historyList.get(cntIndex).equals(keyword))
                {
                    index = cntIndex;
                    break;
                }
            }

            if(index == -1)
            {
                if(historyList.size() >= 20)
                {
                    // cnt is the size before any removal, so this drops the oldest entry at the
                    // end.
                    historyList.remove(cnt - 1);
                }
            }
            else
            {
                historyList.remove(index);
            }
        }

        if(historyList != null)
        {
            historyList.add(0, keyword);
            SharedPrefs.put(this, KEY_HISTORY, new com.google.gson.GsonBuilder().create().toJson(historyList)
);
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTextChange(CharSequence s) {
        // Non-empty text shows the suggestion pane and restarts a 500 ms delay, so a request goes
        // out only after typing pauses. Empty text goes back to the hot and history pane.
        if(s.length() > 0)
        {
            ViewUtils.makeVisible(rvBlurSearchResult);
            ViewUtils.makeGoneAll(rvHotAndHistory, smartRefreshLayout);

            if(blurSearchTimer != null)
            {
                blurSearchTimer.cancel();
                blurSearchTimer = null;
            }

            // A daemon timer does not keep the process alive; cancelling the previous timer first
            // keeps its queued task from firing.
            blurSearchTimer = new Timer(true);
            blurSearchTimer.schedule(new BlurSearchTask(), 500);
        }
        else
        {
            ViewUtils.makeVisible(rvHotAndHistory);
            ViewUtils.makeGoneAll(rvBlurSearchResult, smartRefreshLayout);
        }
    }

    /**
     * Resets hot-tag paging. The refresh button is hidden when cnt <= pageSize, and the first
     * page's tags get end positions 1..n, so a refresh continues at index n.
     */
    private void populateHotList(List<HotSearchData> list)
    {
        visibleHotList.clear();
        hotList.clear();
        hotList.addAll(list);

        int cnt = hotList.size();
        ViewUtils.setGone(hotRefreshButton, cnt <= pageSize);

        for(int index = 0; index < cnt && index < pageSize; index++)
        {
            hotList.get(index).setEndPosition(index + 1);
            visibleHotList.add(hotList.get(index));
        }

        renderHotTags();
    }

    private void renderHotTags()
    {
        // With nothing to draw, the previous tags stay in place.
        if(visibleHotList == null || visibleHotList.size() <= 0)
        {
            return;
        }

        ViewUtils.makeVisible(historyLayout);
        int cnt = visibleHotList.size();
        // 15 dp converted to pixels, used as the right and bottom gap between tags.
        int space = ScreenUtils.dp2px(this, 15 );
        hotFlowLayout.removeAllViews();
        for(int index = 0; index < cnt; index++)
        {
            TextView tvHotItem = new TextView(this);
            tvHotItem.setTextColor(getResources().getColor(R.color.color_3f3734));
            tvHotItem.setTextSize(12);
            tvHotItem.setBackgroundResource(R.drawable.shape_hot_search_bg);
            tvHotItem.setMaxLines(1);
            tvHotItem.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = space;
            params.bottomMargin = space;
            tvHotItem.setText(visibleHotList.get(index).getTitle());
            // Each tag stores its index into visibleHotList for its click handler. That stays
            // consistent because a refresh rebuilds every tag for the new page.
            tvHotItem.setTag((Object)index);
            tvHotItem.setOnClickListener((v) -> {
                int pos = (Integer)v.getTag();
                CartoonDetailsActivity.launch(this, visibleHotList.get(pos).getId());
            });
            hotFlowLayout.addView(tvHotItem, params);
        }
    }

    @OnEditorAction(R.id.et_search)
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search IME action submits; returning false leaves the event unconsumed, so the
        // editor's default handling still runs.
        if(actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            performSearch();
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        historyList.clear();
        hotList.clear();
        visibleHotList.clear();
        blurList.clear();
        searchResultList.clear();
        // The timer is cancelled before super.onDestroy, so no queued suggestion task runs later.
        if(blurSearchTimer != null)
        {
            blurSearchTimer.cancel();
            blurSearchTimer = null;
        }

        etSearch.setTextChange(null);
        super.onDestroy();
    }

    private class BlurSearchTask extends TimerTask
    {

        @Override
        public void run() {
            // Timer tasks run on the timer's thread, so the request is posted to the UI thread;
            // the null checks cover a task that arrives after the views were unbound or the
            // presenter was dropped.
            SearchActivity.this.runOnUiThread(()-> {
                    if (etSearch == null || etSearch.getText() == null || presenter == null) {
                        return;
                    }

                    BlurSearchRequest request = new BlurSearchRequest();
                    request.setKeyword(etSearch.getText().toString().trim());
                    // Each suggestion request sends a size of 20.
                    request.setSize("20");
                    ((SearchPresenter)presenter).requestBlurSearch(request);
            });
        }
    }
}
