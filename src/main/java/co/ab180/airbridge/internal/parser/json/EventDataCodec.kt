/*
 * Converts an EventData to and from a flat JSONObject. Each scalar field goes under a key taken
 * from StringTable and passed through mapFieldName, and the three nested records are handed to
 * JsonParser in both directions. serialize and parse look their keys up at separate table indices,
 * so a field survives a round trip only if both indices give the same name. Editing one side alone
 * makes that field vanish on read.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.EventData
import co.ab180.airbridge.internal.network.model.GoalData
import co.ab180.airbridge.internal.network.model.InstallReferrerData
import co.ab180.airbridge.internal.network.model.MetaInstallReferrerData
import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.util.JsonUtils
import strings.StringTable

import org.json.JSONObject

internal class EventDataCodec : BaseParser<EventData>() {

    override fun serialize(src: EventData): JSONObject {
        return newJsonObject().apply {
            put(StringTable.get(5603).mapFieldName(), src.sessionId)
            put(StringTable.get(5604).mapFieldName(), src.sessionStartTimestamp)
            put(StringTable.get(5605).mapFieldName(), src.sessionTimeoutMillis)
            put(StringTable.get(5606).mapFieldName(), src.triggeredBy)
            put(StringTable.get(5607).mapFieldName(), src.deeplink)
            put(StringTable.get(5608).mapFieldName(), src.isUniversalTrackingLink)
            put(StringTable.get(5609).mapFieldName(), src.installTimestamp)
            put(StringTable.get(5610).mapFieldName(), src.installBeginTimestamp)
            put(StringTable.get(5611).mapFieldName(), src.referrer)
            put(StringTable.get(5612).mapFieldName(), src.referrerClickTimestamp)
            put(StringTable.get(5613).mapFieldName(), src.pushToken)
            // When a nested record is null, let yields null and org.json's put removes the key, so
            // the record is left out rather than written as JSON null.
            put(
                StringTable.get(5614).mapFieldName(),
                src.metaInstallReferrerData?.let { JsonParser.toJsonObject(it) }
            )
            put(
                StringTable.get(5615).mapFieldName(),
                src.installReferrerData?.let { JsonParser.toJsonObject(it) }
            )
            put(StringTable.get(5616).mapFieldName(), src.appMarketIdentifier)
            put(StringTable.get(5617).mapFieldName(), src.appStorePackageName)
            // goalData takes the same path, so a non-null GoalData always appears as a child
            // object, even if all of its own fields are omitted.
            put(
                StringTable.get(5618).mapFieldName(),
                src.goalData?.let { JsonParser.toJsonObject(it) }
            )
        }
    }

    /**
     * The three session fields use org.json opt getters, so a missing key becomes an empty string
     * or 0. For example, an object lacking the timeout key gives sessionTimeoutMillis 0 instead of
     * an error.
     */
    override fun parse(jsonObject: JSONObject): EventData {
        // Nested records are read with optJSONObject, which returns null for a missing key or a
        // non-object value, so those fields stay null instead of failing the whole parse.
        return EventData(
            sessionId = jsonObject.optString(StringTable.get(5619).mapFieldName()),
            sessionStartTimestamp = jsonObject.optLong(StringTable.get(5620).mapFieldName()),
            sessionTimeoutMillis = jsonObject.optLong(StringTable.get(5621).mapFieldName()),
            triggeredBy = JsonUtils.getString(jsonObject, StringTable.get(5622).mapFieldName()),
            deeplink = JsonUtils.getString(jsonObject, StringTable.get(5623).mapFieldName()),
            isUniversalTrackingLink = JsonUtils.getBoolean(jsonObject, StringTable.get(5624).mapFieldName()),

            installTimestamp = JsonUtils.getLong(jsonObject, StringTable.get(5625).mapFieldName()),
            installBeginTimestamp = JsonUtils.getLong(jsonObject, StringTable.get(5626).mapFieldName()),
            referrer = JsonUtils.getString(jsonObject, StringTable.get(5627).mapFieldName()),
            referrerClickTimestamp = JsonUtils.getLong(jsonObject, StringTable.get(5628).mapFieldName()),
            pushToken = JsonUtils.getString(jsonObject, StringTable.get(5629).mapFieldName()),
            metaInstallReferrerData = jsonObject.optJSONObject(StringTable.get(5630).mapFieldName())?.let { JsonParser.fromJsonObject<MetaInstallReferrerData>(it) },
            installReferrerData = jsonObject.optJSONObject(StringTable.get(5631).mapFieldName())?.let { JsonParser.fromJsonObject<InstallReferrerData>(it) },
            appMarketIdentifier = JsonUtils.getString(jsonObject, StringTable.get(5632).mapFieldName()),
            appStorePackageName = JsonUtils.getString(jsonObject, StringTable.get(5633).mapFieldName()),
            goalData = jsonObject.optJSONObject(StringTable.get(5634).mapFieldName())?.let { JsonParser.fromJsonObject<GoalData>(it) }
        )
    }
}
