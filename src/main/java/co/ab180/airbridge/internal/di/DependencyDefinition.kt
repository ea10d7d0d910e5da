package co.ab180.airbridge.internal.di

import java.io.Closeable

/**
 * How to make one dependency: made on first resolve and kept until closed. It matches its own
 * class name and any type name registered for it.
 */
class DependencyDefinition<T>(clazz: Class<T>, private val definition: () -> T) : Closeable {
    val typeNames: MutableCollection<String> = hashSetOf(clazz.name)

    private var instance: T? = null

    fun matches(typeName: String): Boolean = typeName in typeNames

    fun resolveInstance(): T? = synchronized(this) {
        instance ?: definition().also { instance = it }
    }

    override fun close() {
        instance = null
    }
}
