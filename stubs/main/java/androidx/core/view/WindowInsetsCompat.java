/*
 * Stand-in for androidx.core (served only as AAR): wraps the platform WindowInsets. Only the
 * members that the project calls.
 */
package androidx.core.view;

import android.view.WindowInsets;

public class WindowInsetsCompat {
    private final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public int getStableInsetTop() {
        return insets.getStableInsetTop();
    }

    public int getStableInsetBottom() {
        return insets.getStableInsetBottom();
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }
}
