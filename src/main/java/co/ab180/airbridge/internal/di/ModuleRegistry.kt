package co.ab180.airbridge.internal.di

import java.io.Closeable
import strings.StringTable

/**
 * A registry of [DependencyModule]s.
 */
class ModuleRegistry : Closeable {
    private val modules = mutableListOf<DependencyModule>()

    /**
     * Resolves a dependency of the specified type.
     * @throws DependencyException if no definition for the type is registered or it resolves to null.
     */
    fun <T> resolve(clazz: Class<T>): T {
        val typeName = clazz.name

        var instance: T? = null
        // Modules are searched in registration order, and the first module with a matching
        // definition wins. Within one module, the order among several matches is unspecified.
        for (module in modules) {
            val definition = module.definitions.find { it.matches(typeName) }

            if (definition != null) {
                @Suppress("UNCHECKED_CAST")
                instance = definition.resolveInstance() as T

                break
            }
        }

        // A matching definition that yields null is reported the same way as a missing one.
        return instance ?: throw DependencyException("${StringTable.get(7366)}${clazz.name}")
    }

    /**
     * Registers multiple modules with the container.
     */
    fun addModules(modules: List<DependencyModule>) {
        this.modules.addAll(modules)
    }

    /**
     * Resolves all dependencies of the specified type.
     */
    fun <T> resolveAll(clazz: Class<T>): List<T> {
        val typeName = clazz.name

        val instances = mutableListOf<T>()
        // Every matching definition in every module is resolved, and null results are skipped. The
        // list is empty when nothing matches.
        modules.forEach { module ->
            module.definitions.forEach { definition ->
                if (definition.matches(typeName)) {
                    @Suppress("UNCHECKED_CAST")
                    val instance = definition.resolveInstance() as? T
                    if (instance != null) {
                        instances.add(instance)
                    }
                }
            }
        }

        return instances
    }

    /**
     * Replaces all current modules with the provided ones.
     */
    fun replaceModules(modules: List<DependencyModule>) {
        // The replaced modules are not closed.
        this.modules.clear()
        this.modules.addAll(modules)
    }

    /**
     * Unregisters and closes the specified modules.
     */
    fun removeModules(modules: List<DependencyModule>) {
        // Each given module is closed even if it was not registered. remove drops only its first
        // occurrence.
        modules.forEach { module ->
            this.modules.remove(module)
            module.close()
        }
    }

    override fun close() {
        // Modules are closed before the list is cleared, so a closed registry resolves nothing.
        modules.forEach(Closeable::close)
        modules.clear()
    }
}
