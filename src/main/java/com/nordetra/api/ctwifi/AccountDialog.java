/*
 * Shows a login form built in code and prefilled from the SP_NAME preferences. When not forced and
 * a saved username and password exist, it skips the form and hands them straight to the listener.
 * On first display onGetView builds the widgets (loading strings through onLoadString) and
 * onBindData fills them; the same view is then reused for every later dialog. The OK and Cancel
 * button listeners receive this instance and read the input fields it holds. onGetView, onBindData
 * and onLoadString are protected, so an override can supply its own widgets through bindView or
 * the setters.
 */
package com.nordetra.api.ctwifi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * 登陆信息对话框
 */
public class AccountDialog {
	/**
	 * Filled by onLoadString from the locale bundle and platform strings; they stay null or 0
	 * until it runs, and showLoginDialog uses the title and icon.
	 */
	protected String DLG_TITLE;
	protected String DLG_LABEL_USERNAME;
	protected String DLG_LABEL_PASSWORD;
	protected String DLG_LABEL_PROVINCE;
	protected String DLG_LABEL_SAVEPASS;
	protected String DLG_HINT_USERNAME;
	protected String DLG_HINT_PASSWORD;
	protected String DLG_LABEL_CANCEL;
	protected String DLG_LABEL_OK;
	protected int DLG_ICON;

	protected EditText getPasswordEdit() {
		return passwordEdit;
	}

	protected Spinner getProvinceSpin() {
		return provinceSpin;
	}

	protected CheckBox getSavePassCheck() {
		return savePassCheck;
	}

	protected EditText getUsernameEdit() {
		return usernameEdit;
	}

	protected void setPasswordEdit(EditText passwordEdit) {
		this.passwordEdit = passwordEdit;
	}

	protected void setProvinceSpin(Spinner provinceSpin) {
		this.provinceSpin = provinceSpin;
	}

	protected void setSavePassCheck(CheckBox savePassCheck) {
		this.savePassCheck = savePassCheck;
	}

	protected void setUsernameEdit(EditText usernameEdit) {
		this.usernameEdit = usernameEdit;
	}

	private Context context;

	/**
	 * Set by onGetView, bindView or the setters; onBindData and the button listeners work on
	 * whatever views are stored here.
	 */
	EditText usernameEdit;

	EditText passwordEdit;

	Spinner provinceSpin;

	CheckBox savePassCheck;

	SharedPreferences prefs;

	ProvinceMapper provinceMapper;

	private View dialogView;

	IDialogListener listener;

	/**
	 * Gets the shared ProvinceMapper and opens the SP_NAME preferences that hold the saved
	 * username, password and province.
	 */
	public AccountDialog(Context context, IDialogListener listener) {
		this.context = context;
		this.listener = listener;
		provinceMapper = ProvinceMapper.getInstance(context);
		prefs = context.getSharedPreferences(CtWifiApi.SP_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Lets an overriding onGetView inject its own widgets before onBindData runs; savePassCheck
	 * may be null, which onBindData tolerates.
	 */
	protected void bindView(EditText usernameEdit, EditText passwordEdit,
			Spinner provinceSpin, CheckBox savePassCheck) {
		this.usernameEdit = usernameEdit;
		this.passwordEdit = passwordEdit;
		this.provinceSpin = provinceSpin;
		this.savePassCheck = savePassCheck;
	}

	/**
	 * Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 5 dip at density
	 * 2.75 gives 13.75 + 0.5 = 14.25, so 14.
	 */
	protected int dip2px(float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	protected View getDialogView() {
		return this.dialogView;
	}

	/**
	 * Each getSaved* method returns null when its key has never been stored.
	 */
	public String getSavedPassword() {
		return prefs.getString("USER_PASSWORD", null);
	}

	public String getSavedProvince() {
		return prefs.getString("USER_PROVINCE", null);
	}

	public String getSavedUsername() {
		return prefs.getString("USER_USERNAME", null);
	}

	/**
	 * Requires the four view fields to be set first. The province list is copied once so the
	 * adapter, the later indexOf lookup and the username watcher all share the same item list.
	 */
	protected void onBindData() {
		List<ProvinceMapper.ProvinceItem> provinces = new ArrayList<ProvinceMapper.ProvinceItem>(
				provinceMapper.getProvinces());
		ArrayAdapter<ProvinceMapper.ProvinceItem> adapter = new ArrayAdapter<ProvinceMapper.ProvinceItem>(
				context, android.R.layout.simple_spinner_item, provinces);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpin.setAdapter(adapter);

		usernameEdit.addTextChangedListener(new UsernameTextWatcher(this,
				provinces));
		usernameEdit
				.setOnFocusChangeListener(new UsernameFocusListener(this));

		String username = getSavedUsername();
		String password = getSavedPassword();
		usernameEdit.setText(username);
		passwordEdit.setText(password);
		// The saved province restores the spinner only when matchProvinceId finds no province in
		// the username itself.
		if (provinceMapper.matchProvinceId(username) == null) {
			ProvinceMapper.ProvinceItem province = provinceMapper
					.getProvince(getSavedProvince());
			provinceSpin.setSelection(provinces.indexOf(province));
		}
		// The box is ticked exactly when a password was saved.
		if (savePassCheck != null)
			savePassCheck.setChecked(password != null);
	}

	/**
	 * Calls onLoadString first because every label and hint below comes from those fields; the
	 * layout stacks username, password, province spinner and save-password box vertically.
	 */
	protected View onGetView() {
		onLoadString();

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(dip2px(10), 0, dip2px(10), 0);
		TextView tv = new TextView(context);
		tv.setText(DLG_LABEL_USERNAME);
		tv.setTextSize(14);
		usernameEdit = new EditText(context);
		usernameEdit .setSingleLine();
		usernameEdit .setHint(DLG_HINT_USERNAME);
		TextView tv2 = new TextView(context);
		tv2.setText(DLG_LABEL_PASSWORD);
		tv2.setTextSize(14);
		passwordEdit = new EditText(context);
		// The password variation makes the field mask what is typed.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setHint(DLG_HINT_PASSWORD);
		TextView tv3 = new TextView(context);
		tv3.setTextSize(14);
		tv3.setText(DLG_LABEL_PROVINCE);
		provinceSpin = new Spinner(context);
		savePassCheck = new CheckBox(context);
		savePassCheck.setText(DLG_LABEL_SAVEPASS);
		ll.addView(tv);
		ll.addView(usernameEdit);
		ll.addView(tv2);
		ll.addView(passwordEdit);
		ll.addView(tv3);
		ll.addView(provinceSpin);
		ll.addView(savePassCheck);
		return ll;
	}

	/**
	 * The bundle is chosen by the device locale, and getString throws MissingResourceException if
	 * a key is absent; the icon is the application's own and OK/Cancel come from the platform.
	 */
	protected void onLoadString() {
		ResourceBundle bundles = ResourceBundle
				.getBundle("com.nordetra.api.ctwifi.res.ctwifi_account_str",
						context.getResources().getConfiguration().locale);
		DLG_TITLE = bundles.getString("dlg_title");
		DLG_LABEL_USERNAME = bundles.getString("dlg_label_username");
		DLG_LABEL_PASSWORD = bundles.getString("dlg_label_password");
		DLG_LABEL_PROVINCE = bundles.getString("dlg_label_province");
		DLG_LABEL_SAVEPASS = bundles.getString("dlg_label_savepass");
		DLG_HINT_USERNAME = bundles.getString("dlg_hint_username");
		DLG_HINT_PASSWORD = bundles.getString("dlg_hint_password");
		DLG_ICON = context.getApplicationInfo().icon;
		DLG_LABEL_CANCEL = context.getString(android.R.string.cancel);
		DLG_LABEL_OK = context.getString(android.R.string.ok);
	}

	protected void setDialogView(View dialogView) {
		this.dialogView = dialogView;
	}

	/**
	 * 显示登陆信息对话框
	 * 
	 * @param force
	 *            是否强制显示对话框
	 */
	public void showLoginDialog(boolean force) {
		// The form appears when forced or when either saved value is null or empty, e.g. a saved
		// username with an empty password still shows it.
		String username = getSavedUsername();
		String password = getSavedPassword();
		boolean flag = force || username == null || "".equals(username)
				|| password == null || "".equals(password);

		if (flag) {
			// Built and bound once per instance, so a reopened dialog keeps what was typed before.
			if (dialogView == null) {
				dialogView = onGetView();
				onBindData();
			}
			// A view can have only one parent, and the previous dialog may still hold it, so it is
			// detached before being set on the new dialog.
			if (dialogView.getParent() instanceof ViewGroup) {
				((ViewGroup) dialogView.getParent()).removeView(dialogView);
			}
			new AlertDialog.Builder(context)
					.setIcon(DLG_ICON)
					.setTitle(DLG_TITLE)
					.setView(dialogView)
					.setNegativeButton(android.R.string.cancel,
							new CancelButtonListener(this))
					.setPositiveButton(android.R.string.ok,
							new OkButtonListener(this)).show();
		} else {
			// Silent path: the province comes from the username first, then from the saved
			// province; nothing is reported when listener is null.
			String provinceid = provinceMapper.matchProvinceId(username);
			if (provinceid == null)
				provinceid = getSavedProvince();
			if (listener != null)
				listener.onOK(username, password,
						provinceMapper.getProvince(provinceid));
		}
	}

	/**
	 * 登陆信息侦听器
	 */
	public interface IDialogListener {
		/**
		 * 当用户取消填写登陆信息时调用
		 */
		void onCancel();

		/**
		 * 当用户确认已填写了登陆信息时调用
		 * 
		 * @param username
		 *            用户填写的帐号
		 * @param password
		 *            用户填写的密码
		 * @param province
		 *            用户所在省的相关信息
		 */
		void onOK(String username, String password, ProvinceMapper.ProvinceItem province);
	}
}
