package com.nordetra.api.ctwifi;

import android.content.DialogInterface;

final class CancelButtonListener implements DialogInterface.OnClickListener {
	private final AccountDialog dialog;

	CancelButtonListener(AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		if (dialog.listener != null) {
			dialog.listener.onCancel();
		}
	}
}
