/*
 * Multi-type RecyclerView adapter for the task screen with two delegates, chosen by getItemType:
 * type 0 draws a task row and type 1 draws a section title. A task row shows the title, progress,
 * action text, coin and experience rewards, and passes taps on its progress view to the listener
 * set through setListener. Each task row looks at the item after it in items to decide whether its
 * divider shows.
 */
package com.torvovio.gp.online.ui.mine.task;

import android.content.Context;
import android.view.View;

import com.torvovio.gp.online.base.view.adapter.recycler.delegate.ItemViewDelegate;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.model.entity.BaseTaskData;
import com.torvovio.gp.online.model.entity.TaskDetailData;
import com.torvovio.gp.online.model.entity.TaskTypeData;
import com.torvovio.gp.vn.R;

import java.util.List;

public class TaskAdapter extends MultiTypeAdapter<BaseTaskData> {

  /**
   * Set by TaskActivity after construction; it must be set before any task row can be tapped.
   */
  private OnTaskClickListener listener;

  public void setListener(OnTaskClickListener listener) {
    this.listener = listener;
  }

  public TaskAdapter(Context context, List<BaseTaskData> dataList) {
    super(context, dataList);

    this.addItemViewDelegate(new ItemViewDelegate<BaseTaskData>() {
      @Override public int getItemViewLayoutId() {
        return R.layout.item_task_info;
      }

      // Rows of type 0 are cast to TaskDetailData.Task in convert, so only that class may report
      // type 0.
      @Override public boolean isForViewType(BaseTaskData item, int position) {
        return item.getItemType() == 0;
      }

      @Override
      public void convert(final ItemViewHolder holder, final BaseTaskData item, final int position) {
        final TaskDetailData.Task task = (TaskDetailData.Task) item;
        holder.setText(R.id.tv_task_name, task.getTitle());
        View progress = holder.getView(R.id.pb_task_progress);
        String finishText;
        // Three cases follow: finished with no limit, finished with a limit, and not yet finished.
        if (task.isFinish()) {
          // A limit of 0 marks a task without a cap: it keeps the do-task text, the bar gets 0 and
          // the zero limit, the progress text reads as unlimited, and the row stays clickable.
          if (task.getCount_limit() == 0) {
            finishText = TaskAdapter.this.context.getResources().getString(R.string.do_task);

            holder.setDrawable(R.id.pb_task_progress,
                TaskAdapter.this.context.getResources().getDrawable(R.drawable.task_progress_selector));
            holder.setProgress(R.id.pb_task_progress, 0, task.getCount_limit());

            holder.setText(R.id.tv_task_progress,
                TaskAdapter.this.context.getResources().getString(R.string.unlimited));

            progress.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                listener.onTaskClick(task, position);
              }
            });
          } else {
            finishText = TaskAdapter.this.context.getResources().getString(R.string.finish_task);
            holder.setDrawable(R.id.pb_task_progress,
                TaskAdapter.this.context.getResources()
                    .getDrawable(R.drawable.task_progress_finish_selector));
            holder.setText(R.id.tv_task_progress,
                task.getComplete_count() + "/" + task.getCount_limit());
            // Holders are recycled, so the listener is cleared here; otherwise a holder that
            // earlier showed an open task would keep its click handler.
            progress.setOnClickListener(null);
          }
        } else {
          finishText = TaskAdapter.this.context.getResources().getString(R.string.do_task);
          holder.setDrawable(R.id.pb_task_progress,
              TaskAdapter.this.context.getResources().getDrawable(R.drawable.task_progress_selector));
          // For 1 done of 2, the bar gets 1 and 2 and the text reads "1/2".
          holder.setProgress(R.id.pb_task_progress, task.getComplete_count(), task.getCount_limit());
          holder.setText(R.id.tv_task_progress,
              task.getComplete_count() + "/" + task.getCount_limit());
          progress.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              listener.onTaskClick(task, position);
            }
          });
        }
        holder.setText(R.id.tv_finished, finishText);
        holder.setText(R.id.tv_coins_num, "x" + task.getMission_reward().getReward());
        holder.setText(R.id.tv_exp_num, "x" + task.getMission_reward().getEmpiricalValue());
        // The coin block is hidden when the coin reward is 0. Both branches set visibility because
        // a recycled holder may still carry the earlier state.
        if (task.getMission_reward().getReward() == 0) {
          holder.setVisible(R.id.rl_coin, false);
        } else {
          holder.setVisible(R.id.rl_coin, true);
        }
        // hide the divider before a section title or after the last row
        try {
          // On the last row, get throws IndexOutOfBoundsException, and the catch below handles it.
          BaseTaskData t = TaskAdapter.this.items.get(position + 1);
          if (t instanceof TaskTypeData) {
            holder.setVisible(R.id.v_divider, false);
          } else {
            holder.setVisible(R.id.v_divider, true);
          }
        } catch (IndexOutOfBoundsException e) {
          holder.setVisible(R.id.v_divider, false);
        }
      }

    });

    this.addItemViewDelegate(new ItemViewDelegate<BaseTaskData>() {
      @Override public int getItemViewLayoutId() {
        return R.layout.item_task_title;
      }

      @Override public boolean isForViewType(BaseTaskData item, int position) {
        // Type 1 rows are cast to TaskTypeData in convert.
        return item.getItemType() == 1;
      }

      @Override public void convert(final ItemViewHolder holder, BaseTaskData item, int position) {
        // Only the title in position 0, the daily header that showTaskDetail puts first, hides its
        // blank spacer.
        if (position == 0) {
          holder.setVisible(R.id.rl_blank, false);
        }
        holder.setText(R.id.tv_title, ((TaskTypeData) item).getTitle());
      }
    });
  }

  /**
   * Implemented in TaskActivity, which passes the task on to the presenter.
   */
  public interface OnTaskClickListener {
    void onTaskClick(TaskDetailData.Task task, int position);
  }
}
