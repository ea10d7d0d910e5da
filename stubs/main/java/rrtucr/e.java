/*
 * Stand-in for the hidden-string table, which the project does not have. A lookup returns an
 * opaque token made only from the index; registration leaves the fields as they are declared.
 */
package rrtucr;

public final class e {
    private e() {}

    public static String a(int index) {
        return "#" + index;
    }

    public static void a(Class<?> owner, int index) {}
}
