/*
 * Carries a screen's width, height and density as non-null Int values, mapped to JSON keys of the
 * same names and linked to ScreenInfoParser.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.ScreenInfoParser
import strings.StringTable

/**
 * toString places four consecutive string-table labels around the three numbers.
 */
@RuleWith(ScreenInfoParser::class)
internal data class ScreenInfo(
    @field:JsonField("width") val width: Int,
    @field:JsonField("height") val height: Int,
    @field:JsonField("density") val density: Int
) {
    // Labels are looked up from the string table.
    override fun toString(): String =
        "${StringTable.get(27343)}$width${StringTable.get(27344)}$height${StringTable.get(27345)}" +
            "$density${StringTable.get(27346)}"
}
