/*
 * Shows the privacy announcement with accept and reject buttons and a remember choice, and wires
 * small listener classes to those views. The fragment holds the state those listeners share:
 * noMindPrivacy, the activity callback, the scroll views and the close-service dialog. onAttach
 * sets the callback before any click can arrive. onViewCreated restores noMindPrivacy from the
 * saved bundle before it installs the listeners.
 */
package com.huawei.cloudwifi.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.dialog.ProgressDialogFragment;

/**
 * 同意 免责声明的UI控制．
 */
public final class PrivacyAnnouncementFragment extends Fragment {


    /**
     * 是否选中了不再提示的过程变量，　等同于rememberCheck的值
     */
    boolean noMindPrivacy = false;
    /**
     * view:记住选择
     */
    private RadioButton rememberCheck = null;

    /***
     * view: 同意按钮
     */
    private Button acceptButton = null;

    /**
     * Set only in onAttach, when the activity implements PrivacyAcceptCallback; otherwise it stays
     * null.
     */
    PrivacyAcceptCallback acceptListener;
    /**
     * ScrollLayoutListener shows this separator only while scrollView content can scroll.
     */
    RelativeLayout splitLayout;
    ScrollView scrollView;

    /**
     * Created lazily by RejectClickListener and set back to null by DismissDialogRunnable; null
     * means no dialog is up.
     */
    ProgressDialogFragment closeServiceDialog;

    final void setRememberChecked(boolean flag) {
        // rememberCheck is null until onViewCreated, so earlier calls are ignored.
        if(rememberCheck != null) rememberCheck.setChecked(flag);
    }

    @Override
    public final void onAttach(Activity activity) {
        if(activity instanceof PrivacyAcceptCallback) acceptListener = (PrivacyAcceptCallback) activity;
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.user_agreement_dialog, container, false);
    }

    @Override
    public final void onDestroy() {
        // Dismisses a close-service dialog that is still open so it does not outlive the fragment.
        if(closeServiceDialog != null) closeServiceDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Stored under accept_tag and read back in onViewCreated after the fragment is recreated.
        if(bundle != null) bundle.putBoolean("accept_tag", noMindPrivacy);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        if(view != null) {
            // With no saved state, as on first display, the remember choice starts unchecked.
            noMindPrivacy = bundle == null? false: bundle.getBoolean("accept_tag");
            rememberCheck = (RadioButton) view.findViewById(R.id.is_remember);
            rememberCheck.setChecked(noMindPrivacy);
            rememberCheck.setOnClickListener(new NoMindToggleListener(this));
            acceptButton = (Button) view.findViewById(R.id.accept_action);
            acceptButton.setOnClickListener(new AcceptClickListener(this));
            ((Button) view.findViewById(R.id.reject_action)).setOnClickListener(new RejectClickListener(this));
            TextView textview = (TextView) view.findViewById(R.id.tv_user_agreement);
            if(textview != null) {
                textview.setText(null);
                // Needed so the clickable spans set below receive taps.
                textview.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence charsequence;

                charsequence = Html.fromHtml(getString(R.string.user_agreement_msg));
                if(charsequence instanceof Spannable) {
                    int i = charsequence.length();
                    Spannable spannable = (Spannable) charsequence;
                    URLSpan spans[] = spannable.getSpans(0, i, URLSpan.class);
                    // The builder is a copy, so spans are swapped on it while each span's start
                    // and end are still read from the original spannable.
                    SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(charsequence);
                    int j = 0;
                    // 将链接替换为打开隐私声明的点击区域
                    for(int k = spans.length; j < k; j++) {
                        URLSpan urlspan = spans[j];
                        spannablestringbuilder.removeSpan(urlspan);
                        // Each link keeps its text range, but its URL span is replaced by a
                        // PrivacyLinkSpan. For example, a message with two links gets two spans,
                        // and both open the privacy policy.
                        spannablestringbuilder.setSpan(new PrivacyLinkSpan(this), spannable.getSpanStart(urlspan), spannable.getSpanEnd(urlspan), 17);
                    }
                    textview.setText(spannablestringbuilder);
                } else {
                    textview.setText(charsequence);
                }
            }
            setRememberChecked(noMindPrivacy);
        }

        scrollView = (ScrollView) view.findViewById(R.id.content);
        splitLayout = (RelativeLayout) view.findViewById(R.id.split);

        // The listener rechecks scrollability on every layout pass, so the separator follows
        // changes in size.
        scrollView.addOnLayoutChangeListener(new ScrollLayoutListener(this));
    }
}
