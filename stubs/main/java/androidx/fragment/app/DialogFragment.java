// Stand-in for androidx.fragment.app.DialogFragment (androidx fragment, served only as AAR): show
// builds the dialog from onCreateDialog over the manager's activity; dismiss closes it.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {
    private Dialog dialog;
    private Activity activity;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return null;
    }

    public Activity getActivity() {
        return activity;
    }

    public void show(FragmentManager manager, String tag) {
        activity = manager.activity;
        dialog = onCreateDialog(null);
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isAdded() {
        return dialog != null;
    }
}
