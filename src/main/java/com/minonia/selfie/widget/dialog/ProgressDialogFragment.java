/*
 * Wraps a ProgressDialog in a DialogFragment, showing the message only when one was given. The
 * message is kept in an instance field, not in the fragment arguments, so it exists only on the
 * instance that newInstance made.
 */
package com.minonia.selfie.widget.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A spinning progress dialog, with an optional message.
 */
public class ProgressDialogFragment extends DialogFragment {

    private String mMessage;

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.mMessage = message;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);
        // newInstance() leaves the message null, and then the dialog gets no message at all.
        if (mMessage != null) {
            dialog.setMessage(mMessage);
        }
        return dialog;
    }
}
