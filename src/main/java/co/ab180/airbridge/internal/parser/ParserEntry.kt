package co.ab180.airbridge.internal.parser

import co.ab180.airbridge.internal.parser.json.BaseParser

/**
 * The parser named by the class's @RuleWith, given the class's @JsonField map (field name to JSON
 * key). Throws when the class has no @RuleWith or its parser cannot be created.
 */
internal class ParserEntry(clazz: Class<*>) {
    @Suppress("UNCHECKED_CAST")
    val parser: BaseParser<Any> = (clazz.getAnnotation(RuleWith::class.java)
        ?: throw IllegalArgumentException(clazz.name))
        .value.java.getDeclaredConstructor().newInstance() as BaseParser<Any>

    init {
        parser.setParseInfo(
            clazz.declaredFields.mapNotNull { field ->
                field.getAnnotation(JsonField::class.java)?.let { field.name to it.value }
            }.toMap()
        )
    }
}
