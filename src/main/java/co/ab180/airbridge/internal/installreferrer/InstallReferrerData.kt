/*
 * Holds a referrer string, a timestamp in seconds and isCT, each nullable.
 */
package co.ab180.airbridge.internal.installreferrer

data class InstallReferrerData(val installReferrer: String?, val actualTimestampSeconds: Long?, val isCT: Int?)
