/*
 * Shows the privacy policy as a local HTML page in a WebView under a fixed title, with all setup
 * done in onCreate.
 */
package com.huawei.cloudwifi.setting.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.util.log.VersionLog;

public class PrivacyActivity extends UiBaseActivity implements View.OnClickListener{
    private WebView webView;

    //title
    private TextView titleView;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VersionLog.logInfo("PrivacyActivity", "oncreate...");
        setTranslucentStatus();
        setContentView(R.layout.ui_about_privacy);
        webView=(WebView) findViewById(R.id.aboutpolicy_webview);
        // Scripting is turned off and three named JavaScript interfaces are removed before
        // anything loads, so the page runs as static content with no bridge back into the app.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        //title
        titleView=(TextView)findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.about_privacy_title));

        String filePath;

        filePath = "file:///android_asset/huawei_privacy_policy_CN.html";
        webView.loadUrl(filePath);
    }
}
