/*
 * Shows the user agreement screen. The agreement body comes from an HTML string resource, and
 * every link in it is rebound so that tapping it opens the privacy policy through UserProLinkSpan
 * instead of following the link's own URL. onDestroy and onResume only defer to the base class.
 */
package com.huawei.cloudwifi.setting.about;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.util.log.VersionLog;

@SuppressWarnings({ "deprecation", "unchecked" })
public class UserProActivity extends UiBaseActivity {
    //title
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VersionLog.logInfo("UserProActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.user_protocol_layout);
        //title
        titleView=(TextView)findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.about_user_title));

        TextView userAgreementView = (TextView) findViewById(R.id.tv_user_agreement);
        // The null check means a layout without tv_user_agreement leaves the screen with just its
        // title.
        if (null != userAgreementView) {
            userAgreementView.setText(null);
            // LinkMovementMethod is what routes taps on ClickableSpans in a TextView to their
            // onClick; without it the links render but do nothing.
            userAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = Html.fromHtml(getString(R.string.user_agreement_msg));
            // The rewrite needs span positions from a Spannable; any other result of fromHtml is
            // shown as parsed, with its links unchanged.
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) text;
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                // replace each link with a span that opens the privacy policy
                for (URLSpan url : urls) {
                    style.removeSpan(url);
                    // Start and end are read from sp, which still holds each URLSpan after it is
                    // removed from the style copy; the new span covers exactly the old link text.
                    style.setSpan(new UserProLinkSpan(this), sp.getSpanStart(url), sp.getSpanEnd(url),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                userAgreementView.setText(style);
            } else {
                userAgreementView.setText(text);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
