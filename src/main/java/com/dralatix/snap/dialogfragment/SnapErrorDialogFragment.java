/*
 * Builds an alert dialog from values that newInstance stores in the fragment's arguments, so the
 * title, message, OK text and Cancel choice survive when the system recreates the fragment. Button
 * taps go to a listener set with setCallbackListener. The listener is a plain field and is not in
 * the arguments, so a recreated fragment has none until the caller sets it again, and taps in that
 * state only close the dialog.
 */
package com.dralatix.snap.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dralatix.multi.oracle.openworld16.R;

/**
 * A message with OK (its text given, else "OK") and, when asked, Cancel; the listener hears which.
 */
public class SnapErrorDialogFragment extends DialogFragment {

	public interface OnButtonClickListener {
		void onOkButtonClick();

		void onCancelButtonClick();
	}

	private OnButtonClickListener listener;

	/**
	 * Each value is stored under a fixed key that onCreateDialog reads back. A null okText is
	 * stored as it is and replaced there by the app's OK string.
	 */
	public static SnapErrorDialogFragment newInstance(String title, String message, String okText, boolean showCancel) {
		SnapErrorDialogFragment fragment = new SnapErrorDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("okText", okText);
		args.putBoolean("showCancel", showCancel);
		fragment.setArguments(args);
		return fragment;
	}

	public void setCallbackListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		String ok = args.getString("okText");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(args.getString("title")).setMessage(args.getString("message"))
				.setPositiveButton(ok == null ? getString(R.string.BUTTON_OK) : ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With no listener set, the tap only dismisses the dialog.
						if (listener != null) {
							listener.onOkButtonClick();
						}
					}
				});
		// getBoolean returns false for a missing key, so a fragment created without newInstance
		// shows no Cancel button.
		if (args.getBoolean("showCancel")) {
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onCancelButtonClick();
					}
				}
			});
		}
		return builder.create();
	}
}
