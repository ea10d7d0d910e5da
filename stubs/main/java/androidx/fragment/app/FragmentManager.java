// Stand-in for androidx.fragment.app.FragmentManager (androidx fragment, served only as AAR):
// only the activity that dialog fragments are shown over.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentManager {
    final Activity activity;

    FragmentManager(Activity activity) {
        this.activity = activity;
    }
}
