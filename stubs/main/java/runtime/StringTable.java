/*
 * Stand-in for the hidden-string table, which the project does not have. Registration leaves the
 * fields as they are declared.
 */
package runtime;

public final class StringTable {
    private StringTable() {}

    public static void a(Class<?> owner, int index) {}
}
