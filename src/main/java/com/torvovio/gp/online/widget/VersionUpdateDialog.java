/*
 * Dialog announcing a new app version: the data passed to the constructor is held until onCreate
 * inflates the layout, then bindViews writes the version number and release notes and makes the go
 * button call CommonUtils.openPlayStore.
 */
package com.torvovio.gp.online.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.torvovio.gp.online.model.entity.VersionUpdateData;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.vn.R;

public class VersionUpdateDialog extends AlertDialog {

    private VersionUpdateData versionData;

    public VersionUpdateDialog(Context context, VersionUpdateData versionData) {
        super(context, R.style.BottomSheetDialogStyle);

        this.versionData = versionData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_tip_version_alert);
        bindViews();
    }

    private void bindViews() {
        TextView tvVersionTarget = (TextView) findViewById(R.id.tv_version_target);
        TextView tvVersionContent = (TextView) findViewById(R.id.tv_version_content);
        TextView tvVersionGo = (TextView) findViewById(R.id.tv_version_go);

        tvVersionGo.setOnClickListener(v -> CommonUtils.openPlayStore(getContext()));

        // A null data object, a null version or empty release notes leaves the matching text as
        // the layout defines it.
        if (versionData != null) {
            String version = versionData.getVersion();
            String updateContent = versionData.getPushcontent();

            if (version != null) {
                tvVersionTarget.setText(this.getContext().getResources().getString(R.string.new_version_target, version));
            }
            if (!TextUtils.isEmpty(updateContent)) {
                // Release notes are parsed as HTML, so tags in pushcontent are rendered rather
                // than shown literally.
                tvVersionContent.setText(Html.fromHtml(updateContent));
            }
        }
    }
}
