/*
 * Builds the About screen: onCreate inflates the layout, and initView finds the title, contact,
 * protocol and version views and registers this activity as their click listener. onClick then
 * dispatches on the clicked view's id. The telephone entry opens the dialer, the two account-name
 * entries copy their string resource to the clipboard and show a toast, and the two protocol
 * entries open the user agreement screen or the privacy policy. The version line is filled from
 * the installed package info when it can be found.
 */
package com.huawei.cloudwifi.setting.about;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.state.PlmnRegion;
import com.huawei.cloudwifi.state.PositionUtil;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.Constants;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

public class UiAboutActivity extends UiBaseActivity implements View.OnClickListener{
    //title
    private TextView titleView;
    private TextView telephoneView;
    private TextView weiboView;
    private TextView weixinView;
    private TextView userProView;
    private TextView privacyView;

    /**
     * Called from onClick with an already-trimmed resource string; the extra trim keeps
     * surrounding whitespace off the clipboard either way.
     */
    private void copyToClipboard(String str) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(str.trim());
    }

    @Override
    public void onClick(View v) {
        VersionLog.logInfo("AboutActivity", "onClick");
        // Clicks that arrive while the activity is closing are dropped, so no dialer, clipboard
        // write or new screen is started from an activity that is going away.
        if (isFinishing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.telephone_name:
                VersionLog.logInfo("AboutActivity", "onclick telephone");
                try {
                    final String NUM = "4000000000";
                    String host="";
                    host=getResources().getString(R.string.about_telephone_num);
                    // The resource number is used when it is non-blank after trimming; otherwise
                    // the hard-coded NUM fallback is dialed.
                    if(!TextUtils.isEmpty(host.trim()))
                        host=host.trim();
                    else
                        host=NUM;
                    String url = "tel:"+host;
                    // calls from outside China need the country prefix
                    String dialUrl = PlmnRegion.CN_OUT == PositionUtil.getRegion() ?
                            "tel:0086" + host : "tel:" + host;
                    // For example, host "123" gives "tel:0086123" when getRegion reports CN_OUT
                    // and "tel:123" otherwise; ACTION_DIAL only pre-fills the dialer, so the user
                    // still confirms the call and no call permission is needed.
                    Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(dialUrl));
                    // Starts the dialer in its own task rather than stacking it on this activity's
                    // task.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } catch (Exception e) {
                    // Any failure, including no installed app able to handle the dial intent, is
                    // only logged, so the tap then has no visible effect.
                    VersionLog.logDebugOnly("AboutActivity","telephone_name err: " + e.getMessage());
                }
                break;
            case R.id.weibo_name:
                VersionLog.logInfo("AboutActivity", "onclick weibo");
                try {
                    String weibo="";
                    weibo =getResources().getString(R.string.about_weibo_name);
                    if(!TextUtils.isEmpty(weibo.trim()))
                        weibo=weibo.trim();
                    else
                        weibo="";
                    // A blank resource is still copied, as an empty string, and the success toast
                    // still shows.
                    copyToClipboard(weibo);

                    ToastUtils.toastShortMsg(R.string.about_copy_success);
                }catch (Resources.NotFoundException ne){
                    // Only a missing resource is caught; it is thrown by getString before the
                    // copy, so neither the clipboard nor the toast is touched.
                    VersionLog.logDebugOnly("AboutActivity", "telephone_name err: " + ne.getMessage());
                }
                break;
            case R.id.weixin_name:
                VersionLog.logInfo("AboutActivity", "onclick weixin");
                try {
                    String weixin="";
                    weixin =getResources().getString(R.string.about_weixin_name);
                    // Same trim, copy and toast steps as the case above, using the weixin name
                    // resource.
                    if(!TextUtils.isEmpty(weixin.trim()))
                        weixin=weixin.trim();
                    else
                        weixin="";
                    copyToClipboard(weixin);

                    ToastUtils.toastShortMsg(R.string.about_copy_success);

                }catch (Resources.NotFoundException ne){
                    VersionLog.logDebugOnly("AboutActivity", "telephone_name err: " + ne.getMessage());
                }
                break;
            case R.id.userpro:
                VersionLog.logInfo("AboutActivity", "onclick userpro");

                // Explicit intent to UserProActivity in this package, which shows the user
                // agreement text.
                Intent intent = new Intent();
                intent.setClass(this, UserProActivity.class);
                startActivity(intent);
                break;
            case R.id.privacypro:
                VersionLog.logInfo("AboutActivity", "onclick privacypro");
                // The privacy entry goes through UiUtils.openPrivacyPolicy, the same helper
                // UserProLinkSpan calls from inside the agreement text.
                UiUtils.openPrivacyPolicy(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VersionLog.logInfo("AboutActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        // requestWindowFeature has to run before setContentView; requesting a feature after
        // content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_aboutshow);
        // initView looks up views from the inflated layout, so it can only run after
        // setContentView.
        initView();
    }
    private void initView(){
        VersionLog.logInfo("AboutActivity", "initView");
        //title
        titleView=(TextView)findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.setting_about_text));

        //telephone name
        telephoneView = (TextView)findViewById(R.id.telephone_name);
        telephoneView.setOnClickListener(this);

        //weibo name
        weiboView = (TextView)findViewById(R.id.weibo_name);
        weiboView.setOnClickListener(this);

        //weixin name
        weixinView = (TextView)findViewById(R.id.weixin_name);
        weixinView.setOnClickListener(this);

        //privacypro
        privacyView = (TextView)findViewById(R.id.privacypro);
        String htmltxt = getResources().getString(R.string.about_privacy_protocol);
        privacyView.setText(htmltxt);
        privacyView.setOnClickListener(this);

        //Userpro
        userProView = (TextView)findViewById(R.id.userpro);
        String useproText = getResources().getString(R.string.about_user_protocol);
        userProView.setText(useproText);
        userProView.setOnClickListener(this);

        TextView tx  = (TextView)findViewById(R.id.version_textView);
        // When getPackageInfo returns null the version view keeps its layout text; otherwise it
        // reads the aboutversion_text string, a colon and the versionName.
        PackageInfo pkinfo = CommonUtils2.getPackageInfo(Constants.getPackageName(this));

        if(pkinfo != null){
            tx.setText(getString(R.string.aboutversion_text) + ":" + pkinfo.versionName);
        }
    }
}
