/*
 * Shows the about screen: a title, an underlined line that opens the privacy statement, and the
 * app version with an environment label. onCreate drops the window title, sets the layout and then
 * calls initView. initView looks up the views, fills them and registers the activity as click
 * listener for the back button and the privacy line. onClick then either finishes the activity or
 * starts UiPrivacyActivity. underline builds a spanned string and passes it to setText, which
 * writes it to aboutPrivacy only once that field has been set.
 */
package com.huawei.cloudwifi.setup.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.logic.account.EnvironmentConfig;
import com.huawei.cloudwifi.logic.account.EnvironmentConfig.EnvType;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.Utils;

/**
 * About page showing the app version and a link to the privacy statement.
 */
public class UiAboutActivity extends UiBaseActivity implements OnClickListener
{
    private static final String TAG = "AboutActivity";
    
    /**
     * Start index for the underline span; with 0 and the string's length, the whole privacy
     * sentence is underlined.
     */
    private static final int START_POSITION = 0;
    
    // id of the back button in the title bar
    private static final int ID_BACK = 2131427407;
    
    private TextView aboutPrivacy;
    
    private LinearLayout back;
    
    private TextView title;
    
    private void initView()
    {
        LogUtil.printInfoLog(TAG, "initView");
        back = (LinearLayout)findViewById(ID_BACK);
        back.setOnClickListener(this);
        
        title = (TextView)findViewById(R.id.title);
        title.setText(getResources().getString(R.string.about_page_name));
        
        aboutPrivacy = (TextView)findViewById(R.id.link_textView);
        String about_sentence1 = getString(R.string.about_sentence1);
        // Must run after aboutPrivacy is assigned, since setText skips the write while that field
        // is null.
        underline(START_POSITION, about_sentence1.length(), about_sentence1);
        aboutPrivacy.setOnClickListener(this);
        
        TextView aboutCloudwifi = (TextView)findViewById(R.id.about_cloudwifi_version);
        // The version comes from the package info for the app id; if that lookup returns null, the
        // version view keeps the text the layout gives it, though an environment label may still
        // be appended.
        PackageInfo packageInfo = Utils.getPackageInfo(FusionField.getAppID(this));
        if (packageInfo != null)
        {
            aboutCloudwifi.setText(getString(R.string.about_sentence2) + " " + packageInfo.versionName);
        }
        
        // Appends a label naming the current develop or test environment, on the public or
        // internal network; for any other environment type nothing is appended.
        EnvType curenv = EnvironmentConfig.getCURENV();
        if (curenv == EnvType.ENV_DEVELOP)
        {
            aboutCloudwifi.append("(开发公网环境)");
        }
        else if (curenv == EnvType.ENV_DEVELOP_LOCAL)
        {
            aboutCloudwifi.append("(开发内网环境)");
        }
        else if (curenv == EnvType.ENV_TEST)
        {
            aboutCloudwifi.append("(测试公网环境)");
        }
        else if (curenv == EnvType.ENV_TEST_LOCAL)
        {
            aboutCloudwifi.append("(测试内网环境)");
        }
    }
    
    @Override
    public void onClick(View v)
    {
        LogUtil.printInfoLog(TAG, "onClick");
        // Clicks that arrive after the activity has started finishing are ignored, so a tap on the
        // privacy line can't open a new screen from a closing one.
        if (isFinishing())
        {
            return;
        }
        switch (v.getId())
        {
            case ID_BACK:
                LogUtil.printInfoLog(TAG, "onclick about_show");
                this.finish();
                break;
            case R.id.link_textView:
                LogUtil.printInfoLog(TAG, "onclick link_textView");
                Intent intent = new Intent(this, UiPrivacyActivity.class);
                startActivity(intent);
            default:
                break;
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LogUtil.printInfoLog(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why it comes first
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        initView();
        
    }
    
    /**
     * The null check keeps the call harmless if it runs before initView has found the privacy
     * view.
     */
    public void setText(SpannableStringBuilder s)
    {
        LogUtil.printInfoLog(TAG, "setText");
        if (aboutPrivacy != null)
        {
            aboutPrivacy.setText(s);
        }
    }
    
    public void underline(int start, int end, String str)
    {
        LogUtil.printInfoLog(TAG, "underline");
        SpannableStringBuilder s = new SpannableStringBuilder(str);
        
        // start and end are character offsets into str, with end exclusive;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end of the span from being
        // underlined.
        s.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(s);
    }
}
