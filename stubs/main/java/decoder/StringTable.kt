/*
 * Stand-in for the hidden-string table, which the project does not have. A lookup returns an
 * opaque token made only from the index; registration leaves the fields as they are declared.
 */
package decoder

object StringTable {
    @JvmStatic
    fun decode(index: Int): String = "#$index"

    @JvmStatic
    fun register(owner: Class<*>, index: Int) {}
}
