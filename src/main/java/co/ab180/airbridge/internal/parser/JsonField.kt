package co.ab180.airbridge.internal.parser

/**
 * The JSON key of a model field; ParserEntry and ReflectionMapper read it at run time.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class JsonField(val value: String)
