/*
 * Shows a feedback form with a content field and a contact field and sends the entered text in the
 * background. Submitting validates the input, opens a progress dialog and starts FeedBackThread,
 * which reads the activity's package-private fields and posts a result code to handler.
 * FeedBackHandler then dismisses the dialog, shows a toast and finishes. Pressing Back with text
 * in the content field opens a confirmation dialog whose buttons are handled by
 * SubmitDialogListener. The fields are package-private so these helper classes can read and write
 * them.
 */
package com.huawei.cloudwifi.setting.feedback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.dialog.AlertDialogFragment;
import com.huawei.cloudwifi.dialog.DialogBean;
import com.huawei.cloudwifi.dialog.ProgressDialogFragment;
import com.huawei.cloudwifi.ui.more.feedback.FeedBackReq;
import com.huawei.cloudwifi.util.NetworkUtil;
import com.huawei.cloudwifi.util.log.VersionLog;

public class UiFeedBackActivity extends UiBaseActivity implements View.OnClickListener {
    static final String TAG = "UiFeedBackActivity";
    EditText contentEditText;
    EditText contactEditText;
    Button submitButton;
    String content = "";
    /**
     * feedbackType is -1 until onCreate sets it to 0, and onDestroy puts it back to -1;
     * FeedBackThread sends whatever value it holds.
     */
    int feedbackType = -1;
    String contactInfo = "";
    ProgressDialogFragment progressDialog;
    FeedBackReq feedBackRequest;
    /**
     * Created at construction time, so the handler is tied to the main thread's looper and
     * FeedBackHandler runs its UI work there.
     */
    Handler handler = new FeedBackHandler(this);
    AlertDialogFragment submitDialog;
    private TextView titleView;

    final void showToast(int msgId) {
        Toast.makeText(UiFeedBackActivity.this, getResources().getString(msgId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        VersionLog.logInfo(TAG, "onClick");
        switch (v.getId()) {
            case R.id.feedback_submit:
                VersionLog.logInfo(TAG, "R.id.submit");
                // Without a network the request is not attempted and the form stays as it is.
                if (!NetworkUtil.isNetworkAvailable()) {
                    showToast(R.string.net_work_not_connected);
                    return;
                }
                if (this.contentEditText != null) {
                    this.content = this.contentEditText.getText().toString();
                }
                if (this.contactEditText != null) {
                    this.contactInfo = this.contactEditText.getText().toString();
                }
                // The contact limit counts bytes in the default charset, not characters: under
                // UTF-8, 100 three-byte characters make 300 bytes and are rejected, while 256
                // ASCII characters pass.
                if (!TextUtils.isEmpty(this.contactInfo) && this.contactInfo.getBytes().length > 256) {
                    showToast(R.string.feedback_overrun);
                    return;
                }
                if (TextUtils.isEmpty(this.content)) {
                    showToast(R.string.select_null);
                    return;
                }
                if (!TextUtils.isEmpty(this.content)) {
                    byte[] temp = this.content.getBytes();
                    int count = 50;
                    // Long feedback is cut down to its first characters
                    try {
                        // The test is on bytes but the cut is on characters: 70 three-byte
                        // characters are 210 bytes and are cut to 50 characters, while 200 ASCII
                        // characters are 200 bytes and are kept whole.
                        if (temp.length >= 210) {
                            this.content = this.content.substring(0, count);
                        }
                    } catch (Exception e) {
                        VersionLog.logDebugOnly(TAG, "Exception: " + e.getMessage());
                    }
                }
                VersionLog.logInfo(TAG, "showNoNewVersionDialog");
                // The progress dialog is shown only while the activity is not finishing, but the
                // thread below starts in either case.
                if (!isFinishing()) {
                    DialogBean submitDialogBean = new DialogBean();
                    submitDialogBean.setContent(getString(R.string.submit_content));
                    submitDialogBean.applyContentStyle();
                    submitDialogBean.applyWindowStyle();
                    this.progressDialog = new ProgressDialogFragment();
                    this.progressDialog.setKeyListener(new BackKeyListener(this));
                    this.progressDialog.initDialog(submitDialogBean);
                    this.progressDialog.showFragment(this);
                }
                VersionLog.logInfo(TAG, "feedback ");
                // The request runs on its own thread so the network call does not block the UI;
                // its result comes back through handler.
                new FeedBackThread(this).start();
                return;
            case R.id.editText:
                VersionLog.logInfo(TAG, "R.id.editText");
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        VersionLog.logInfo(TAG, "oncreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_feedback);
        // Hides the soft keyboard if some view already has focus right after the layout is set, so
        // the form opens without the keyboard.
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!(view == null || imm == null)) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        this.titleView = (TextView) findViewById(R.id.title);
        this.titleView.setText(getResources().getString(R.string.setting_feedback_text));
        this.submitButton = (Button) findViewById(R.id.feedback_submit);
        this.submitButton.setOnClickListener(this);
        this.submitButton.setClickable(true);
        this.feedbackType = 0;
        this.contactEditText = (EditText) findViewById(R.id.contactText);
        // Both text cursors start hidden and are revealed by their touch listeners on first touch.
        this.contactEditText.setCursorVisible(false);
        this.contactEditText.setOnTouchListener(new ContactTouchListener(this));
        this.contentEditText = (EditText) findViewById(R.id.editText);
        this.contentEditText.setCursorVisible(false);
        this.contentEditText.setOnTouchListener(new ContentTouchListener(this));
    }

    @Override
    protected void onDestroy() {
        VersionLog.logInfo(TAG, "feedback onDestroy");
        // Either dialog may still be showing, or may be null if it was never opened, hence the
        // checks.
        if (this.submitDialog != null) {
            this.submitDialog.dismiss();
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.feedbackType = -1;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated Back press with non-empty content opens the
        // leave-confirmation dialog. Any other key, or Back with no text, gets default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0 || this.contentEditText == null || TextUtils.isEmpty(this.contentEditText.getText().toString())) {
            return super.onKeyDown(keyCode, event);
        }
        VersionLog.logInfo(TAG, "ShowSubmitDialog");
        if (!isFinishing()) {
            DialogBean submitDialogBean = new DialogBean();
            submitDialogBean.setContent(getString(R.string.feedback_submitdialog_content));
            submitDialogBean.setPositiveButton(R.string.feedback_submitdialog_sure);
            submitDialogBean.setNegativeButton(R.string.feedback_submitdialog_cancel);
            submitDialogBean.applyContentStyle();
            submitDialogBean.applyWindowStyle();
            this.submitDialog = new AlertDialogFragment();
            this.submitDialog.setListener(new SubmitDialogListener(this));
            this.submitDialog.initDialog(submitDialogBean);
            this.submitDialog.showFragment(this);
        }
        // Returning true consumes the Back press, so the activity stays open until the user picks
        // a button in the dialog.
        return true;
    }

    @Override
    protected void onPause() {
        // Only logs the lifecycle step; no state is saved here.
        VersionLog.logInfo(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only logs the lifecycle step; no state is restored here.
        VersionLog.logInfo(TAG, "onResume");
        super.onResume();
    }
}
