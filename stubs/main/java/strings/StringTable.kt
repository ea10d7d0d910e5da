/*
 * Stand-in for the hidden-string table, which the project does not have. A lookup returns an
 * opaque token made only from the index; registration leaves the fields as they are declared.
 */
package strings

object StringTable {
    @JvmStatic
    operator fun get(index: Int): String = "#$index"

    @JvmStatic
    fun decode(index: Int): String = get(index)

    @JvmStatic
    fun init(owner: Class<*>, index: Int) {}

    @JvmStatic
    fun fill(owner: Class<*>, index: Int) {}

    @JvmStatic
    fun load(owner: Class<*>, index: Int) {}

    @JvmStatic
    fun register(owner: Class<*>, index: Int) {}
}
