/*
 * Turns stored state into request bodies. User info reads the preference store. Each stored event
 * becomes a piece whose header carries its signature, creation time as a string and secret id,
 * followed by the body and type code. Each log becomes a report piece tagged with its level.
 */
package co.ab180.airbridge.internal.api

import co.ab180.airbridge.internal.network.body.EventChunk
import co.ab180.airbridge.internal.network.body.EventPiece
import co.ab180.airbridge.internal.network.body.EventPieceHeader
import co.ab180.airbridge.internal.network.body.LogData
import co.ab180.airbridge.internal.network.body.ReportChunk
import co.ab180.airbridge.internal.network.body.ReportPiece
import co.ab180.airbridge.internal.network.model.UserInfo
import co.ab180.airbridge.internal.preferences.PreferenceStore
import co.ab180.airbridge.internal.storage.StoredEvent
import co.ab180.airbridge.internal.util.digest

/**
 * The user data as stored; with hashing on, id, email and phone go out as digests.
 */
internal fun buildUserInfo(prefs: PreferenceStore, hashEnabled: Boolean): UserInfo {
    // When hashing is on, a non-null value becomes its SHA-256 digest and null stays null. When
    // hashing is off, values pass unchanged, and the flag itself is also sent.
    fun String?.hashed() = if (hashEnabled) this?.digest("SHA-256") else this
    return UserInfo(
        prefs.getUserId().hashed(),
        prefs.getEmail().hashed(),
        prefs.getPhone().hashed(),
        prefs.getUserAliases().ifEmpty { null },
        prefs.getUserAttributes().ifEmpty { null },
        hashEnabled
    )
}

internal fun buildEventChunk(events: List<StoredEvent>) = EventChunk(events.map {
    EventPiece(EventPieceHeader(it.signature, it.getCreatedAt().toString(), it.secretId), it.body, it.getEventTypeCode())
})

internal fun buildReportChunk(logs: List<LogData>) = ReportChunk(logs.map { ReportPiece(it.logInfo.level, it) })
