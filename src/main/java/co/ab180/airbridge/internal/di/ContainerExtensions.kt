package co.ab180.airbridge.internal.di

import kotlin.reflect.KClass

/**
 * A shorthand for [registerType].
 */
inline fun <reified T> DependencyDefinition<*>.registerObjectType(): DependencyDefinition<*> {
    return registerType(T::class)
}

/**
 * Registers a type for the [DependencyDefinition].
 */
fun <T> DependencyDefinition<T>.registerType(clazz: KClass<*>): DependencyDefinition<T> {
    // Each added name is one more Class.name under which ModuleRegistry can match this definition,
    // for example an interface it implements.
    typeNames.add(clazz.java.name)

    return this
}

/**
 * Registers types for the [DependencyDefinition].
 * @param clazzSet an array of KClasses to register.
 */
fun DependencyDefinition<*>.registerTypes(clazzSet: Array<KClass<*>>): DependencyDefinition<*> {
    // The same name rule applies here, one entry per class in the array.
    val typeNames = clazzSet.map { it.java.name }

    this.typeNames.addAll(typeNames)

    return this
}
