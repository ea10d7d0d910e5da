package co.ab180.airbridge.internal.di

/**
 * Lazy access to the global container: the dependency is resolved on first use, so a property
 * may be declared before ContainerHolder.initWith runs.
 */
object ServiceLocator {
    fun <T> inject(clazz: Class<T>): Lazy<T> = lazy { ContainerHolder.getContainer().resolve(clazz) }

    inline fun <reified T> inject(): Lazy<T> = inject(T::class.java)
}
