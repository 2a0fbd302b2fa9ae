/*
 * Lets a logged-in user write a manga comment or a reply, send it, and then report a comment task
 * as done. initView reads the reply target, reply comment id and mangaId from the intent and sets
 * the title. The send button runs sendComment, whose observer calls finishCommentTask, whose
 * observer posts a CommentSentEvent and finishes the activity. The sending flag blocks repeat
 * taps, and both Disposables are disposed before a new request and in onDestroy. onDestroy also
 * posts an event with success and toast both false each time the screen closes, which comes after
 * any event posted by the task observer.
 */
package com.torvovio.gp.online.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.torvovio.gp.online.base.view.BaseActivity;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.CommentSentEvent;
import com.torvovio.gp.online.model.entity.CommentSendData;
import com.torvovio.gp.online.model.entity.CommentUser;
import com.torvovio.gp.online.model.entity.TaskFinishData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.entity.MangaCommentSendRequest;
import com.torvovio.gp.online.network.entity.TaskFinishRequest;
import com.torvovio.gp.online.ui.comment.repository.CommentApi;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.StatusBarUtils;
import com.torvovio.gp.online.utils.config.TaskLabels;
import com.torvovio.gp.vn.R;

import io.reactivex.disposables.Disposable;

public class CommentSendActivity extends BaseActivity {
    //回复对象
    private static final String KEY_REPLY_TO_USER = "replyToUser";
    private static final String KEY_MANGA_ID = "mangaId";
    //回复评论Id
    private static final String KEY_REPLY_TO_COMMENT_ID = "replyToCommentId";
    @BindView(R.id.ll_root)
    protected LinearLayout mLayoutRoot;
    @BindView(R.id.tv_left)
    protected TextView mTvLeft;
    @BindView(R.id.tv_title)
    protected TextView mTvTitle;
    @BindView(R.id.tv_right)
    protected TextView mTvRight;
    @BindView(R.id.et_comment)
    protected EditText mEtComment;
    @BindView(R.id.tv_count)
    protected TextView mTvCount;
    private CommentUser replyToUser;
    /**
     * Holds the running send request.
     */
    private Disposable sendDisposable;
    /**
     * Holds the running task-finish request.
     */
    private Disposable taskDisposable;
    private CommentApi commentRepository;

    //是否发送了评论
    private boolean sending;
    //记录回复评论的主评ID，-1代表主评
    private int replyToCommentId;
    //评论发送对象
    private int mangaId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_send;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtils.fitStatusBar(this, mLayoutRoot);
        commentRepository = new CommentApi();
        // This watcher sets the send button's color and whether it can be clicked; the binding
        // adds a second watcher that updates the count.
        mEtComment.addTextChangedListener(textWatcher);
        // sending is set at the start of sendComment and cleared when the send cannot start or
        // fails, so taps during a send are ignored.
        mTvRight.setOnClickListener(v -> {
            if (!sending) {
                sendComment();
            }
        });
        mTvLeft.setOnClickListener(v -> finish());
        // Runs the watcher once by hand for the current text. It comes after setOnClickListener,
        // which makes the view clickable, so an empty field leaves the button grey and
        // unclickable.
        textWatcher.onTextChanged(mEtComment.getText(), 0, 0, 0);
        // A null replyToUser means a new comment; otherwise the title is the reply string followed
        // directly by the name.
        replyToUser = (CommentUser) getIntent().getSerializableExtra(KEY_REPLY_TO_USER);
        replyToCommentId = getIntent().getIntExtra(KEY_REPLY_TO_COMMENT_ID, -1);
        mangaId = getIntent().getIntExtra(KEY_MANGA_ID, -1);
        if (replyToUser == null) {
            mTvTitle.setText(getString(R.string.comment_send));
        } else {
            mTvTitle.setText(String.format("%s%s", getString(R.string.reply), replyToUser.getName()));
        }
    }

    //发送评论:1.发送评论内容；2.调用任务完成接口
    private void sendComment() {
        // Set before any check, so a second tap during the checks is ignored.
        sending = true;
        if (sendDisposable != null) {
            sendDisposable.dispose();
        }
        UserInfo userInfo = UserRepository.getInstance().getUserInfo();
        // Without a logged-in user id the flag is cleared and nothing is sent or shown.
        if (userInfo == null || userInfo.getId() == null) {
            sending = false;
            return;
        }
        String content = mEtComment.getText().toString();
        // Only manga comments are sent; with mangaId -1 no request is made.
        if (mangaId != -1) {
            MangaCommentSendRequest mangaCommentSendRequest = new MangaCommentSendRequest();
            mangaCommentSendRequest.setMangaId(mangaId);
            mangaCommentSendRequest.setContent(content);
            mangaCommentSendRequest.setUserId(userInfo.getId());
            // -1 becomes null, so a top-level comment carries no reply id; 15 becomes Integer 15.
            Integer replyToCommentId = (this.replyToCommentId == -1 ? null : Integer.valueOf(this.replyToCommentId));
            mangaCommentSendRequest.setReplyToCommentId(replyToCommentId);
            // The request runs on the io scheduler and results arrive on the main thread, so the
            // observers can touch views and finish the activity.
            sendDisposable = commentRepository.sendMangaComment(mangaCommentSendRequest)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new CommentSendObserver());
        }
    }

    /**
     * onNext casts each item to CommentSendData, so an item of another type throws
     * ClassCastException.
     */
    private class CommentSendObserver extends io.reactivex.observers.DisposableObserver {

        @Override
        public void onNext(Object data) {
            onCommentSent((CommentSendData) data);
        }

        public void onCommentSent(CommentSendData data) {
            // The returned data is not read; a successful send only triggers the task report.
            finishCommentTask();
        }

        @Override
        public void onError(Throwable e) {
            Logger.logInfo("CommentSendObserver==========onError====>" + e.getMessage());
            // Clearing the flag lets the user tap send again; no message is shown.
            sending = false;
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Reads the user id again. If the user is not logged in or has no id, the method returns, so
     * no event is posted and the activity stays open.
     */
    public void finishCommentTask() {
        UserRepository userRepository = UserRepository.getInstance();
        Integer reqUserId = null;
        if (userRepository.isLoginIn()) {
            reqUserId = userRepository.getUserInfo().getId();
        }
        if (reqUserId == null) {
            return;
        }
        if (taskDisposable != null) {
            taskDisposable.dispose();
        }
        TaskFinishRequest taskFinishRequest = new TaskFinishRequest();
        taskFinishRequest.setUser_id(reqUserId);
        taskFinishRequest.setMission_id(TaskLabels.commentTaskKey);
        taskDisposable = commentRepository.finishTask(taskFinishRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new TaskFinishObserver());
    }

    /**
     * replyToUser may be null for a new comment; it travels as a Serializable extra.
     */
    public static void start(Context context, CommentUser replyToUser, int mangaId, int replyToCommentId) {
        Intent intent = new Intent(context, CommentSendActivity.class);
        intent.putExtra(KEY_REPLY_TO_USER, replyToUser);
        intent.putExtra(KEY_MANGA_ID, mangaId);
        intent.putExtra(KEY_REPLY_TO_COMMENT_ID, replyToCommentId);
        CommonUtils.startActivitySafely(context, intent);
    }


    @OnTextChanged(R.id.et_comment)
    public void onTextChanged(Editable s) {
        mTvCount.setText(String.format("%d/500", s.length()));
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text gives a dark, clickable button; empty text gives a light one that
            // cannot be clicked.
            if (s.toString().length() != 0) {
                mTvRight.setTextColor(getResources().getColor(R.color.color_333333));
                mTvRight.setClickable(true);
            } else {
                mTvRight.setTextColor(getResources().getColor(R.color.color_e2e2e2));
                mTvRight.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    protected void onDestroy() {
        // Disposes pending requests so their observers do not run after the activity is gone.
        if (sendDisposable != null && !sendDisposable.isDisposed()) {
            sendDisposable.dispose();
        }
        if (taskDisposable != null && !taskDisposable.isDisposed()) {
            taskDisposable.dispose();
        }
        // Null after the first removal, so this runs once.
        if (textWatcher != null) {
            mEtComment.removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
        // Posted on every close, including right after a success event from handleTaskFinish.
        CommentSentEvent commentSentEvent = new CommentSentEvent();
        commentSentEvent.setSentSuccess(false);
        commentSentEvent.setShowToast(false);
        EventBusUtils.postEvent(commentSentEvent);
        super.onDestroy();
    }

    /**
     * onNext casts each item to TaskFinishData.
     */
    private class TaskFinishObserver extends io.reactivex.observers.DisposableObserver {
        @Override
        public void onNext(Object data) {
            handleTaskFinish((TaskFinishData) data);
        }

        public void handleTaskFinish(TaskFinishData data) {
            CommentSentEvent commentSentEvent = new CommentSentEvent();
            commentSentEvent.setSentSuccess(true);
            commentSentEvent.setShowToast(true);

            // Result code 0 means the task was counted. If the level id changed, the event carries
            // the new level and the cached user gets it; otherwise the event carries progress such
            // as 2 of 5. Other codes turn off the task toast. Either way the event reports success
            // and the activity finishes.
            if (data.getResult_code() == 0) {
                commentSentEvent.setShowTaskToast(true);
                UserInfo curInfo = UserRepository.getInstance().getUserInfo();

                if (data.getUserLevelInfo() != null) {
                    if (curInfo.getUserLevel().getId() != data.getUserLevelInfo().getId()) {
                        commentSentEvent.setLevel(data.getUserLevelInfo().getLevel());
                        curInfo.setUserLevel(data.getUserLevelInfo());
                        UserRepository.getInstance().notifyRefreshUserInfo();
                    } else {
                        commentSentEvent.setCurrentTask(data.getComplete_count());
                        commentSentEvent.setAllTask(data.getLimit_count());
                    }
                } else {
                    commentSentEvent.setCurrentTask(data.getComplete_count());
                    commentSentEvent.setAllTask(data.getLimit_count());
                }

                UserRepository.getInstance().refreshUserInfo();
            } else {
                commentSentEvent.setShowTaskToast(false);
                Logger.logDebug("do comment ComicTask is finished");
            }
            EventBusUtils.postEvent(commentSentEvent);
            finish();
        }

        @Override
        public void onError(Throwable e) {
            Logger.logInfo("do readComicTask error e=" + e.getMessage());
            CommentSentEvent commentSentEvent = new CommentSentEvent();
            commentSentEvent.setSentSuccess(true);
            commentSentEvent.setShowToast(true);
            commentSentEvent.setShowTaskToast(false);
            EventBusUtils.postEvent(commentSentEvent);
        }

        @Override
        public void onComplete() {

        }
    }
}
