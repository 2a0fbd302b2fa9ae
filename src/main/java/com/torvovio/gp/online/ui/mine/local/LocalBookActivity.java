/*
 * Shows the activity_localbook layout through BaseActivity and does nothing else, because initView
 * is left empty.
 */
package com.torvovio.gp.online.ui.mine.local;

import android.os.Bundle;

import com.torvovio.gp.online.base.view.BaseActivity;
import com.torvovio.gp.vn.R;

public class LocalBookActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_localbook;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
