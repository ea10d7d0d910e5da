/*
 * Suspend calls to the backend. Event and report chunks return the raw HttpResponse, so the caller
 * reads the status, while the other calls return parsed results. Attribution takes its timeout in
 * milliseconds as an Int. requestedAt is the send time that goes with each chunk.
 */
package co.ab180.airbridge.internal.api

import co.ab180.airbridge.internal.network.body.EventBody
import co.ab180.airbridge.internal.network.body.EventChunk
import co.ab180.airbridge.internal.network.body.ReportChunk
import co.ab180.airbridge.internal.network.model.ReportConfig
import co.ab180.airbridge.internal.network.response.DeferredDeeplinkResult
import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkInfo
import co.ab180.airbridge.internal.network.response.TrackingLinkResult
import co.ab180.airbridge.internal.util.HttpResponse

internal interface AirbridgeApi {
    suspend fun sendEventChunk(requestedAt: Long, chunk: EventChunk): HttpResponse
    suspend fun getDeferredDeeplink(body: EventBody): DeferredDeeplinkResult
    suspend fun sendReportChunk(config: ReportConfig, requestedAt: Long, chunk: ReportChunk): HttpResponse
    suspend fun getAttribution(gaid: String, timestamp: String, timeoutMillis: Int): Map<String, String>
    suspend fun getTrackingLink(trackingLink: String, appName: String): TrackingLinkResult
    suspend fun generateTrackingLink(appName: String, option: Map<String, Any?>): GeneratedTrackingLinkInfo
    suspend fun createTrackingLink(trackingLink: String): TrackingLinkResult
    suspend fun loadTrackingLink(trackingLink: String): TrackingLinkResult
}
