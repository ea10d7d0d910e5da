/*
 * Configures an HttpURLConnection, runs one request on it and turns the response into an
 * HttpResponse or parsed JSON. A caller chains withHeader, withDoOutput and withTimeouts, each
 * returning the same connection. It then calls sendRequest, which writes an optional body, gzipped
 * when a header has a fixed value, or executeRequest, which writes none. Both log the request and
 * the timed response, throw HttpResponseException for any status outside 200..299, and rethrow
 * other failures after logging them; parseJson then decodes the body into a map, list or
 * converter-backed model.
 */
package co.ab180.airbridge.internal.util

import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.parser.JsonParser
import strings.StringTable
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URLConnection
import java.nio.charset.Charset
import java.util.zip.GZIPOutputStream
import org.json.JSONArray
import org.json.JSONObject

internal fun HttpURLConnection.withHeader(key: String, value: String): HttpURLConnection {
    return apply {
        this.setRequestProperty(key, value)
    }
}

internal fun HttpURLConnection.withDoOutput(newValue: Boolean): HttpURLConnection {
    return apply {
        this.doOutput = newValue
    }
}

internal fun HttpURLConnection.sendRequest(bodyString: String? = null, charset: Charset = Charsets.UTF_8): HttpResponse {
    try {
        requestMethod = StringTable.get(12747)
        // The body is null when empty, gzip-compressed when the header named by one StringTable
        // key holds the value of another, and otherwise plain bytes in the given charset.
        val bodyBytes = when {
            bodyString.isNullOrEmpty() -> null
            getRequestProperty(StringTable.get(12748)) == StringTable.get(12749) -> {
                val bodyOutputStream = ByteArrayOutputStream()
                // use closes the writer and so the GZIP stream, which writes the trailer; the byte
                // array has to be taken after that or the compressed data would be incomplete.
                GZIPOutputStream(bodyOutputStream).bufferedWriter(charset).use {
                    it.write(bodyString)
                }
                bodyOutputStream.toByteArray().also { bodyOutputStream.close() }
            }
            else -> bodyString.toByteArray(charset)
        }

        Logger.debug("${StringTable.get(12746)}$requestMethod${StringTable.get(12743)}$url${StringTable.get(12745)}$requestProperties${StringTable.get(12742)}$bodyString${StringTable.get(12744)}${bodyBytes?.size ?: 0}${StringTable.get(12751)}")
        // Timing starts before the body is written, so elapsedTime covers upload, server time and
        // reading the response.
        val startTime = ClockUtils.elapsedRealtime()

        // The output stream is opened even without a body, and the standard HttpURLConnection
        // rejects getOutputStream when doOutput is false, so withDoOutput(true) must come before
        // this call.
        outputStream.use {
            if (bodyBytes != null) {
                it.write(bodyBytes)
            }
        }

        // Reading responseCode finishes the exchange; a non-2xx status reads errorStream in the
        // platform default charset, not the request charset, and becomes an HttpResponseException.
        if (isErrorResponse()) {
            val errorText = String(errorStream.readBytes(), Charset.defaultCharset())
            val elapsedTime = ClockUtils.elapsedRealtime() - startTime
            Logger.debug("${StringTable.get(12755)}$requestMethod${StringTable.get(12743)}$url${StringTable.get(12754)}$responseCode${StringTable.get(12742)}$errorText${StringTable.get(12753)}$elapsedTime${StringTable.get(12752)}")
            throw HttpResponseException(this.responseCode, errorText)
        }

        val responseText = String(inputStream.readBytes(), Charset.defaultCharset())
        val elapsedTime = ClockUtils.elapsedRealtime() - startTime
        Logger.debug("${StringTable.get(12755)}$requestMethod${StringTable.get(12743)}$url${StringTable.get(12754)}$responseCode${StringTable.get(12742)}$responseText${StringTable.get(12753)}$elapsedTime${StringTable.get(12752)}")
        return HttpResponse(this.responseCode, this.responseMessage ?: StringTable.get(12756), responseText)
    } catch (e: Throwable) {
        if (e !is HttpResponseException) {
            Logger.warning("${StringTable.get(12757)}$requestMethod${StringTable.get(12743)}$url${StringTable.get(12758)}$e}")
        }
        throw e
    }
}

/**
 * Follows the flow of sendRequest without any body; the responseCode read in isErrorResponse
 * connects and fetches the response, so the timer spans the whole round trip.
 */
internal fun HttpURLConnection.executeRequest(): HttpResponse {
    try {
        requestMethod = StringTable.get(12738)
        Logger.debug("${StringTable.get(12737)}$requestMethod${StringTable.get(12733)}$url${StringTable.get(12736)}$requestProperties}")
        val startTime = ClockUtils.elapsedRealtime()

        if (isErrorResponse()) {
            val errorText = String(errorStream.readBytes(), Charset.defaultCharset())
            val elapsedTime = ClockUtils.elapsedRealtime() - startTime
            Logger.debug("${StringTable.get(12735)}$requestMethod${StringTable.get(12733)}$url${StringTable.get(12732)}$errorText${StringTable.get(12740)}$elapsedTime${StringTable.get(12739)}")
            throw HttpResponseException(responseCode, errorText)
        }

        val responseText = String(inputStream.readBytes(), Charset.defaultCharset())
        val elapsedTime = ClockUtils.elapsedRealtime() - startTime
        Logger.debug("${StringTable.get(12734)}$requestMethod${StringTable.get(12733)}$url${StringTable.get(12731)}$responseCode${StringTable.get(12730)}$responseText${StringTable.get(12740)}$elapsedTime${StringTable.get(12739)}")
        return HttpResponse(responseCode, responseMessage ?: StringTable.get(12741), responseText)
    } catch (e: Throwable) {
        if (e !is HttpResponseException) {
            Logger.warning("${StringTable.get(12735)}$requestMethod${StringTable.get(12733)}$url${StringTable.get(12732)}$e}")
        }
        throw e
    }
}

/**
 * T::class is compared exactly, so the Map and List branches apply only when T is declared as
 * those interfaces; a type such as HashMap falls through to the converter branch.
 */
internal inline fun <reified T : Any> HttpResponse.parseJson(): T {
    val bodyString = responseBody
    return when (T::class) {
        Map::class -> {
            // This cast is unchecked, so the Map branch does not throw at the cast, while a
            // malformed body still throws from the JSONObject constructor.
            JSONObject(bodyString).let(JsonUtils::toMap) as T
        }
        List::class -> {
            // A result that is not a T gives IllegalAccessException rather than a
            // ClassCastException.
            JSONArray(bodyString).let(JsonUtils::toList) as? T ?: throw IllegalAccessException()
        }
        else -> {
            val jsonObject = JSONObject(bodyString)
            // A missing converter, a missing parser or a result of the wrong type all become null
            // and end in the same IllegalAccessException.
            JsonParser.getConverter(T::class.java)?.parser?.parse(jsonObject) as? T ?: throw IllegalAccessException()
        }
    }
}

internal fun HttpURLConnection.withTimeouts(connectTimeout: Int, readTimeout: Int): HttpURLConnection {
    return apply {
        this.connectTimeout = connectTimeout
        this.readTimeout = readTimeout
    }
}

/**
 * Throws ClassCastException for a connection that is not HTTP, e.g. one opened on a file: URL.
 */
internal fun URLConnection.asHttpConnection(): HttpURLConnection {
    return this as HttpURLConnection
}

internal fun HttpURLConnection.isErrorResponse(): Boolean {
    return !isSuccessResponse()
}

internal fun HttpURLConnection.isSuccessResponse(): Boolean {
    // Only 2xx counts as success; e.g. 204 succeeds, while 304 and every other 3xx that reaches
    // here is treated as an error.
    return responseCode in 200..299
}
