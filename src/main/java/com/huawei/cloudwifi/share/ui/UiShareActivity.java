/*
 * Screen that either hands sharing off to another route or shows the share list. onCreate first
 * asks ShareEngine.startOtherShareMode, and calls finish when that returns true. It then sets the
 * layout, and initView adds a UiShareFragment to the list container unless one is already there.
 * The back arrow is the only click it handles.
 */
package com.huawei.cloudwifi.share.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.share.ShareEngine;
import com.huawei.cloudwifi.util.ViewUtils;

public class UiShareActivity extends UiBaseActivity implements View.OnClickListener {
    private static final String TAG = "UiShareDialogActivity";
    private LinearLayout backArrow;
    private TextView title;
    private FrameLayout llShareList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back arrow is registered with this listener; tapping it closes the screen.
            case R.id.lLayer_back_arrow:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareEngine shareEngine = new ShareEngine(this);
        // Tried before any layout is set, so the other route gets the first chance to handle the
        // share.
        boolean startShareByOtherWays = shareEngine.startOtherShareMode();
        if (startShareByOtherWays) {
            this.finish();
        }
        setContentView(R.layout.share_content_page);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        backArrow = (LinearLayout) findViewById(R.id.lLayer_back_arrow);
        backArrow.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.share_title));

        llShareList = (FrameLayout) findViewById(R.id.ll_sharefragment_lv);
        // Checking for an existing fragment stops a second one being added when the system
        // recreates the activity and restores its fragments.
        if (getSupportFragmentManager().findFragmentById(R.id.ll_sharefragment_lv) == null) {
            UiShareFragment shareFragment = new UiShareFragment();
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, accepting that the add may be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.ll_sharefragment_lv, shareFragment)
                    .commitAllowingStateLoss();
        }
        // The container is made visible here rather than relying on its visibility in the layout.
        ViewUtils.setViewVisibility(llShareList, View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
