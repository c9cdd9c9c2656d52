/*
 * Runs after every edit of the account field and looks up the province named by the typed suffix
 * through the dialog's ProvinceMapper. A match is selected in the spinner; the two earlier
 * callbacks do nothing.
 */
package com.nordetra.api.ctwifi;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

/**
 * When the typed account names its province, selects it in the spinner and locks the spinner.
 */
final class UsernameTextWatcher implements TextWatcher {
	private final AccountDialog dialog;
	private final List<ProvinceMapper.ProvinceItem> provinces;

	UsernameTextWatcher(AccountDialog dialog, List<ProvinceMapper.ProvinceItem> provinces) {
		this.dialog = dialog;
		this.provinces = provinces;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		ProvinceMapper.ProvinceItem item = dialog.provinceMapper.getProvince(
				dialog.provinceMapper.matchProvinceId(s.toString()));
		if (item != null) {
			// indexOf depends on ProvinceItem's id-based equality to find the entry in this list.
			dialog.provinceSpin.setSelection(provinces.indexOf(item));
		}
		// Because this runs on every edit, deleting the suffix re-enables the spinner and leaves
		// the last selection in place.
		dialog.provinceSpin.setEnabled(item == null);
	}
}
