package co.ab180.airbridge.internal.di

import strings.StringTable

/**
 * A containers global holder. Initializes and holds a application global container of [DependencyModule]s.
 */
object ContainerHolder {
    private var container: DependencyContainer? = null

    /**
     * Initializes the container with the provided [ContainerBuilder].
     */
    private fun initialize(builder: ContainerBuilder) {
        // A second initialization throws; reset must run first.
        if (container != null) {
            throw IllegalStateException(StringTable.get(7547))
        }

        container = builder.container
    }

    /**
     * Returns the current [DependencyContainer].
     * @throws IllegalStateException if the container has not been initialized yet.
     */
    fun getContainer(): DependencyContainer {
        return checkNotNull(container) {
            StringTable.get(7548)
        }
    }

    /**
     * Initializes the container with the provided [ContainerBuilder] configuration.
     * @throws IllegalStateException if the container has already been initialized.
     */
    fun initWith(declaration: ContainerBuilder.() -> Unit): DependencyContainer {
        return synchronized(this) {
            ContainerBuilder.newBuilder().apply {
                // The container is installed before the declaration runs. If the declaration
                // throws, the container stays installed and a retry needs reset.
                initialize(this)

                declaration()
            }

            getContainer()
        }
    }

    /**
     * Registers new dependency [DependencyModule]s into the [DependencyContainer].
     */
    fun registerModules(dependencyModules: List<DependencyModule>) {
        // Throws IllegalStateException if initWith has not run yet.
        getContainer().registerAll(dependencyModules)
    }

    /**
     * Resets the container to its initial state.
     * This will close the current container and release all resources.
     */
    fun reset() {
        // Closing releases every module's definitions before the holder forgets the container, so
        // a later initWith starts from an empty one.
        container?.close()
        container = null
    }

    /**
     * Unregisters [DependencyModule]s from the [DependencyContainer].
     */
    fun unregisterModules(modules: List<DependencyModule>) {
        getContainer().unregisterAll(modules)
    }
}
