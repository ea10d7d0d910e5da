/*
 * Implements the network API: each suspend method switches to Dispatchers.IO, builds a URL from
 * buildUrl plus this instance's appName, and opens a connection through openConnection with shared
 * headers and a timeout chosen per call. It then either posts a JSON body made by toRequestBody or
 * runs a plain request, and decodes the reply with parseResponse. The three tracking-link calls
 * share performTrackingLinkRequest. appName and appToken are fixed at construction, and the client
 * keeps no mutable state of its own.
 */
package co.ab180.airbridge.internal.api

import android.net.Uri
import co.ab180.airbridge.internal.network.body.EventBody
import co.ab180.airbridge.internal.network.body.EventChunk
import co.ab180.airbridge.internal.network.body.ReportChunk
import co.ab180.airbridge.internal.network.model.ReportConfig
import co.ab180.airbridge.internal.network.response.DeferredDeeplinkResult
import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkInfo
import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkResult
import co.ab180.airbridge.internal.network.response.TrackingLinkResult
import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.util.JsonUtils
import co.ab180.airbridge.internal.util.HttpResponse
import co.ab180.airbridge.internal.util.asHttpConnection
import co.ab180.airbridge.internal.util.executeRequest
import co.ab180.airbridge.internal.util.replaceQueryParameter
import co.ab180.airbridge.internal.util.sendRequest
import co.ab180.airbridge.internal.util.withDoOutput
import co.ab180.airbridge.internal.util.withHeader
import co.ab180.airbridge.internal.util.withTimeouts
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

internal class AirbridgeApiClient(
    private val appName: String,
    private val appToken: String,
    private val httpClient: HttpClient
) : AirbridgeApi {
    /**
     * Posts a JSON object whose only guaranteed key is linkKey, with a fixed 3000 ms timeout, and
     * parses the reply as a TrackingLinkResult.
     */
    private fun performTrackingLinkRequest(
        urlString: String,
        linkKey: String,
        rawLink: String,
        extraFields: Map<String, String> = emptyMap()
    ): TrackingLinkResult {
        val connection = openConnection(urlString, 3000)
            .withDoOutput(true)

        // Map.plus lets the right side win on a clash, so extraFields can override linkKey:
        // mapOf("k" to "a") + mapOf("k" to "b") holds "b".
        val payload = mapOf(linkKey to rawLink) + extraFields
        return connection.sendRequest(payload.toRequestBody())
            .responseBody
            .parseResponse<TrackingLinkResult>()
    }

    private fun buildUrl(path: String): String {
        // String.replace swaps every occurrence of the second value inside the first for path, so
        // each endpoint differs only in the path it passes.
        return rrtucr.e.a(16698).replace(
            rrtucr.e.a(16699),
            path
        )
    }

    private fun openConnection(urlString: String, timeout: Int): HttpURLConnection {
        // The same value is sent under two different header names.
        val acceptValue = rrtucr.e.a(16703)
        // The token header value is a fixed prefix followed by appToken, and the timeout is passed
        // for both arguments of withTimeouts.
        return httpClient.openConnection(URL(urlString))
            .asHttpConnection()
            .withHeader(rrtucr.e.a(16701), rrtucr.e.a(16700) + appToken)
            .withHeader(rrtucr.e.a(16702), acceptValue)
            .withHeader(rrtucr.e.a(16704), acceptValue)
            .withHeader(rrtucr.e.a(16705), rrtucr.e.a(16706))
            .withTimeouts(timeout, timeout)
    }

    // Maps and lists go through the JSON utilities, any other type through the registered parser.
    private inline fun <reified T> T.toRequestBody(): String {
        // The branch follows the static type argument seen at the call site, not the runtime class
        // of the receiver.
        return when (T::class) {
            Map::class -> JsonUtils.fromMap(this as Map<*, *>).toString()
            List::class -> JsonUtils.fromList(this as List<*>).toString()
            else -> JsonParser.toJsonObject(this as Any).toString()
        }
    }

    // Throws IllegalAccessException when the body cannot be turned into a T.
    private inline fun <reified T : Any> String?.parseResponse(): T {
        // Malformed JSON fails in the JSONObject or JSONArray constructor before any
        // branch-specific check runs.
        return when (T::class) {
            Map::class -> JsonUtils.toMap(JSONObject(this)) as T
            List::class -> JsonUtils.toList(JSONArray(this)) as? T
                ?: throw IllegalAccessException()
            else -> {
                val json = JSONObject(this)
                // A null result, whether from a missing converter or a failed cast, becomes
                // IllegalAccessException.
                JsonParser.getConverter(T::class.java)?.parser?.parse(json) as? T
                    ?: throw IllegalAccessException()
            }
        }
    }

    /**
     * Returns the raw HttpResponse without parsing it, so callers judge success themselves; 60 000
     * ms is the longest fixed timeout in this client.
     */
    override suspend fun sendEventChunk(requestedAt: Long, chunk: EventChunk): HttpResponse {
        return withContext(Dispatchers.IO) {
            val urlString = "${buildUrl(rrtucr.e.a(10831))}${rrtucr.e.a(10832)}$appName"
            // requestedAt travels as a decimal string header next to the serialized chunk.
            openConnection(urlString, 60_000)
                .withHeader(rrtucr.e.a(10833), requestedAt.toString())
                .withDoOutput(true)
                .sendRequest(chunk.toRequestBody())
        }
    }

    override suspend fun getDeferredDeeplink(body: EventBody): DeferredDeeplinkResult {
        return withContext(Dispatchers.IO) {
            // Device fields become query parameters in a fixed order on a GET-style request with
            // no body.
            val url = Uri.parse("${buildUrl(rrtucr.e.a(11224))}${rrtucr.e.a(11225)}$appName")
                .buildUpon()
                .apply {
                    appendQueryParameter(rrtucr.e.a(11226), body.deviceInfo.uuid)
                    appendQueryParameter(rrtucr.e.a(11227), body.deviceInfo.osName)
                    appendQueryParameter(rrtucr.e.a(11228), body.deviceInfo.osVersion)
                    appendQueryParameter(rrtucr.e.a(11229), body.deviceInfo.model)
                    appendQueryParameter(rrtucr.e.a(11230), body.deviceInfo.type)

                    // The gaid parameter is left out entirely when it is null, rather than being
                    // sent empty.
                    body.deviceInfo.gaid?.let {
                        appendQueryParameter(rrtucr.e.a(11231), it)
                    }
                }
                .build()

            val connection = openConnection(url.toString(), 15_000)
            // The return value of withHeader is ignored here, unlike the chained calls elsewhere.
            connection.withHeader(rrtucr.e.a(11232), body.sdkVersion)
            connection.executeRequest()
                .responseBody
                .parseResponse<DeferredDeeplinkResult>()
        }
    }

    override suspend fun sendReportChunk(
        config: ReportConfig,
        requestedAt: Long,
        chunk: ReportChunk
    ): HttpResponse {
        return withContext(Dispatchers.IO) {
            // config.path is appended after the app name and a slash, so one method serves every
            // report endpoint.
            val urlString = "${buildUrl(rrtucr.e.a(11193))}${rrtucr.e.a(11194)}$appName/${config.path}"
            openConnection(urlString, 30_000)
                .withDoOutput(true)
                .sendRequest(chunk.toRequestBody())
        }
    }

    override suspend fun getAttribution(
        gaid: String,
        timestamp: String,
        timeoutMillis: Int
    ): Map<String, String> {
        return withContext(Dispatchers.IO) {
            val url = Uri.parse("${buildUrl(rrtucr.e.a(11160))}${rrtucr.e.a(11161)}$appName")
                .replaceQueryParameter(rrtucr.e.a(11162), gaid)
                .replaceQueryParameter(rrtucr.e.a(11163), timestamp)
                .replaceQueryParameter(rrtucr.e.a(11164), true.toString())
                .toString()

            // Unlike the other calls, the timeout comes from the caller.
            val connection = openConnection(url, timeoutMillis)

            connection.executeRequest()
                .responseBody
                .parseResponse<Map<String, String>>()
        }
    }

    override suspend fun getTrackingLink(trackingLink: String, appName: String): TrackingLinkResult {
        return withContext(Dispatchers.IO) {
            // The parameter appName shadows the property; the URL holds the instance's appName
            // first, then the argument.
            val url = "${buildUrl(rrtucr.e.a(11137))}${rrtucr.e.a(11138)}${this@AirbridgeApiClient.appName}/${appName}"
            performTrackingLinkRequest(
                urlString = url,
                linkKey = rrtucr.e.a(11139),
                rawLink = trackingLink
            )
        }
    }

    override suspend fun generateTrackingLink(
        appName: String,
        option: Map<String, Any?>
    ): GeneratedTrackingLinkInfo {
        return withContext(Dispatchers.IO) {
            val data = mutableMapOf<String, Any?>().apply {
                putAll(option)
                // put runs after putAll, so appName replaces any same-named key already in option.
                put(rrtucr.e.a(11187), appName)
            }
            val urlString = "${buildUrl(rrtucr.e.a(11188))}${rrtucr.e.a(11189)}${this@AirbridgeApiClient.appName}${rrtucr.e.a(11190)}"

            // The non-null assertion on data throws NullPointerException when the parsed result
            // has no data.
            return@withContext openConnection(urlString, 15_000)
                .withDoOutput(true)
                .sendRequest(data.toRequestBody())
                .responseBody
                .parseResponse<GeneratedTrackingLinkResult>().data!!
        }
    }

    override suspend fun createTrackingLink(trackingLink: String): TrackingLinkResult {
        return withContext(Dispatchers.IO) {
            val url = "${buildUrl(rrtucr.e.a(11201))}${rrtucr.e.a(11202)}$appName${rrtucr.e.a(11203)}"
            performTrackingLinkRequest(
                urlString = url,
                linkKey = rrtucr.e.a(11206),
                rawLink = trackingLink,
                extraFields = mapOf(rrtucr.e.a(11204) to rrtucr.e.a(11205))
            )
        }
    }

    override suspend fun loadTrackingLink(trackingLink: String): TrackingLinkResult {
        return withContext(Dispatchers.IO) {
            val url = "${buildUrl(rrtucr.e.a(11144))}${rrtucr.e.a(11145)}$appName${rrtucr.e.a(11146)}"
            // It uses the same request shape as getTrackingLink, but only the instance appName
            // appears in the URL.
            performTrackingLinkRequest(
                urlString = url,
                linkKey = rrtucr.e.a(11147),
                rawLink = trackingLink
            )
        }
    }
}
