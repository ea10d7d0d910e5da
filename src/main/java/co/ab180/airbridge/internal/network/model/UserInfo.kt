/*
 * Describes an external user: id, email, phone, alias and attribute maps, and a client-side
 * hashing flag, each bound to its JSON key and linked to UserInfoParser.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.UserInfoParser
import strings.StringTable

/**
 * Every property defaults to null, so UserInfo() is valid and null means unset. hashEnabled is
 * Boolean?, so unset stays distinct from false, and its JSON key is isClientSideHashed.
 */
@RuleWith(UserInfoParser::class)
internal data class UserInfo(
    @field:JsonField("externalUserID") val id: String? = null,
    @field:JsonField("externalUserEmail") val email: String? = null,
    @field:JsonField("externalUserPhone") val phone: String? = null,
    @field:JsonField("alias") val alias: Map<String, String>? = null,
    @field:JsonField("attributes") val attributes: Map<String, Any>? = null,
    @field:JsonField("isClientSideHashed") val hashEnabled: Boolean? = null
) {
    // Labels are looked up from the string table.
    override fun toString(): String =
        "${StringTable.get(19255)}$id${StringTable.get(19256)}$email${StringTable.get(19257)}" +
            "$phone${StringTable.get(19258)}$alias${StringTable.get(19259)}$attributes${StringTable.get(19260)}" +
            "$hashEnabled${StringTable.get(19261)}"
}
