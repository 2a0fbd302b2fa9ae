/*
 * Screen where the user writes a suggestion and optional contact text and sends them through
 * SuggestPresenter. The title bar's right action submits. A text watcher greys or darkens that
 * action as the suggestion field empties or fills, and the generated binding keeps the length
 * counter current. The presenter answers through the SuggestView methods; onSubmitSuccess returns
 * RESULT_OK and closes the screen.
 */
package com.torvovio.gp.online.ui.mine.suggest;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.widget.ClearEditText;
import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.online.widget.snackbar.TSnackbar;
import com.torvovio.gp.vn.R;

/**
 * 建议
 */
public class SuggestActivity extends MvpActivity implements SuggestContract.SuggestView {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.et_suggest)
    EditText etSuggest;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.et_contract)
    ClearEditText etContract;

    /**
     * Colours the right action from the raw length, so input of only spaces shows it as active
     * even though onRightAction rejects that input after trimming.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() != 0) {
                mTitleBar.setRightTextColor(R.color.color_333333);
            } else {
                mTitleBar.setRightTextColor(R.color.color_e2e2e2);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses can override this to supply another SuggestPresenter; the casts in this class
     * need that type.
     */
    protected SuggestPresenter newPresenter() {
        return new SuggestPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((SuggestPresenter) presenter).attachView(this);
        // Starts grey because the suggestion field is empty when the screen opens.
        mTitleBar.setRightTextColor(R.color.color_e2e2e2);
        etSuggest.addTextChangedListener(textWatcher);
        mTitleBar.setClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftAction(View v) {
                finish();
            }

            @Override
            public void onRightAction(View v) {
                // Both fields are trimmed before the check and before submit, so leading and
                // trailing spaces are not sent.
                if (TextUtils.isEmpty(etSuggest.getText().toString().trim())) {
                    ToastUtil.showShort(SuggestActivity.this, getString(R.string.suggestion_text1));
                } else {
                    ((SuggestPresenter) presenter).submit(etSuggest.getText().toString().trim(), etContract.getText().toString().trim());
                }
            }

            @Override
            public void onRightIcon2Action(View v) {

            }

        });
    }

    @Override
    public void showLoading() {
        showProgress("", getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showToast(int message) {
        TSnackbar.a(this, message, R.drawable.icon_cancel_collection);
    }

    @Override
    public void onSubmitSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Called through the generated SuggestActivity_ViewBinding; it shows the current length over
     * 500, so 42 characters gives 42/500. Nothing here stops input past 500.
     */
    @OnTextChanged( R.id.et_suggest)
    public void onTextChanged(Editable s) {
        tvCount.setText(s.length()+"/500");
    }

    @Override
    protected void onDestroy() {
        // Drops the title bar listener and the watcher before the base class tears down, so
        // neither listener still refers to this Activity.
        mTitleBar.setClickListener(null);
        if (textWatcher != null) {
            etSuggest.removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
        super.onDestroy();
    }

}
