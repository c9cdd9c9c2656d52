package com.nordetra.api.ctwifi;

import android.view.View;

/**
 * On leaving the account field, trims it; the province follows through UsernameTextWatcher.
 */
final class UsernameFocusListener implements View.OnFocusChangeListener {
	private final AccountDialog dialog;

	UsernameFocusListener(AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			String text = dialog.usernameEdit.getText().toString();
			if (!text.equals(text.trim())) {
				dialog.usernameEdit.setText(text.trim());
			}
		}
	}
}
