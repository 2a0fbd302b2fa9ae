/*
 * Binds each comment row: avatar, name, a reply-prefixed body, relative time, like count and like
 * toggle, plus an expandable preview of the comment being replied to. Tapping the like icon takes
 * the logged-in user's id from UserRepository and asks buildLikeRequest for a chapter or manga
 * like or unlike call. On a zero result code it updates the item, row and icon in place on the
 * main thread. Tapping the body or the reply label goes through replyToComment, which either posts
 * a CommentReplyEvent or opens CommentSendActivity. Both click paths write the userId field before
 * buildLikeRequest reads it, and -1 in chapterId or mangaId means that target is absent.
 */
package com.torvovio.gp.online.ui.comment;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.CommentReplyEvent;
import com.torvovio.gp.online.event.entity.CommentSentEvent;
import com.torvovio.gp.online.model.entity.BaseCommentItemData;
import com.torvovio.gp.online.model.entity.CommentLikeData;
import com.torvovio.gp.online.model.entity.CommentLikeInfo;
import com.torvovio.gp.online.model.entity.CommentUser;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.entity.ChapterCommentLikeRequest;
import com.torvovio.gp.online.network.entity.MangaCommentLikeRequest;
import com.torvovio.gp.online.ui.comment.repository.CommentApi;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.widget.ExpandableTextView;
import com.torvovio.gp.vn.R;

import io.reactivex.Observable;

import java.util.List;

public class CommentListAdapter extends BaseRecyclerAdapter<BaseCommentItemData> {

    /**
     * Source of the four like and unlike calls; built once in the constructor.
     */
    private CommentApi commentModel;
    /**
     * When true, the adapter uses the chapter-comment like endpoints and the chapter reply path;
     * when false, the manga ones.
     */
    private boolean isChapter = false;
    /**
     * When true, replies are posted as events instead of opening the send screen, a successful
     * like also posts a CommentSentEvent, and the last row keeps its divider.
     */
    private boolean isInDetail = false;
    /**
     * Holds the logged-in user's id. It is refreshed on each like or reply tap and is -1 before
     * the first tap. buildLikeRequest copies it into the request, so it must be set before that
     * call.
     */
    private int userId = -1;
    /**
     * A value of -1 in either id means that target is absent; replyToComment checks this before
     * acting.
     */
    private int mangaId, chapterId;
    /**
     * A single array shared by all rows and handed, with each row's position, to the expandable
     * reply preview.
     */
    private final SparseBooleanArray likeStates;

    /**
     * The mode flags and chapterId are fixed here; only mangaId can change later, through
     * setMangaId.
     */
    public CommentListAdapter(Context context, int layoutResId,
                              List<BaseCommentItemData> data, boolean isChapter, int chapterId, int mangaId, boolean isInDetail) {
        super(context, layoutResId, data);
        this.isChapter = isChapter;
        this.isInDetail = isInDetail;
        this.chapterId = chapterId;
        this.mangaId = mangaId;
        likeStates = new SparseBooleanArray();
        commentModel = new CommentApi();
    }

    /**
     * Replaces the manga target that replyToComment checks and passes on; chapterId has no setter.
     */
    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    /**
     * Rebinds every view of a recycled row from item, so each branch sets both the shown and the
     * hidden state.
     */
    @Override
    protected void convert(final ItemViewHolder holder, final BaseCommentItemData item, final int position) {
        // Stays empty unless the comment is a reply; its length sets how many leading characters
        // get the highlight color.
        String sss = "";
        CommentUser replyUser = item.getReplyCommentUser();
        ExpandableTextView textView = (ExpandableTextView) holder.getView(R.id.view_expand_textview);
        if (replyUser != null) {
            // Example: if R.string.reply resolves to a 5-character word and the name has 3
            // characters, sss is 5+1+3+1 = 10 characters long, so buildStyledText colors positions
            // 0 to 10 of sss + content.
            sss = context.getString(R.string.reply) + " " + replyUser.getName() + "：";
            textView.setVisibility(View.VISIBLE);
            textView.setTextWithState("@" + replyUser.getName() + ": " + item.getReplyToCommentContent(), likeStates, position);
        } else {
            textView.setVisibility(View.GONE);
        }
        final CommentUser user = item.getUser();
        // Without a user, none of the row's text, like or click bindings are refreshed.
        if (user != null) {
            String url = user.getAvatar();
            ImageLoader3.loadUrlDontAnimate(context, url, (ImageView) holder.getView(R.id.iv_comment_avatar), R.drawable.icon_head_default_large);//加载头像
            holder.setText(R.id.tv_comment_name, user.getName());//user name
            // The prefix and the body are joined before styling so that the colored range starts
            // at index 0.
            CharSequence content = CommonUtils.buildStyledText(context, 0, sss.length(), 0, context.getResources().getColor(R.color.color_5085fc), sss + item.getContent());

            holder.setText(R.id.tv_comment_content, content);
            holder.setText(R.id.tv_comment_time, CommonUtils.formatTimeAgo(context, item.getCreateTime()));

            // update like
            if (item.getLikeCount() != 0) {
                // A zero count hides the label instead of showing 0; the same rule is applied
                // again after a like toggles.
                holder.setVisible(R.id.tv_comment_like_count, true);
                holder.setText(R.id.tv_comment_like_count, item.getLikeCount() + "");
            } else {
                holder.setVisible(R.id.tv_comment_like_count, false);
            }

            final ImageView likeIcon = (ImageView) holder.getView(R.id.iv_comment_like);
            // A liked value of 1 marks the comment as liked; missing like info counts as not
            // liked.
            if (item.getCommentLikeInfo() != null && item.getCommentLikeInfo().getLiked() == 1) {
                likeIcon.setSelected(true);
            } else {
                likeIcon.setSelected(false);
            }

            // The icon's selected state drives the toggle: unselected means the tap is a like,
            // selected means an unlike.
            likeIcon.setOnClickListener(v -> {
                UserInfo userInfo = UserRepository.getInstance().getUserInfo();
                // Logged-out users are sent to LoginActivity and no request is made.
                if (userInfo != null) {
                    // Must be set before buildLikeRequest, which copies it into the request.
                    userId = userInfo.getId();
                    Observable<CommentLikeData> like = buildLikeRequest(likeIcon.isSelected() == false, item.getId());
                    // The call runs on the io scheduler and its result is handled on the main
                    // thread, where the row views are touched.
                    like.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                                @Override
                                public void onNext(Object o) {
                                    handleLikeResult((CommentLikeData) o);
                                }

                                // Applies a successful toggle locally instead of reloading the
                                // list.
                                public void handleLikeResult(CommentLikeData result) {
                                    int rs = result.getResult_code();
                                    if (rs == 0) {
                                        boolean like = false;
                                        // The icon is still in its pre-tap state here, so its
                                        // inverse is the new state. Example: count 3 with the icon
                                        // unselected gives like = true, the count becomes 4, liked
                                        // is set to 1 and the icon ends selected. Unliking from 1
                                        // gives 0, which hides the label.
                                        if (!likeIcon.isSelected()) {
                                            like = true;
                                        }
                                        int likeCount = item.getLikeCount();
                                        if (like) {
                                            likeCount++;
                                        } else {
                                            likeCount--;
                                        }
                                        item.setLikeCount(likeCount);
                                        CommentLikeInfo info;
                                        // Items with no like info get a new one so the liked flag
                                        // persists when the row is bound again.
                                        if (item.getCommentLikeInfo() == null) {
                                            info = new CommentLikeInfo();
                                        } else {
                                            info = item.getCommentLikeInfo();
                                        }
                                        info.setLiked(like ? 1 : 0);
                                        item.setCommentLikeInfo(info);
                                        if (likeCount != 0) {
                                            holder.setVisible(R.id.tv_comment_like_count, true);
                                            holder.setText(R.id.tv_comment_like_count, likeCount + "");
                                        } else {
                                            holder.setVisible(R.id.tv_comment_like_count, false);
                                        }
                                        // Flipped last, because like above was derived from the
                                        // old state.
                                        likeIcon.setSelected(likeIcon.isSelected() == false);

                                        // In detail mode a successful like also posts a sent event
                                        // with its toast turned off, so listeners of
                                        // CommentSentEvent react to likes as well.
                                        if (isInDetail) {
                                            CommentSentEvent sentEvent = new CommentSentEvent();
                                            sentEvent.setSentSuccess(true);
                                            sentEvent.setShowToast(false);
                                            EventBusUtils.postEvent(sentEvent);
                                        }
                                    } else {
                                        // A nonzero result code leaves the item, count and icon
                                        // unchanged; only a debug line is logged.
                                        Logger.logDebug("doLikeOrUnlike ======= onNext ====>" + "resultCode:" + rs);
                                    }
                                }

                                // A network error also leaves the row as it was.
                                @Override
                                public void onError(Throwable throwable) {
                                    Logger.logDebug("doLikeOrUnlike ====== onError ====>" + throwable.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                } else {
                    CommonUtils.startActivityByClass(context, LoginActivity.class);
                }
            });

            // Tapping either the body or the reply label starts a reply to this comment.
            holder.setOnClickListener(R.id.tv_comment_content, v -> {
                replyToComment(item);
            });
            holder.setOnClickListener(R.id.tv_comment_reply, v -> {
                replyToComment(item);
            });
            // Only outside detail mode does the last row drop its divider; in detail mode every
            // row keeps it.
            if (position == items.size() - 1 && !isInDetail) {//最后一条不显示分割线
                holder.setVisible(R.id.view_comment_line, false);
            } else {
                holder.setVisible(R.id.view_comment_line, true);
            }
        }
    }

    /**
     * Routes a reply by mode. Chapter mode with a chapter id posts a CommentReplyEvent carrying
     * the target user and comment id. Manga mode posts the same event when in detail, and
     * otherwise opens CommentSendActivity with the user, manga id and comment id. Logged-out users
     * go to LoginActivity.
     */
    private void replyToComment(BaseCommentItemData item) {
        UserInfo userInfo = UserRepository.getInstance().getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getId();
            // If isChapter is true but chapterId is -1, the manga branch is tried instead; when
            // both ids are -1 the tap does nothing.
            if (isChapter && chapterId != -1) {
                CommentReplyEvent event = new CommentReplyEvent();
                event.setReplyToUser(item.getUser());
                event.setReplyToCommentId(item.getId());
                EventBusUtils.postEvent(event);
            } else if (mangaId != -1) {
                if (isInDetail) {
                    CommentReplyEvent event = new CommentReplyEvent();
                    event.setReplyToUser(item.getUser());
                    event.setReplyToCommentId(item.getId());
                    EventBusUtils.postEvent(event);
                } else {
                    CommentSendActivity.start(context, item.getUser(), mangaId, item.getId());
                }
            }
        } else {
            CommonUtils.startActivityByClass(context, LoginActivity.class);
        }
    }

    /**
     * 请求点赞/取消点赞的接口
     */
    private Observable<CommentLikeData> buildLikeRequest(boolean isAdd, int id) {
        // Picks one of four calls: isChapter chooses the chapter or manga request type, and isAdd
        // chooses like or unlike. The click handler passes the inverse of the icon's selected
        // state as isAdd.
        Observable<CommentLikeData> result;
        if (isChapter) {
            ChapterCommentLikeRequest request = new ChapterCommentLikeRequest();
            request.setChapterCommentId(id);
            request.setUserId(userId);
            if (isAdd) {
                //点赞方法
                result = commentModel.likeChapterComment(request);
            } else {
                //取消点赞方法
                result = commentModel.unlikeChapterComment(request);
            }
        } else {
            MangaCommentLikeRequest request = new MangaCommentLikeRequest();
            request.setMangaCommentId(id);
            request.setUserId(userId);
            if (isAdd) {
                //评论点赞方法
                result = commentModel.likeMangaComment(request);
            } else {
                //取消点赞方法
                result = commentModel.unlikeMangaComment(request);
            }
        }
        return result;
    }
}
