/*
 * Shows a cartoon's chapters in a RecyclerView backed by the presenter's loaded-chapter list, and
 * marks which row is being read, which rows are locked and which is newest. The host calls
 * loadDetails with the details data; that records read and finish state, hides the sort controls
 * and asks the presenter to load chapters. The presenter later calls showChapters to reveal the
 * controls and redraw. Tapping a row hands the chapter to CartoonDetailsActivity.startReading with
 * callbacks that either mark it opened or pay for it. After a successful payment, onPaySuccess
 * opens the reader and updates the row. The fields selectedChapter, readState and readingPageIndex
 * are shared by the row renderer, the callbacks and the pay flow.
 */
package com.torvovio.gp.online.ui.details;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvovio.gp.online.base.mvp.MvpFragment;
import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.model.entity.CartoonDetailsData;
import com.torvovio.gp.online.model.entity.CartoonDetailsListData;
import com.torvovio.gp.online.model.entity.MangaReadHistory;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.main.book.history.HistoryDataModel;
import com.torvovio.gp.online.ui.read.ReadActivity;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.utils.ViewUtils;
import com.torvovio.gp.online.widget.WaitTipDialog;
import com.torvovio.gp.vn.R;

import java.util.List;

public class CartoonListFragment extends MvpFragment<CartoonDetailsPresenterImpl> implements CartoonListContract.CartoonListView {

	/**
	 * Filled by the view binding class and set to null again by its unbind.
	 */
	@BindView(R.id.tv_status) TextView       tvStatus;
	@BindView(R.id.tv_sort) TextView         tvSort;
	@BindView(R.id.img_sort) ImageView       imgSort;
	@BindView(R.id.rv_cartoon_list) RecyclerView rvCartoonList;
	@BindView(R.id.ll_loading)
	LinearLayout mLoadingLayout;
	private BaseRecyclerAdapter<CartoonDetailsListData> adapter;
	private ChapterListener                         listener;
	private CartoonDetailsListData                  selectedChapter;
	/**
	 * Any nonzero value enables the reading-row highlight. It starts from the chapter's is_read
	 * value and becomes 1 once a chapter is opened, paid for or marked read.
	 */
	private int       readState;
	/**
	 * Manga page index of the row highlighted as the current reading position.
	 */
	private int       readingPageIndex;
	private Integer   cartoonId;
	private Integer   userId;
	/**
	 * Sent to the presenter's loadChapters and to the reader. It also chooses the status text in
	 * loadDetails.
	 */
	private int       sortOrder=0;
	/**
	 * When true, the renderer skips the newest-chapter icon logic entirely.
	 */
	private boolean   finished;
	private int latestChapterId;

	/**
	 * Read history for this cartoon. It hides the newest icon once the newest chapter has already
	 * been read.
	 */
	private MangaReadHistory readHistory;

	private ProgressDialog  loadingDialog;
	private WaitTipDialog   waitDialog;

	@Override
	protected CartoonDetailsPresenterImpl createPresenter () {
		return new CartoonDetailsPresenterImpl();
	}

	public int getSortOrder () {
		return sortOrder;
	}

	public void setSortOrder (int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * listener is set only when the host is CartoonDetailsActivity; every use checks it for null.
	 * The attached flag lets loadDetails proceed.
	 */
	@Override
	public void onAttach (Context context) {
		super.onAttach(context);
		this.attached=true;
		if (context instanceof CartoonDetailsActivity) {
			listener=(ChapterListener)context;
		}
	}

	@Override
	protected int getLayoutId () {
		return R.layout.fragment_cartoon_list;
	}

	/**
	 * The presenter is attached before the adapter is built, because the adapter takes
	 * presenter.getLoadedChapters() as its data.
	 */
	@Override
	protected void initView (View rootView, Bundle savedInstanceState) {
		userId=UserRepository.getInstance().getUserId();
		presenter.attachView(this);

		rvCartoonList.setLayoutManager(new LinearLayoutManager(getActivity()));
		rvCartoonList.setItemAnimator(new DefaultItemAnimator());
		rvCartoonList.setAdapter(adapter=new BaseRecyclerAdapter<CartoonDetailsListData>(getActivity(),R.layout.item_cartoon_list,presenter.getLoadedChapters()) {
			@Override
			protected void convert (ItemViewHolder holder, CartoonDetailsListData model, int index) {
				// Title reads as page index, a dash, then title; page index 12 and title "Start"
				// give "12 - Start".
				holder.setText(R.id.tv_cartoon_title,model.getManga_page_index() + " - " + model.getTitle());
				String timing=model.getTiming();
				// The timing value wins unless it is null or "0", in which case the creation time
				// is used. Either string is parsed as a long, so a non-numeric value throws
				// NumberFormatException.
				String time=(timing==null||"0".equals(timing))?model.getCreate_time():timing;
				holder.setText(R.id.tv_time,CommonUtils.formatDate(Long.parseLong(time),"dd/MM/yyyy"));
				// 给最新的章节添加最新的icon
				if (!finished) {
					// Returning here also skips the lock and colour styling below.
					if (presenter.getLoadedChapters()==null) return;
					// The newest chapter can only sit at one end of the list, depending on sort
					// direction, so only index 0 and the last index are checked; with 50 chapters,
					// only rows 0 and 49 can show the icon.
					if ((index==presenter.getLoadedChapters().size()-1||index==0)&&model.getId()==latestChapterId) {
						if (readHistory==null||latestChapterId!=readHistory.getLastChapterId()) {
							holder.setVisible(R.id.iv_new_icon,true);
						}else {
							holder.getView(R.id.iv_new_icon).setVisibility(View.INVISIBLE);
						}
					}else {
						holder.getView(R.id.iv_new_icon).setVisibility(View.INVISIBLE);
					}
				}
				// && binds tighter than ||, so a row is unlocked when it is free, or when
				// chapter_user exists and is_pay is 1.
				if (model.getIs_free()==1||model.getChapter_user()!=null&&1==model.getChapter_user().getIs_pay()) {
					// The reading row gets the light background only once reading has started,
					// meaning readState is nonzero. Other unlocked rows get a cleared background.
					if (readingPageIndex==model.getManga_page_index()&&readState!=0) {
						holder.setTextColor(R.id.tv_cartoon_title,getResources().getColor(R.color.color_333333));
						holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
					}else {
						holder.getConvertView().setBackgroundColor(0);
						holder.setTextColor(R.id.tv_cartoon_title,getResources().getColor(R.color.color_333333));
					}
					holder.setVisible(R.id.icon_lock,false);
				}else {
					// Locked rows get a grey title, no background and the lock icon.
					holder.setTextColor(R.id.tv_cartoon_title,getResources().getColor(R.color.color_979797));
					holder.getConvertView().setBackgroundColor(0);
					holder.setVisible(R.id.icon_lock,true);
				}
			}
		});
		adapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick (View view, RecyclerView.ViewHolder holder, int position) {
				int size=presenter.getLoadedChapters().size();
				// Positions outside the current chapter list are ignored, so a stale click cannot
				// index past the list.
				if (position<0||position>=size) {
					return;
				}
				// Kept so the reading callbacks and onPaySuccess know which chapter was tapped.
				selectedChapter=presenter.getLoadedChapters().get(position);
				// Passes the chapter, the callbacks, sortOrder, the presenter's chapters and
				// whether tvSort is selected (descending). onReadFinished marks the chapter
				// opened; onChapterRequested pays for just this chapter as a READ purchase.
				CartoonDetailsActivity.startReading(getActivity(),
						selectedChapter,new CartoonDetailsActivity.ReadCallback() {
							@Override
							public void onReadFinished () {
								CartoonListFragment.this.onChapterOpened();
							}

							@Override
							public void onChapterRequested () {
								presenter.payChapters(cartoonId,new int[]{selectedChapter.getId()},
										PayType.READ.getTypeName());
							}
						},sortOrder,presenter.getChapters(),tvSort.isSelected());
			}

			@Override
			public boolean onItemLongClick (View view, RecyclerView.ViewHolder holder, int position) {
				// Returning false leaves long clicks unconsumed.
				return false;
			}
		});
	}

	/**
	 * One dialog is created lazily and reused; each call only changes its message before showing
	 * it.
	 */
	private void showProgress (@NonNull String message) {
		if (loadingDialog==null) {
			loadingDialog=new ProgressDialog(getContext());
		}
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	public void hideProgress () {
		if (loadingDialog!=null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Does nothing when no row was tapped. Otherwise it moves the reading highlight to the tapped
	 * chapter, redraws and tells the host.
	 */
	private void onChapterOpened () {
		if (selectedChapter!=null) {
			readState=1;
			readingPageIndex=selectedChapter.getManga_page_index();
			adapter.notifyDataSetChanged();
			if (listener!=null) {
				listener.onChapterSelected(selectedChapter);
			}
		}
	}

	/**
	 * Set only in onAttach.
	 */
	private boolean attached;

	/**
	 * Returns silently if the fragment is not attached or added, or if the data has no current
	 * chapter. Otherwise it records state from the data before requesting chapters, so rows
	 * rendered after loading use the new values.
	 */
	public void loadDetails (CartoonDetailsData data, boolean clearCache) {
		if (!attached||!isAdded()||data.getChapter()==null) {
			return;
		}
		readingPageIndex=data.getChapter().getManga_page_index();
		cartoonId=data.getId();
		readState=data.getChapter().getIs_read();
		finished=data.getIs_finished()==1;
		latestChapterId=data.getLatest_chapter().getId();
		readHistory=HistoryDataModel.getInstance().findHistory(cartoonId);
		if (tvStatus!=null) {
			ViewUtils.makeVisibleAll(tvStatus,tvSort,imgSort);
			// With a nonzero sortOrder the status shows the ended or serializing label. With 0, an
			// unfinished cartoon shows its update time instead.
			if (sortOrder!=0)
				tvStatus.setText(data.getIs_finished()==1?getString(R.string.detail_item_ended):getString(R.string.detail_item_serialing));
			else
				tvStatus.setText(data.getIs_finished()==1?getString(R.string.detail_item_ended):data.getUpdate_time());
		}
		if (presenter!=null) {
			// The user id is re-read on each load, so the request carries the current user.
			userId=UserRepository.getInstance().getUserId();
			presenter.loadChapters(cartoonId,userId,sortOrder,clearCache);
			// The sort controls stay hidden and the loading layout stays shown until
			// showChapters() restores them.
			tvSort.setVisibility(View.INVISIBLE);
			imgSort.setVisibility(View.INVISIBLE);
			mLoadingLayout.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Redraws only when the state actually changes to read.
	 */
	public void markAsRead () {
		if (readState!=1) {
			readState=1;
			if (adapter!=null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * A selected tvSort means descending, so this takes the first chapter; otherwise it takes the
	 * last. For an ascending list of 30 it returns the id at index 29. The index variable is
	 * reused to hold the returned id, which is -1 for a missing list, an empty list or a null
	 * entry.
	 */
	public int getBoundaryChapterId () {
		List<CartoonDetailsListData> chapters=presenter.getLoadedChapters();
		int index;
		if (chapters==null||chapters.size()==0) {
			index=-1;
		}else {
			if (tvSort.isSelected()) {
				index=0;
			}else {
				index=chapters.size() - 1;
			}
			index=chapters.get(index)!=null?chapters.get(index).getId():-1;
		}
		return index;
	}

	/**
	 * Buys a single chapter as a READ purchase. It does nothing without a presenter.
	 */
	public void unlockChapter (int chapterId) {
		if (presenter!=null) {
			presenter.payChapters(cartoonId,new int[]{chapterId},PayType.READ.getTypeName());
		}
	}

	/**
	 * tvSort's selected state is the single record of sort direction: it is toggled here, passed
	 * to the reader and read by getBoundaryChapterId. Both sort views toggle it together and
	 * report it to the presenter.
	 */
	@OnClick ({R.id.tv_sort,R.id.img_sort,R.id.iv_wait_tip}) public void onClick (View view) {
		switch (view.getId()) {
			case R.id.tv_sort:
			case R.id.img_sort:
				boolean descending=!tvSort.isSelected();
				tvSort.setSelected(descending);
				tvSort.setText(descending?getString(R.string.detail_item_ascend):getString(R.string.detail_item_deascend));
				imgSort.setSelected(descending);
				presenter.setDescending(descending);
				break;
			case R.id.iv_wait_tip:
				// The wait-tip dialog is created on first tap and reused afterwards.
				if (waitDialog==null) {
					waitDialog=new WaitTipDialog(getContext());
				}
				waitDialog.show();
				break;
		}
	}

	@Override
	public void showChapters () {
		tvSort.setVisibility(View.VISIBLE);
		imgSort.setVisibility(View.VISIBLE);
		mLoadingLayout.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * showEmpty, onRetry and onRefresh do nothing in this fragment.
	 */
	@Override public void showEmpty () {

	}

	@Override
	public void showToast (int stringRes) {
		ToastUtil.showShort(getActivity(),getString(stringRes));
	}

	@Override public void onRetry () {

	}

	@Override public void onRefresh () {

	}

	@Override public void showPayLoading () {
		showProgress(getString(R.string.loading));
	}

	@Override
	public void hidePayLoading () {
		hideProgress();
	}

	@Override public void onPaySuccess () {
		// Works on the chapter from the last row tap. It opens the reader directly, then moves the
		// reading highlight and notifies the host the same way onChapterOpened does.
		if (selectedChapter!=null) {
			ReadActivity.startWithType(getContext(),selectedChapter.getId(),sortOrder);
			readState=1;
			readingPageIndex=selectedChapter.getManga_page_index();
			// Marking the chapter paid makes its row render unlocked on the next redraw; a missing
			// chapter_user is created for it.
			if (selectedChapter.getChapter_user()==null) {
				selectedChapter.setChapter_user(new CartoonDetailsListData.ChapterUserBean());
			}
			selectedChapter.getChapter_user().setIs_pay(1);
			adapter.notifyDataSetChanged();
			if (listener!=null) {
				listener.onChapterSelected(selectedChapter);
			}
		}
	}


	/**
	 * Implemented by the host activity. It receives a chapter once it has been opened or paid for.
	 */
	public interface ChapterListener {
		void onChapterSelected (CartoonDetailsListData chapter);
	}

}
