/*
 * Collects a rating and optional text on a feedback screen, sends them to a server on a background
 * thread, and then closes the screen. Four radio buttons set the numeric type and the text box
 * supplies the content. On submit, onClick checks the network, validates and shortens the text,
 * shows a progress dialog and calls feedback, which starts a thread that runs sendFeedbackRequest.
 * That method builds the request, blocks on the remote call, reduces the outcome to a result code
 * string and posts it to mFeedHandler, which dismisses the dialog, shows a toast and finishes the
 * activity. The request thread reads type, feedbackContent and mapInfo from fields that the UI
 * thread writes, and the content is read only after onClick has stored it.
 */
package com.huawei.cloudwifi.setup.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.dialog.UiBaseProgressDialog;
import com.huawei.cloudwifi.dialog.UiDialogBean;
import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.gafrequest.GAFRequestMgr;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.ui.more.feedback.FeedBackReq;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.NetworkUtil;
import com.huawei.cloudwifi.util.gps.GPS;
import com.huawei.opengw.android.NSPException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UiFeedBackActivity extends UiBaseActivity implements View.OnClickListener {
    /**
     * Result code used when parsing the reply fails with a JSONException or a NullPointerException
     * is thrown. Like TIMEOUT below, it travels as a string and mFeedHandler parses it back to an
     * int, so it lands in that handler's 100003 case.
     */
    private static final String ERROR = "100003";
    /**
     * Byte limit that onClick checks against the default-charset encoding of the content. At or
     * above it, the text is cut to its first 100 characters.
     */
    private static final int MAX_LENGTH = 210;
    private static final String TAG = "FeedBackActivity";
    /**
     * Result code used when callGAF throws NSPException. It reaches the handler's 100004 case.
     */
    private static final String TIMEOUT = "100004";
    private LinearLayout back;
    /**
     * A new request object is built for each send by sendFeedbackRequest.
     */
    private FeedBackReq feedReq;
    EditText mEditText;
    Button mFeedBackBTN;
    private UiBaseProgressDialog mProgressDialog;
    RadioButton radioFailBTN;
    RadioButton radioGoodBTN;
    RadioButton radioNormalBTN;
    RadioButton radioUnawareBTN;
    ScrollView scrollView;
    /**
     * Copied from the EditText on submit and possibly shortened there. It is read by the request
     * thread, which starts only after this field is set.
     */
    private String feedbackContent = "";
    /**
     * Rating sent with the request. It is 1 to 4 from the radio buttons, 0 when the text box is
     * touched with no button checked, and -1 before initView and after onDestroy.
     */
    int type = -1;
    /**
     * Parameter map handed to callGAF. It is reused across sends, and each send replaces its
     * single "feedBackReq" entry.
     */
    private Map mapInfo = new HashMap();
    private Handler mFeedHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            // The handler is built during field initialisation, which Android runs on the main
            // thread, so codes posted from the request thread are handled here. parseInt runs
            // before the dismiss, so a null or non-numeric resultCode lands in the catch below,
            // which dismisses the dialog and closes the screen.
            String result = (String) msg.obj;
            try {
                int nRes = Integer.parseInt(result);
                UiFeedBackActivity.this.dismissPorgress();
                // Every branch, the default included, shows the same success toast and closes the
                // screen. The cases differ only in what they log, and the default also sets the
                // submit button clickable.
                switch (nRes) {
                    case 0:
                        UiFeedBackActivity.this.showToast(R.string.n_feedback_success);
                        // The isFinishing check skips finish when the screen is already closing,
                        // for example after the back arrow was pressed while the request ran.
                        if (!UiFeedBackActivity.this.isFinishing()) {
                            UiFeedBackActivity.this.finish();
                        }
                        LogUtil.printInfoLog(UiFeedBackActivity.TAG, "feedback success");
                        return;
                    case 100001:
                        UiFeedBackActivity.this.showToast(R.string.n_feedback_success);
                        if (!UiFeedBackActivity.this.isFinishing()) {
                            UiFeedBackActivity.this.finish();
                        }
                        LogUtil.printInfoLog(UiFeedBackActivity.TAG, "feedback inter error");
                        return;
                    case 100002:
                        UiFeedBackActivity.this.showToast(R.string.n_feedback_success);
                        if (!UiFeedBackActivity.this.isFinishing()) {
                            UiFeedBackActivity.this.finish();
                        }
                        LogUtil.printInfoLog(UiFeedBackActivity.TAG, "feedback param is null");
                        return;
                    case 100003:
                        UiFeedBackActivity.this.showToast(R.string.n_feedback_success);
                        if (!UiFeedBackActivity.this.isFinishing()) {
                            UiFeedBackActivity.this.finish();
                        }
                        LogUtil.printInfoLog(UiFeedBackActivity.TAG, "feedback param checkout fail");
                        return;
                    case 100004:
                        UiFeedBackActivity.this.showToast(R.string.n_feedback_success);
                        if (!UiFeedBackActivity.this.isFinishing()) {
                            UiFeedBackActivity.this.finish();
                        }
                        LogUtil.printInfoLog(UiFeedBackActivity.TAG, "feedback time out");
                        return;
                    default:
                        UiFeedBackActivity.this.mFeedBackBTN.setClickable(true);
                        UiFeedBackActivity.this.showToast(R.string.n_feedback_success);
                        if (!UiFeedBackActivity.this.isFinishing()) {
                            UiFeedBackActivity.this.finish();
                        }
                        return;
                }
            } catch (RuntimeException e) {
                LogUtil.printErrorLog(UiFeedBackActivity.TAG, "RuntimeException: " + e.getMessage());
                UiFeedBackActivity.this.dismissPorgress();
                UiFeedBackActivity.this.showToast(R.string.n_feedback_success);
                if (!UiFeedBackActivity.this.isFinishing()) {
                    UiFeedBackActivity.this.finish();
                }
            }
        }
    };

    /**
     * Does nothing when showProgressDiaLog never created a dialog, because the field stays null
     * until then.
     */
    final void dismissPorgress() {
        LogUtil.printInfoLog(TAG, "mProgressDialog");
        if (this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
        }
    }

    /**
     * Runs the blocking network call off the main thread. Each call starts a new thread, and the
     * result comes back through mFeedHandler rather than through this method.
     */
    private void feedback() {
        LogUtil.printInfoLog(TAG, "feedback ");
        new Thread() {
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                LogUtil.printInfoLog(UiFeedBackActivity.TAG, "Thread is running.");
                UiFeedBackActivity.this.sendFeedbackRequest();
            }
        }.start();
    }

    /**
     * Used by onCreate and by the rating buttons so that choosing a rating closes the keyboard
     * opened for the text box.
     */
    private void hideSoftKeyboard() {
        View view = getCurrentFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && im != null) {
            // Without a focused view there is no window token, so nothing is hidden.
            im.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Wires the back arrow, the submit button and all four radio buttons to onClick, and sets the
     * starting state. The first button is checked, type is set to 1 to match it, and the text
     * cursor stays hidden until the box is touched.
     */
    private void initView() {
        this.scrollView = (ScrollView) findViewById(R.id.scrollview);
        this.back = (LinearLayout) findViewById(R.id.back_arrow);
        this.back.setOnClickListener(this);
        this.mFeedBackBTN = (Button) findViewById(R.id.submit);
        this.mFeedBackBTN.setOnClickListener(this);
        this.mFeedBackBTN.setClickable(true);
        this.mFeedBackBTN.setTextColor(getResources().getColor(R.color.n_white));
        this.type = 1;
        // The frame around the text box swaps its background with the box's focus in the focus
        // listener below, so it must be looked up before that listener is created.
        final View searchEditFrame = findViewById(R.id.iv_search_EditFrame);
        this.mEditText = (EditText) findViewById(R.id.editText);
        this.mEditText.setCursorVisible(false);
        this.radioGoodBTN = (RadioButton) findViewById(R.id.RadioButton1);
        this.radioNormalBTN = (RadioButton) findViewById(R.id.RadioButton2);
        this.radioUnawareBTN = (RadioButton) findViewById(R.id.RadioButton3);
        this.radioFailBTN = (RadioButton) findViewById(R.id.RadioButton4);
        this.radioGoodBTN.setOnClickListener(this);
        this.radioNormalBTN.setOnClickListener(this);
        this.radioUnawareBTN.setOnClickListener(this);
        this.radioFailBTN.setOnClickListener(this);
        this.radioGoodBTN.setChecked(true);
        // Touching the text box scrolls the page to its end so the box stays in view, shows the
        // cursor, and sets type 0 when no rating is checked. Returning false lets the EditText
        // handle the touch as usual.
        this.mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.printInfoLog(UiFeedBackActivity.TAG, "mEditText onclick");
                UiFeedBackActivity.scrollToBottom(UiFeedBackActivity.this.scrollView, null);
                UiFeedBackActivity.this.mEditText.setCursorVisible(true);
                if (!UiFeedBackActivity.this.radioGoodBTN.isChecked() && !UiFeedBackActivity.this.radioNormalBTN.isChecked() && !UiFeedBackActivity.this.radioUnawareBTN.isChecked() && !UiFeedBackActivity.this.radioFailBTN.isChecked()) {
                    UiFeedBackActivity.this.type = 0;
                    return false;
                }
                return false;
            }
        });
        // Any edit makes submit clickable and white again. The other two callbacks only log.
        this.mEditText.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                UiFeedBackActivity.this.mFeedBackBTN.setClickable(true);
                UiFeedBackActivity.this.mFeedBackBTN.setTextColor(UiFeedBackActivity.this.getResources().getColor(R.color.n_white));
                LogUtil.printInfoLog(UiFeedBackActivity.TAG, "beforeTextChanged:");
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.printInfoLog(UiFeedBackActivity.TAG, "onTextChanged:");
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                LogUtil.printInfoLog(UiFeedBackActivity.TAG, "afterTextChanged");
            }
        });
        this.mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override // android.view.View.OnFocusChangeListener
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchEditFrame.setBackgroundResource(R.drawable.search_input_bg_focus);
                } else {
                    searchEditFrame.setBackgroundResource(R.drawable.edit_bg);
                }
            }
        });
    }

    /**
     * Posting the scroll through a Handler on the calling thread's looper delays it until work
     * already queued there has run. The scrollView argument must be a ScrollView, or the cast
     * throws.
     */
    public static void scrollToBottom(final View scrollView, final View view2) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ((ScrollView) scrollView).fullScroll(130);
            }
        });
    }

    /**
     * Runs on the request thread. It fills a FeedBackReq with base info, type, the current SSID
     * when one is known, a new GPS object and the content when it is non-empty. It then calls the
     * feedback URL, passing 10000 twice, and reads resultCode from the JSON reply. For the handled
     * outcomes it posts exactly one message carrying the code string.
     */
    final void sendFeedbackRequest() {
        String resultCode;
        LogUtil.printInfoLog(TAG, "sendFeedbackRequest type： " + this.type);
        this.feedReq = new FeedBackReq();
        this.feedReq.setBase(GAFRequestMgr.getInst().createBaseInfo());
        this.feedReq.setType(this.type);
        if (!TextUtils.isEmpty(WifiInfoMgr.getCurrentSsid())) {
            this.feedReq.setSsId(WifiInfoMgr.getCurrentSsid());
        }
        this.feedReq.setGps(new GPS());
        if (!TextUtils.isEmpty(this.feedbackContent)) {
            this.feedReq.setContent(this.feedbackContent);
        }
        try {
            this.mapInfo.put("feedBackReq", this.feedReq);
            // The map is shared, so this put replaces any request left from an earlier send before
            // the call is made.
            String resp = GAFRequestMgr.getInst().callGAF(Urls.FEEDBACK_URL, this.mapInfo, 10000, 10000);
            JSONObject resObj = new JSONObject(resp);
            // Null is passed as the default here, and a null code takes the handler's catch path.
            resultCode = JsonTool.getString(resObj, "resultCode", null);
            LogUtil.printInfoLog(TAG, "resp: " + resp);
        } catch (NSPException e) {
            // Each of these caught failures still yields a code string, so the dialog is dismissed
            // and the screen closes even when the call or the parsing fails.
            resultCode = TIMEOUT;
            LogUtil.printErrorLog(TAG, "feedback NSPException: " + e.toString());
        } catch (JSONException e2) {
            resultCode = ERROR;
            LogUtil.printErrorLog(TAG, "JSONException:" + e2.toString());
        } catch (NullPointerException e3) {
            resultCode = ERROR;
            LogUtil.printErrorLog(TAG, "NullPointerException:" + e3.toString());
        }
        // The message goes to the handler created on the main thread, so the dialog and toast work
        // happens there rather than on this thread.
        Message msg = new Message();
        msg.obj = resultCode;
        this.mFeedHandler.sendMessage(msg);
    }

    /**
     * Shows a cancelable progress dialog unless the activity is finishing. When it is finishing,
     * mProgressDialog keeps its earlier value. The reference is kept so that mFeedHandler can
     * dismiss the dialog when the result arrives.
     */
    private void showProgressDiaLog() {
        LogUtil.printInfoLog(TAG, "showNoNewVersionDialog");
        if (!isFinishing()) {
            UiDialogBean bean = new UiDialogBean();
            bean.setMessage(getString(R.string.n_feedback_loading_tip));
            bean.setWindowAnimationsResId(-1);
            bean.setCancelable(true);
            bean.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override // android.content.DialogInterface.OnKeyListener
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        // Returning false lets the cancelable dialog
                        // close as usual. The request thread keeps running, so its result still
                        // reaches the handler and finishes the screen.
                        case KeyEvent.KEYCODE_BACK:
                            LogUtil.printInfoLog(UiFeedBackActivity.TAG, "onBackPressed");
                            // Pressing back while the dialog is up makes submit clickable and
                            // white again.
                            if (UiFeedBackActivity.this.mFeedBackBTN != null) {
                                UiFeedBackActivity.this.mFeedBackBTN.setClickable(true);
                                UiFeedBackActivity.this.mFeedBackBTN.setTextColor(UiFeedBackActivity.this.getResources().getColor(R.color.n_white));
                                break;
                            }
                            break;
                    }
                    return false;
                }
            });
            this.mProgressDialog = new UiBaseProgressDialog(bean, this);
            this.mProgressDialog.show();
        }
    }

    /**
     * Short toast built from a string resource. The handler calls it on the main thread.
     */
    final void showToast(int id) {
        Toast.makeText(this, getResources().getString(id), Toast.LENGTH_SHORT).show();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        LogUtil.printInfoLog(TAG, "onClick");
        // Dispatches on the clicked view's id. Unknown ids fall to default and do nothing.
        switch (v.getId()) {
            case R.id.back_arrow /* 2131427391 */:
                LogUtil.printInfoLog(TAG, "R.id.back_arrow");
                finish();
                return;
            case R.id.editText /* 2131427403 */:
                LogUtil.printInfoLog(TAG, "R.id.editText");
                return;
            case R.id.submit /* 2131427394 */:
                LogUtil.printInfoLog(TAG, "R.id.submit");
                // Without a network, nothing is sent and no dialog appears.
                if (!NetworkUtil.isNetworkAvailable()) {
                    showToast(R.string.network_noavailable);
                    return;
                }
                this.feedbackContent = this.mEditText.getText().toString();
                LogUtil.printInfoLog(TAG, "type: " + this.type + " content: " + this.feedbackContent);
                // Text is required only for type 0, that is, when the box was touched with no
                // rating chosen. A checked rating allows an empty message.
                if (this.type == 0 && TextUtils.isEmpty(this.feedbackContent)) {
                    showToast(R.string.n_feedback_nodata);
                    return;
                }
                if (!TextUtils.isEmpty(this.feedbackContent)) {
                    // Example: 220 ASCII characters encode to 220 bytes, which reaches MAX_LENGTH,
                    // so the text becomes its first 100 characters. 150 ASCII characters are 150
                    // bytes and are kept whole. Math.min keeps substring within the string's
                    // length.
                    byte[] AbContent = this.feedbackContent.getBytes();
                    try {
                        // Overlong feedback is cut down before it is sent
                        if (AbContent.length >= MAX_LENGTH) {
                            this.feedbackContent = this.feedbackContent.substring(0, Math.min(100, this.feedbackContent.length()));
                        }
                        LogUtil.printInfoLog(TAG, "feedbackContent: " + this.feedbackContent);
                    } catch (Exception e) {
                        LogUtil.printErrorLog(TAG, "Exception: " + e.getMessage());
                    }
                }
                // The dialog is created here on the main thread before the request thread starts,
                // so it already exists when the handler later runs on that same thread to dismiss
                // it.
                showProgressDiaLog();
                feedback();
                return;
            case R.id.RadioButton1 /* 2131427398 */:
                this.mFeedBackBTN.setClickable(true);
                this.mFeedBackBTN.setTextColor(getResources().getColor(R.color.n_white));
                // Each rating button makes submit clickable and stores its own type: 1 to 4 for
                // buttons 1 to 4. It also hides the cursor and closes the soft keyboard when the
                // button ends up checked.
                this.type = 1;
                this.mEditText.setCursorVisible(false);
                LogUtil.printInfoLog(TAG, "button1 :" + this.radioGoodBTN.isChecked());
                if (this.radioGoodBTN.isChecked()) {
                    hideSoftKeyboard();
                    return;
                }
                return;
            case R.id.RadioButton2 /* 2131427399 */:
                this.mFeedBackBTN.setClickable(true);
                this.mFeedBackBTN.setTextColor(getResources().getColor(R.color.n_white));
                this.type = 2;
                this.mEditText.setCursorVisible(false);
                LogUtil.printInfoLog(TAG, "button2 :" + this.radioNormalBTN.isChecked());
                if (this.radioNormalBTN.isChecked()) {
                    hideSoftKeyboard();
                    return;
                }
                return;
            case R.id.RadioButton3 /* 2131427400 */:
                this.mFeedBackBTN.setClickable(true);
                this.mFeedBackBTN.setTextColor(getResources().getColor(R.color.n_white));
                this.type = 3;
                this.mEditText.setCursorVisible(false);
                LogUtil.printInfoLog(TAG, "button3 :" + this.radioUnawareBTN.isChecked());
                if (this.radioUnawareBTN.isChecked()) {
                    hideSoftKeyboard();
                    return;
                }
                return;
            case R.id.RadioButton4 /* 2131427401 */:
                this.mFeedBackBTN.setClickable(true);
                this.mFeedBackBTN.setTextColor(getResources().getColor(R.color.n_white));
                this.type = 4;
                this.mEditText.setCursorVisible(false);
                LogUtil.printInfoLog(TAG, "button4 :" + this.radioFailBTN.isChecked());
                if (this.radioFailBTN.isChecked()) {
                    hideSoftKeyboard();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before setContentView, and initView's view lookups need
        // the layout that setContentView installs.
        super.onCreate(savedInstanceState);
        LogUtil.printInfoLog(TAG, "oncreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_more_feedback_activity);
        hideSoftKeyboard();
        initView();
    }

    @Override
    protected void onDestroy() {
        LogUtil.printInfoLog(TAG, "feedback onDestroy");
        // Resetting type to -1 marks the screen as torn down. It does not stop a request thread
        // that is already running.
        this.type = -1;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LogUtil.printInfoLog(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtil.printInfoLog(TAG, "onResume");
        // Giving the scroll view focus pulls it away from the EditText when the screen resumes, so
        // the text box's focus listener shows the unfocused frame background.
        this.scrollView.setFocusable(true);
        this.scrollView.setFocusableInTouchMode(true);
        this.scrollView.requestFocus();
        this.scrollView.requestFocusFromTouch();
        super.onResume();
    }
}
