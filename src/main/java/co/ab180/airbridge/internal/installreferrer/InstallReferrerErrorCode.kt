package co.ab180.airbridge.internal.installreferrer

/**
 * Why an install referrer could not be read.
 */
internal enum class InstallReferrerErrorCode {
    APP_NOT_FOUND,
    DATA_NOT_FOUND,
    COLUMN_NOT_FOUND,
    UNKNOWN
}
