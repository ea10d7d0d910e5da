/*
 * Maps simple class names to module instances that subclasses register and later look up by type.
 */
package co.ab180.airbridge.internal.modules

internal open class ModuleRegistry {

    @PublishedApi
    internal val modules = hashMapOf<String, Any>()

    open fun onCreate() = Unit

    open fun onDestroy() = Unit

    protected fun clear() {
        modules.clear()
    }

    /**
     * Looks up by the reified type's simple name, so asking for an interface finds its
     * implementer; an absent or mismatched entry gives null.
     */
    protected inline fun <reified T : Any> getModule(): T? =
        modules[T::class.java.simpleName] as? T

    protected fun registerAll(vararg modules: Any) {
        clear()
        modules.forEach {
            register(it)
        }
    }

    // A module is stored under its own class name and under the name of every interface it implements
    private fun register(module: Any) {
        // A duplicate name, including two modules sharing a directly implemented interface, throws
        // IllegalArgumentException and leaves earlier entries in place.
        if (modules.containsKey(module::class.java.simpleName)) {
            throw IllegalArgumentException()
        }

        modules[module::class.java.simpleName] = module

        module::class.java.interfaces.forEach {
            if (modules.containsKey(it.simpleName)) {
                throw IllegalArgumentException()
            }

            modules[it.simpleName] = module
        }
    }
}
