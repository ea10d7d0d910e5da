// Stand-in for androidx.fragment.app.FragmentActivity (androidx fragment, served only as AAR):
// a plain Activity with the fragment manager the code asks for.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }
}
