package com.torvovio.gp.online.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torvovio.gp.online.AppHost;
import com.torvovio.gp.online.model.entity.CommentChapterItemData;
import com.torvovio.gp.online.model.entity.CommentMangaItemData;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.entity.ChapterCommentListRequest;
import com.torvovio.gp.online.network.entity.MangaCommentListRequest;
import com.torvovio.gp.online.network.entity.MangaCommentSendRequest;
import com.torvovio.gp.online.ui.comment.repository.ChapterCommentRepository;
import com.torvovio.gp.online.ui.comment.repository.CommentApi;
import com.torvovio.gp.online.ui.comment.repository.MangaCommentRepository;
import com.torvovio.gp.online.ui.details.DetailsJobsTest;
import com.torvovio.gp.vn.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest extends AppHost {

    /** The comic's comments as the content stand-in now holds them, newest first. */
    private static List<CommentMangaItemData> mangaComments(int mangaId) {
        MangaCommentListRequest request = new MangaCommentListRequest();
        request.setMangaId(mangaId);
        request.setUserId(UserRepository.getInstance().getUserId());
        request.setPageNo(1);
        return new MangaCommentRepository().loadMangaComments(request).blockingFirst().getList();
    }

    private static View row(Activity a, int listId, int index) {
        RecyclerView list = a.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 6000);
        return list.getChildAt(index);
    }

    private static void type(Activity a, int editId, String text) {
        ((EditText) a.findViewById(editId)).setText(text);
    }

    @Test
    public void allCommentsOpenFromTheDetailsWithLikeUnlikeAndReply() throws Exception {
        Activity main = DetailsJobsTest.main("cm1");
        CommentApi api = new CommentApi();
        for (int i = 1; i <= 4; i++) {
            MangaCommentSendRequest request = new MangaCommentSendRequest();
            request.setMangaId(5);
            request.setUserId(UserRepository.getInstance().getUserId());
            request.setContent("Comment " + i);
            api.sendMangaComment(request).blockingFirst();
        }
        Activity details = DetailsJobsTest.open(main, 5, "Garden of Tides");
        assertTrue(waitUntil(() -> "(4)".equals(DetailsJobsTest.text(details, R.id.tv_cartoon_comment_count))));
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.rl_cartoon_comment)).getAdapter().getItemCount());

        details.findViewById(R.id.tv_cartoon_see_all).performClick();
        Activity list = follow(details);
        assertTrue(waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4));

        row(list, R.id.recyclerView, 0).findViewById(R.id.iv_comment_like).performClick();
        assertTrue(waitUntil(() -> mangaComments(5).get(0).getLikeCount() == 1));
        settle(5);
        assertTrue(row(list, R.id.recyclerView, 0).findViewById(R.id.iv_comment_like).isSelected());
        row(list, R.id.recyclerView, 0).findViewById(R.id.iv_comment_like).performClick();
        assertTrue(waitUntil(() -> mangaComments(5).get(0).getLikeCount() == 0));

        // An empty box sends nothing; a reply goes to the tapped comment and rewards the comment task.
        list.findViewById(R.id.tv_comment_send).performClick();
        settle(10);
        assertEquals(4, mangaComments(5).size());
        int repliedTo = mangaComments(5).get(0).getId();
        row(list, R.id.recyclerView, 0).findViewById(R.id.tv_comment_reply).performClick();
        settle(2);
        type(list, R.id.et_comment_content, "A reply");
        list.findViewById(R.id.tv_comment_send).performClick();
        assertTrue(waitUntil(() -> mangaComments(5).size() == 5));
        assertEquals(repliedTo, mangaComments(5).get(0).getReplyToCommentId());
        assertTrue(waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 5));
        assertTrue(waitUntil(() -> DetailsJobsTest.rewarded(5)));
    }

    @Test
    public void aCommentWrittenFromTheDetailsIsSentAndRewarded() throws Exception {
        Activity details = DetailsJobsTest.open(DetailsJobsTest.main("cm2"), 3, "Clockwork Cat");
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_cartoon_comment_send_first).getVisibility());
        details.findViewById(R.id.ll_cartoon_send_comment).performClick();
        Activity send = follow(details);
        // An empty comment can't be sent.
        assertFalse(send.findViewById(R.id.tv_right).isClickable());
        type(send, R.id.et_comment, "Great cat");
        send.findViewById(R.id.tv_right).performClick();
        assertTrue(waitUntil(send::isFinishing));
        assertEquals("Great cat", mangaComments(3).get(0).getContent());
        assertTrue(DetailsJobsTest.rewarded(5));
        // The details hear of it and show the new comment.
        assertTrue(waitUntil(() -> ((RecyclerView) details.findViewById(R.id.rl_cartoon_comment)).getAdapter().getItemCount() == 1));

        // A reply to a top comment is written on the same screen.
        row(details, R.id.rl_cartoon_comment, 0).findViewById(R.id.tv_comment_reply).performClick();
        Activity reply = follow(details);
        type(reply, R.id.et_comment, "Agreed");
        reply.findViewById(R.id.tv_right).performClick();
        assertTrue(waitUntil(reply::isFinishing));
        assertEquals(mangaComments(3).get(1).getId(), mangaComments(3).get(0).getReplyToCommentId());
    }

    @Test
    public void aChaptersCommentsAreListedAndSent() throws Exception {
        Activity main = DetailsJobsTest.main("cm3");
        // The reader's comment button opens the chapter's comments this way.
        CommentListActivity.start(main, -1, 301, "Tick");
        Activity list = follow(main);
        settle(20);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        type(list, R.id.et_comment_content, "First!");
        list.findViewById(R.id.tv_comment_send).performClick();
        assertTrue(waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1));
        ChapterCommentListRequest request = new ChapterCommentListRequest();
        request.setChapterId(301);
        request.setPageNo(1);
        List<CommentChapterItemData> stored = new ChapterCommentRepository().loadChapterComments(request).blockingFirst().getList();
        assertEquals("First!", stored.get(0).getContent());
    }
}
