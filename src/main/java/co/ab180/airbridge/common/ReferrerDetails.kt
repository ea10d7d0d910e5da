package co.ab180.airbridge.common

/**
 * An install referrer as a store or app reported it; timestamps in seconds, null where the source
 * gives none.
 */
class ReferrerDetails(
    val installReferrer: String?,
    val referrerClickTimestampSeconds: Long?,
    val installBeginTimestampSeconds: Long?,
)
