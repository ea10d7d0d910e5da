package co.ab180.airbridge.internal.di

import java.io.Closeable

/**
 * Dependency injection container.
 * Manages module lifecycle and provides dependency resolution by type.
 */
class DependencyContainer : Closeable {
    @PublishedApi
    internal val registry = ModuleRegistry()

    /**
     * Resolves a dependency of the specified type.
     */
    fun <T> resolve(clazz: Class<T>): T {
        return registry.resolve(clazz)
    }

    /**
     * Resolves a dependency of the specified type.
     * @throws DependencyException if no instance could be resolved for the type.
     */
    inline fun <reified T> resolve(): T {
        return resolve(T::class.java)
    }

    /**
     * Registers a single module with the container.
     */
    fun register(module: DependencyModule) {
        // Modules are appended, so registering the same module twice lists it twice; resolve
        // returns the first match in registration order.
        registry.addModules(listOf(module))
    }

    /**
     * Registers multiple modules with the container.
     */
    fun registerAll(modules: List<DependencyModule>) {
        registry.addModules(modules)
    }

    /**
     * Resolves all dependencies of the specified type.
     */
    fun <T> resolveAll(clazz: Class<T>): List<T> {
        return registry.resolveAll(clazz)
    }

    /**
     * Resolves all dependencies of the specified type.
     */
    inline fun <reified T> resolveAll(): List<T> {
        return resolveAll(T::class.java)
    }

    /**
     * Replaces all current modules with the provided ones.
     */
    fun replaceModules(modules: List<DependencyModule>) {
        // The previous modules are dropped without being closed.
        registry.replaceModules(modules)
    }

    /**
     * Unregisters a single module from the container.
     */
    fun unregister(module: DependencyModule) {
        // The module is closed even if it was never registered.
        registry.removeModules(listOf(module))
    }

    /**
     * Resolves a dependency or returns null if not found.
     */
    fun <T> resolveOrNull(clazz: Class<T>): T? {
        // runCatching catches any exception raised while resolving, including one from a
        // definition's factory, not only a missing type.
        return runCatching { resolve(clazz) }.getOrNull()
    }

    /**
     * Resolves a dependency or returns null if not found.
     */
    inline fun <reified T> resolveOrNull(): T? {
        // This calls the registry directly but behaves the same as resolveOrNull(T::class.java).
        return runCatching { registry.resolve(T::class.java) }.getOrNull()
    }

    /**
     * Unregisters multiple modules from the container.
     */
    fun unregisterAll(modules: List<DependencyModule>) {
        registry.removeModules(modules)
    }

    /**
     * Closes the container and releases all resources.
     */
    override fun close() {
        // This closes every registered module and leaves the registry empty.
        registry.close()
    }

}
