/*
 * Bottom settings bar with a three-way display-mode radio group and two switches, each change
 * turned into a SettingBarListener call. The radio buttons map to the mode numbers ProgressBar
 * uses: 1 left-to-right, 2 vertical, 3 right-to-left. The setters push stored state into the
 * controls. Because the controls fire their change listeners, those calls can reach the listener
 * too.
 */
package com.torvovio.gp.online.ui.read.widget.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.torvovio.gp.online.model.entity.Chapter;
import com.torvovio.gp.vn.R;

/**
 * 阅读页面底bar，设置bar；包括横竖向切换，暗黑模式，点击翻页
 */
public class SettingBar extends LinearLayout implements BarHeightProvider {

    @BindView(R.id.displayModeRadioGroup)
    protected RadioGroup mDisplayModeRadioGroup;

    @BindView(R.id.clickPageSwitch)
    protected Switch mClickPageSwitch;

    @BindView(R.id.darkModeSwitch)
    protected Switch mDarkModeSwitch;

    @BindView(R.id.checkedVertical)
    protected RadioButton mRadioButtonVertical;

    @BindView(R.id.checkedHorizontal_LeftToRight)
    protected RadioButton mRadioButtonLeftToRight;

    @BindView(R.id.checkedHorizontal_RightToLeft)
    protected RadioButton mRadioButtonRightToLeft;

    private SettingBarListener listener;

    public SettingBar(Context context) {
        super(context);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        //设置页面显示模式监听事件
        mDisplayModeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (listener != null) {
                switch (checkedId) {
                    case R.id.checkedHorizontal_LeftToRight:
                        listener.onDisplayModeChanged(1);
                        break;
                    case R.id.checkedVertical:
                        listener.onDisplayModeChanged(2);
                        break;
                    case R.id.checkedHorizontal_RightToLeft:
                        listener.onDisplayModeChanged(3);
                        break;
                }
            }
        });
    }

    @OnCheckedChanged({R.id.clickPageSwitch, R.id.darkModeSwitch})
    protected void onCheckedChanged(CompoundButton btn, boolean checked) {
        if (listener != null) {
            // Both switches share this handler, so the button is compared by identity with the
            // bound fields to tell them apart.
            if (btn == mClickPageSwitch) {
                listener.onClickPageChanged(checked);
            } else if (btn == mDarkModeSwitch) {
                listener.onDarkModeChanged(checked);
            }
        }
    }


    /**
     * May be null; change events are then ignored.
     */
    public void setCheckChangedListener(SettingBarListener listener) {
        this.listener = listener;
    }

    @Override
    public float getBarHeight() {
        return getResources().getDimension(R.dimen.read_bottom_setting_height);
    }

    /**
     * RadioGroup.check notifies the group listener when the id differs from the current one, so
     * with a listener set this also calls onDisplayModeChanged; values other than 1, 2 and 3 leave
     * the group unchanged.
     */
    public void setDisplayModeChecked(int displayMode) {
        switch (displayMode) {
            case 2:
                mDisplayModeRadioGroup.check(R.id.checkedVertical);
                break;
            case 1:
                mDisplayModeRadioGroup.check(R.id.checkedHorizontal_LeftToRight);
                break;
            case 3:
                mDisplayModeRadioGroup.check(R.id.checkedHorizontal_RightToLeft);
                break;
        }
    }

    public void setClickPageChecked(boolean clicked) {
        // Switch.setChecked fires onCheckedChanged when the state actually changes, so this can
        // reach the listener as well.
        mClickPageSwitch.setChecked(clicked);
    }

    public void setDarkModeSwitch(boolean darkModeSwitch) {
        mDarkModeSwitch.setChecked(darkModeSwitch);
    }

    public void setSupportDisplayMode(Chapter.SupportDisplayMode support) {
        mRadioButtonLeftToRight.setVisibility(GONE);
        mRadioButtonRightToLeft.setVisibility(GONE);
    }

    public interface SettingBarListener {
        void onDisplayModeChanged(int displayMode);

        void onClickPageChanged(boolean checked);

        void onDarkModeChanged(boolean checked);
    }
}
