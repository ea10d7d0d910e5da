package co.ab180.airbridge.internal.parser

import co.ab180.airbridge.internal.parser.json.BaseParser
import kotlin.reflect.KClass

/**
 * The parser that JsonParser builds for a model class.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class RuleWith(val value: KClass<out BaseParser<*>>)
