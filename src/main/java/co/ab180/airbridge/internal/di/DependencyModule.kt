package co.ab180.airbridge.internal.di

import java.io.Closeable

/**
 * A module of dependency definitions.
 */
class DependencyModule : Closeable {
    /**
     * A hash set stores definitions that are equal by equals() only once, and its iteration order
     * is unspecified.
     */
    val definitions = hashSetOf<DependencyDefinition<*>>()

    /**
     * Defines and adds a [DependencyDefinition].
     */
    inline fun <reified T> define(noinline definition: () -> T): DependencyDefinition<T> {
        return DependencyDefinition(T::class.java, definition)
            .also(definitions::add)
    }

    override fun close() {
        // Closing a module closes each of its definitions.
        definitions.forEach(Closeable::close)
    }

    /**
     * Resolves a dependency of the specified type from the container.
     */
    inline fun <reified T> resolveFromContainer(): T {
        // This reads the global container, so it works only after ContainerHolder.initWith and
        // throws IllegalStateException before that.
        return ContainerHolder.getContainer()
            .registry.resolve(T::class.java)
    }
}
