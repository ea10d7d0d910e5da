package co.ab180.airbridge.internal.network.model

/**
 * Where a report is sent: the last path segment of its URL.
 */
internal data class ReportConfig(val path: String)
