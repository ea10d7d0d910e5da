package co.ab180.airbridge.internal.di

/**
 * Builder for [DependencyContainer] that provides a fluent API for module registration.
 */
class ContainerBuilder private constructor() {
    /**
     * Each builder creates its container up front, so ContainerHolder can install it before any
     * modules are declared.
     */
    val container: DependencyContainer = DependencyContainer()

    /**
     * Sets a single module as the container's modules.
     */
    fun with(module: DependencyModule): ContainerBuilder {
        return withModules(listOf(module))
    }

    /**
     * Replaces the container's modules with the provided ones.
     */
    fun withModules(vararg modules: DependencyModule): ContainerBuilder {
        return withModules(modules.toList())
    }

    /**
     * Replaces the container's modules with the provided ones.
     */
    fun withModules(modules: List<DependencyModule>): ContainerBuilder {
        // Modules set earlier on this builder are discarded without being closed, so the last call
        // wins.
        container.replaceModules(modules)

        return this
    }

    /**
     * Resolves a dependency from the container.
     */
    inline fun <reified T> resolve(): T {
        // Throws DependencyException when no module defines T.
        return container.registry.resolve(T::class.java)
    }

    companion object {
        /**
         * Creates a new instance of [ContainerBuilder].
         */
        @JvmStatic
        fun newBuilder(): ContainerBuilder {
            return ContainerBuilder()
        }
    }
}
