/*
 * Handles the dialog's OK press by reading the trimmed account, the password and the selected
 * province from the dialog's fields. It writes them to the dialog's preferences in one commit, and
 * only after that passes the same values to the dialog's listener.
 */
package com.nordetra.api.ctwifi;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Saves the account, the password (only when "save password" is checked) and the province, then
 * hands them to the dialog's listener.
 */
final class OkButtonListener implements DialogInterface.OnClickListener {
	private final AccountDialog dialog;

	OkButtonListener(AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		String username = dialog.usernameEdit.getText().toString().trim();
		String password = dialog.passwordEdit.getText().toString();
		ProvinceMapper.ProvinceItem province = (ProvinceMapper.ProvinceItem) dialog.provinceSpin.getSelectedItem();
		SharedPreferences.Editor editor = dialog.prefs.edit();
		editor.putString("USER_USERNAME", username);
		// A null checkbox counts as checked, so a dialog without the option always stores the
		// password. Unchecking it deletes any password saved earlier.
		if (dialog.savePassCheck == null || dialog.savePassCheck.isChecked()) {
			editor.putString("USER_PASSWORD", password);
		} else {
			editor.remove("USER_PASSWORD");
		}
		// With no province selected, any previously saved province is left as it was.
		if (province != null) {
			editor.putString("USER_PROVINCE", province.id);
		}
		// commit writes synchronously, so the values are stored before the listener runs.
		editor.commit();
		if (dialog.listener != null) {
			dialog.listener.onOK(username, password, province);
		}
	}
}
