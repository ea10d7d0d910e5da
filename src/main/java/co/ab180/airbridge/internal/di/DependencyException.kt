package co.ab180.airbridge.internal.di

/**
 * Thrown when no definition gives an instance of the asked type.
 */
class DependencyException(message: String) : RuntimeException(message)
