/*
 * Opens the task centre from Mine and checks its rows against the server's tasks. The helper tasks
 * waits for all eight rows and lays the list out by hand so view holders exist, and text then
 * reads one field of a row by adapter position. One test checks the sign-in task's progress and
 * the coin balance it produced; the other clicks task buttons and checks where each one leads.
 */
package com.torvovio.gp.online.ui.mine.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.online.ui.main.mine.MineScreen;
import com.torvovio.gp.online.ui.mine.myasset.AssetActivity;
import com.torvovio.gp.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task centre: Mine > Tasks lists the server's tasks; each task's button leads to where it is done. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest extends MineScreen {

    private static RecyclerView tasks(TaskActivity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv_task);
        // A title row, the four daily tasks, a title row and the two recommended ones.
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 8));
        // A RecyclerView that has never been measured and laid out binds no rows, so
        // findViewHolderForAdapterPosition would return null; the 4000-pixel height lets rows down
        // to position 7 be bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Throws NullPointerException when the row has no bound holder, so callers must pass a list
     * returned by tasks.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void tasksShowTheDaysSignInAndItsReward() throws Exception {
        TaskActivity screen = open(openMine("task1@example.com"), R.id.myTask, TaskActivity.class);
        RecyclerView list = tasks(screen);
        // Row 0 is a title row, so row 1 is the first daily task and row 7 the last recommended
        // one.
        assertEquals("Sign in", text(list, 1, R.id.tv_task_name));
        // The home page signed the new user in: the task is done and its coins are in the balance.
        assertEquals("1/1", text(list, 1, R.id.tv_task_progress));
        assertEquals(screen.getString(R.string.finish_task), text(list, 1, R.id.tv_finished));
        // substring(1) drops the label's first character to leave the number; with a reward of 10
        // the balance must read 30, the reward plus 20.
        int reward = Integer.parseInt(text(list, 1, R.id.tv_coins_num).substring(1));
        assertEquals(String.valueOf(20 + reward), ((TextView) screen.findViewById(R.id.tv_coins)).getText().toString());
        // Row 2, the next daily task, has not been done yet.
        assertEquals("0/1", text(list, 2, R.id.tv_task_progress));
        assertEquals("Recharge", text(list, 7, R.id.tv_task_name));
    }

    @Test
    public void eachTaskLeadsWhereItIsDone() throws Exception {
        MainActivity main = openMine("task2@example.com");
        TaskActivity screen = open(main, R.id.myTask, TaskActivity.class);
        RecyclerView list = tasks(screen);
        // Row 7's button opens the asset screen and leaves the task centre open behind it.
        list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.pb_task_progress).performClick();
        started(AssetActivity.class);
        assertFalse(screen.isFinishing());

        // Commenting needs a comic: with no favourites the user is sent home to find one.
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.pb_task_progress).performClick();
        assertTrue(waitUntil(screen::isFinishing));
        assertTrue(waitUntil(() -> main.findViewById(R.id.main_tab1).isSelected()));

        // The comment task closed the first task centre, so a new one is opened from the same
        // MainActivity; row 2's button finishes that screen at once, with no wait.
        TaskActivity again = open(main, R.id.myTask, TaskActivity.class);
        tasks(again).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.pb_task_progress).performClick();
        assertTrue(again.isFinishing());
    }
}
