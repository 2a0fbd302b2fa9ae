/*
 * Bottom reading bar holding a SeekBar and previous and next buttons; seek events and button taps
 * go to listeners set from outside. It also tracks a display mode. In mode 3 progress runs
 * mirrored: setProgress and setDisplayMode convert positions as max minus progress and switch to a
 * reversed progress drawable.
 */
package com.torvovio.gp.online.ui.read.widget.bottom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovio.gp.vn.R;

/**
 * 阅读页面底bar，进度bar；包括SeekBar并且可以切换下一章节
 */
public class ProgressBar extends LinearLayout implements BarHeightProvider {

    @BindView(R.id.seekBar)
    protected SeekBar mSeekBar;

    private ProgressBarListener listener;

    /**
     * The SeekBar's own listener, installed once in bindSeekBarListener, relays each event to
     * whatever this holds at that moment, so it can be swapped or cleared without touching the
     * SeekBar.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    //1：横向ltr，2：竖向，3：横向rtl
    private int displayMode;

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs, int theme) {
        super(context, attrs, theme);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first: bindSeekBarListener dereferences mSeekBar, which is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        //进度条监听事件
        bindSeekBarListener();
    }

    private void bindSeekBarListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    @OnClick(R.id.previousImage)
    protected void onPrevClick() {
        if (listener != null) {
            listener.onPreviousClick();
        }
    }

    @OnClick(R.id.nextImage)
    protected void onNextClick() {
        if (listener != null) {
            listener.onNextClick2();
        }
    }

    @Override
    public float getBarHeight() {
        return getResources().getDimension(R.dimen.read_bottom_progress_height);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.seekBarChangeListener = listener;
    }

    public void setClickListener(ProgressBarListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        if (displayMode == 3) {
            // In mode 3 the value is mirrored, e.g. with max 30 a progress of 4 puts the thumb at
            // 26.
            mSeekBar.setProgress(mSeekBar.getMax() - progress);
        } else {
            mSeekBar.setProgress(progress);
        }
    }

    /**
     * Modes: 1 horizontal ltr, 2 vertical, 3 horizontal rtl. The position is mirrored only when
     * switching into or out of mode 3.
     */
    public void setDisplayMode(int displayMode) {
        //在横向ltr和竖向之间切换时不翻转进度
        if (displayMode != this.displayMode) {
            // Mirrors the current position. With max 20, 5 becomes 15.
            if ((displayMode == 3) != (this.displayMode == 3)) {
                mSeekBar.setProgress(mSeekBar.getMax() - mSeekBar.getProgress());
            }
            // The field starts at 0, so a first call with 3 mirrors the progress and a first call
            // with 1 or 2 does not.
            this.displayMode = displayMode;
            //changeDrawable
            int resId = this.displayMode == 3 ? R.drawable.read_seekbar_reverse_layer : R.drawable.read_seekbar_layer;
            // Mode 3 gets the reversed layer drawable, every other mode the normal one.
            Drawable drawable = getResources().getDrawable(resId);
            // The old drawable's bounds are applied to the new one so the replacement covers the
            // same area.
            Rect rect = mSeekBar.getProgressDrawable().getBounds();
            mSeekBar.setProgressDrawable(drawable);
            mSeekBar.getProgressDrawable().setBounds(rect);
        }

    }
    public void setMaxProgress(int viewCount) {
        // Sets the upper end that setProgress and the mirroring arithmetic subtract from.
        mSeekBar.setMax(viewCount);
    }

    public interface ProgressBarListener {

        void onPreviousClick();

        void onNextClick2();
    }
}
