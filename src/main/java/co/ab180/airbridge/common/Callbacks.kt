/*
 * Callback shapes: a success receives a T, and a failure receives the Throwable.
 */
package co.ab180.airbridge.common

typealias OnSuccess<T> = (T) -> Unit

typealias OnFailure = (Throwable) -> Unit
