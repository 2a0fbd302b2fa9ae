/*
 * Hosts the reading screen's bottom toolbar, which holds one of three child bars at a time
 * (normal, progress or setting), chosen with setStatus. Each bar is inflated on first use and then
 * kept, so switching back reuses the same view with its state. The public setters cache display
 * mode, page-click, dark-mode and progress values in fields and push them into any bar already
 * built; a bar created later is seeded from those fields. Child-bar events are relayed to three
 * optional listeners, and the show and dismiss animators slide the whole toolbar vertically using
 * the current bar's height.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.torvovio.gp.online.model.entity.Chapter;
import com.torvovio.gp.online.ui.read.widget.bottom.BarHeightProvider;
import com.torvovio.gp.online.ui.read.widget.bottom.NormalBar;
import com.torvovio.gp.online.ui.read.widget.bottom.ProgressBar;
import com.torvovio.gp.online.ui.read.widget.bottom.SettingBar;
import com.torvovio.gp.vn.R;

/**
 * 阅读页底部操作栏
 */
public class ReadBottomBar extends FrameLayout
{
    /**
     * 普通模式
     */
    public static final int MODE_NORMAL = 0;

    /**
     * 进度模式，展示进度条
     */
    public static final int MODE_PROGRESS = 1;

    /**
     * 设置模式，显示阅读模式，点击翻页设置
     */
    public static final int MODE_SETTING = 2;

    /**
     * Created in the constructor from the given context and reused for all three bar inflations.
     */
    private LayoutInflater inflater;

    /**
     * 当前模式
     */
    private int currentStatus = -1;

    /**
     * 普通模式条
     */
    private NormalBar normalBar;

    /**
     * 设置模式条
     */
    private SettingBar settingBar;

    /**
     * 进度模式条
     */
    private ProgressBar progressBar;

    /**
     * 当前模式条
     */
    private BarHeightProvider currentBar;


    /**
     * Any of these may be null; every relay checks before calling.
     */
    private ClickListener clickListener;
    private CheckChangedListener checkChangedListener;
    private ProgressChangedListener progressChangedListener;

    /**
     * Each is created on first request and reused; later calls only reset its start and end
     * values.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator dismissAnimator;

    // data
    private int displayMode;
    /**
     * These fields mirror the last values set by the caller or chosen in the setting bar, so a bar
     * inflated later starts from the same values.
     */
    private Chapter.SupportDisplayMode supportDisplayMode;
    private boolean clickPageChecked;
    private boolean darkModeSwitch;
    private int progress;
    private int maxProgress;

    /**
     * Found inside the normal bar when it is created; until then setCommentLayoutVisisble does
     * nothing.
     */
    private LinearLayout commentLayout;

    public ReadBottomBar(Context context)
    {
        this(context, null);
    }

    public ReadBottomBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ReadBottomBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        // currentStatus starts at -1, which matches no mode, so this first reset always passes the
        // inequality check and attaches the normal bar; currentBar is therefore set before any
        // animator is requested.
        resetStatus();
    }

    public void resetStatus()
    {
        setStatus(MODE_NORMAL);
    }

    public void setCommentLayoutVisisble(int visible) {
        if (commentLayout != null) {
            commentLayout.setVisibility(visible);
        }
    }

    /**
     * A call with the current status does nothing. A value outside the three modes shows the
     * normal bar but is still stored, so setStatus(7) shows the normal bar and getCurrentStatus
     * then returns 7.
     */
    public void setStatus(int status)
    {
        if (currentStatus != status)
        {
            // 切换状态
            switch (status)
            {
                case MODE_NORMAL:
                {
                    showNormalBar();
                    break;
                }
                case MODE_PROGRESS:
                {
                    showProgressBar();
                    break;
                }
                case MODE_SETTING:
                {
                    showSettingBar();
                    break;
                }
                default:
                {
                    showNormalBar();
                    break;
                }
            }
            currentStatus = status;
        }
    }

    public int getCurrentStatus()
    {
        return currentStatus;
    }


    private void showNormalBar()
    {
        // Clearing first keeps the FrameLayout to a single child; the removed bar stays referenced
        // in its field and is added back later rather than inflated again.
        removeAllViews();
        if (normalBar == null)
        {
            createNormalBar();
        }
        currentBar = normalBar;
        addView(normalBar);
    }

    private void createNormalBar()
    {
        // Inflated against this parent but not attached, so the layout params it gets are then
        // replaced with full width and a fixed height from resources.
        normalBar = (NormalBar) inflater.inflate(R.layout.view_read_bottombar_normal, this, false);
        commentLayout = (LinearLayout) normalBar.findViewById(R.id.commentContainer);
        int height = getResources().getDimensionPixelOffset(R.dimen.read_bottom_normal_height);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        normalBar.setLayoutParams(params);
        normalBar.setClickListener(new NormalBar.NormalBarListener()
        {
            @Override
            public void onDirectoryClick2()
            {
                if (clickListener != null)
                {
                    clickListener.onBackClick();
                }
            }

            @Override
            public void onProgressClick2()
            {
                // The mode switches before the listener runs, so the listener already sees
                // MODE_PROGRESS from getCurrentStatus.
                setStatus(MODE_PROGRESS);
                if (clickListener != null)
                {
                    clickListener.onProgressClick();
                }
            }

            @Override
            public void onCommentClick2()
            {
                if (clickListener != null)
                {
                    clickListener.onCommentClick();
                }
            }

            @Override
            public void onSettingClick2()
            {
                setStatus(MODE_SETTING);
                if (clickListener != null)
                {
                    clickListener.onSettingClick();
                }
            }
        });
    }

    private void showProgressBar()
    {
        removeAllViews();
        if (progressBar == null)
        {
            createProgressBar();
        }
        currentBar = progressBar;
        addView(progressBar);
    }

    private void showSettingBar()
    {
        removeAllViews();
        if (settingBar == null)
        {
            createSettingBar();
        }
        currentBar = settingBar;
        addView(settingBar);
    }

    private void createSettingBar()
    {
        settingBar = (SettingBar) inflater.inflate(R.layout.view_read_bottombar_setting, this, false);
        int height = getResources().getDimensionPixelOffset(R.dimen.read_bottom_setting_height);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        settingBar.setLayoutParams(params);

        // Seeds the new bar from the cached fields, so values set before the setting bar first
        // appeared are shown on it.
        settingBar.setDarkModeSwitch(darkModeSwitch);
        settingBar.setClickPageChecked(clickPageChecked);
        settingBar.setDisplayModeChecked(displayMode);
        settingBar.setSupportDisplayMode(supportDisplayMode);

        settingBar.setCheckChangedListener(new SettingBar.SettingBarListener()
        {
            @Override
            public void onDisplayModeChanged(int displayMode)
            {
                // Writes the user's choice back into the cached field, so a progress bar created
                // afterwards gets the same display mode.
                ReadBottomBar.this.displayMode = displayMode;
                if (checkChangedListener != null)
                {
                    checkChangedListener.onDisplayModeChanged(displayMode);
                }
            }

            @Override
            public void onClickPageChanged(boolean clickPage)
            {
                clickPageChecked = clickPage;
                if (checkChangedListener != null)
                {
                    checkChangedListener.onClickPageChanged(clickPage);
                }
            }

            @Override
            public void onDarkModeChanged(boolean dark)
            {
                darkModeSwitch = dark;
                if (checkChangedListener != null)
                {
                    checkChangedListener.onDarkModeChanged(dark);
                }
            }
        });
    }

    private void createProgressBar()
    {
        progressBar = (ProgressBar) inflater.inflate(R.layout.view_read_bottombar_progress, this, false);
        progressBar.setDisplayMode(displayMode);

        int height = getResources().getDimensionPixelOffset(R.dimen.read_bottom_progress_height);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        progressBar.setLayoutParams(params);
        // Seeded from the last values given to setProgress and setMaxProgress, or tracked from an
        // earlier seek.
        progressBar.setProgress(progress);
        progressBar.setMaxProgress(maxProgress);

        progressBar.setClickListener(new ProgressBar.ProgressBarListener()
        {
            @Override
            public void onPreviousClick()
            {
                if (clickListener != null)
                {
                    clickListener.onPreviousChapter();
                }
            }

            @Override
            public void onNextClick2()
            {
                if (clickListener != null)
                {
                    clickListener.onNextChapter();
                }
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Keeps the cached progress in step with the seek bar for both user drags and
                // programmatic changes; fromUser lets the listener tell them apart.
                ReadBottomBar.this.progress = progress;
                if (progressChangedListener != null)
                {
                    progressChangedListener.onProgressChanged2(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                if (progressChangedListener != null)
                {
                    progressChangedListener.onStartTrackingTouch2(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                if (progressChangedListener != null)
                {
                    progressChangedListener.onStopTrackingTouch2(seekBar);
                }
            }
        });
    }

    public ObjectAnimator getDismissAnimator()
    {
        if (dismissAnimator == null)
        {
            dismissAnimator = new ObjectAnimator();
            dismissAnimator.setTarget(this);
            dismissAnimator.setProperty(TRANSLATION_Y);
        }
        // Slides down by the height of the bar now shown, starting from the present offset: at
        // translationY 0 with a bar reporting 120 the animation runs from 0 to 120, and a dismiss
        // started mid-show continues from where the toolbar is.
        float height = currentBar.getBarHeight();
        dismissAnimator.setFloatValues(getTranslationY(), height);
        return dismissAnimator;
    }

    public ObjectAnimator getShowAnimator()
    {
        if (showAnimator == null)
        {
            showAnimator = new ObjectAnimator();
            showAnimator.setTarget(this);
            showAnimator.setProperty(TRANSLATION_Y);
        }
        // Returns to offset 0 from wherever the toolbar sits, so an interrupted dismiss reverses
        // without a jump. Show and dismiss use separate animator instances.
        showAnimator.setFloatValues(getTranslationY(), 0);
        return showAnimator;
    }

    /**
     * Each setter follows one pattern: cache the value, then forward it to whichever child bars
     * already exist.
     */
    public void setDisplayMode(int mode)
    {
        displayMode = mode;
        if (settingBar != null)
        {
            // Display mode is the only value forwarded to two bars, the setting bar and the
            // progress bar.
            settingBar.setDisplayModeChecked(mode);
        }
        if (progressBar != null)
        {
            progressBar.setDisplayMode(mode);
        }
    }

    public void setSupportDisplayMode(Chapter.SupportDisplayMode mode)
    {
        supportDisplayMode = mode;
        if (settingBar != null)
        {
            settingBar.setSupportDisplayMode(mode);
        }
    }

    public void setClickPageChecked(boolean check)
    {
        clickPageChecked = check;
        if (settingBar != null)
        {
            settingBar.setClickPageChecked(check);
        }
    }

    public void setDarkModeSwitch(boolean check)
    {
        darkModeSwitch = check;
        if (settingBar != null)
        {
            settingBar.setDarkModeSwitch(check);
        }
    }

    public void setProgress(int val)
    {
        progress = val;
        if (progressBar != null)
        {
            progressBar.setProgress(val);
        }
    }

    public void setMaxProgress(int val)
    {
        maxProgress = val;
        if (progressBar != null)
        {
            progressBar.setMaxProgress(val);
        }
    }

    public void setClickListener(ClickListener listener)
    {
        this.clickListener = listener;
    }

    public void setCheckChangedListener(CheckChangedListener listener)
    {
        checkChangedListener = listener;
    }

    public void setProgressChangedListener(ProgressChangedListener listener)
    {
        progressChangedListener = listener;
    }


    /**
     * Receives taps relayed from the normal and progress bars; onProgressClick and onSettingClick
     * arrive after the toolbar has already switched mode.
     */
    public interface ClickListener
    {
        /**
         * 底部操作栏点击事件目录
         */
        void onBackClick();

        /**
         * 底部操作栏点击内容进度
         */
        void onProgressClick();

        /**
         * 底部操作栏点击内容评论
         */
        void onCommentClick();

        /**
         * 底部操作栏点击内容设置
         */
        void onSettingClick();

        /**
         * 上一章
         */
        void onPreviousChapter();

        /**
         * 下一章
         */
        void onNextChapter();

    }

    /**
     * Called after the setting bar reports a change and after the matching cached field has been
     * updated.
     */
    public interface CheckChangedListener
    {
        void onDisplayModeChanged(int displayMode);

        void onClickPageChanged(boolean on);

        void onDarkModeChanged(boolean on);
    }

    /**
     * Mirrors SeekBar.OnSeekBarChangeListener for the progress bar; onProgressChanged2 comes after
     * the cached progress is updated.
     */
    public interface ProgressChangedListener
    {
        void onStartTrackingTouch2(SeekBar seekBar);

        void onProgressChanged2(SeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch2(SeekBar seekBar);
    }
}
