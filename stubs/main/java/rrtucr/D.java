/*
 * Stand-in for a holder that hides a call, which the project does not have. It changes nothing.
 */
package rrtucr;

import android.view.Window;

public final class D {
    private D() {}

    public static void a(Window window, int flags) {}
}
