/*
 * Keeps the SDK's stored user and device state in step with its server calls. Events are
 * serialized, checked against the buffer limits, signed when enabled and stored in the event
 * buffer. They are later sent in batches whose size adapts, with a minimum interval between sends.
 * Attribution, deferred deeplinks and tracking links go through the injected API, and their
 * results and fetch flags are saved in the preference store so later calls can reuse them. Logs
 * buffered by priority are sent as report chunks and then cleared. domainMatcher reads context and
 * option while the object is being built, so both must be registered in the service locator before
 * construction.
 */
package co.ab180.airbridge.internal

import android.content.Context
import android.net.Uri
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.internal.api.AirbridgeApi
import co.ab180.airbridge.internal.api.buildEventChunk
import co.ab180.airbridge.internal.api.buildReportChunk
import co.ab180.airbridge.internal.api.buildUserInfo
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.device.AttributionRepository
import co.ab180.airbridge.internal.network.body.EventBody
import co.ab180.airbridge.internal.network.body.LogData
import co.ab180.airbridge.internal.network.body.LogInfo
import co.ab180.airbridge.internal.network.model.EventType
import co.ab180.airbridge.internal.network.model.LogSeverity
import co.ab180.airbridge.internal.network.model.ReportConfig
import co.ab180.airbridge.internal.network.response.TrackingLinkResult
import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.push.EventRepository
import co.ab180.airbridge.internal.signature.SignatureGenerator
import co.ab180.airbridge.internal.storage.EventBuffer
import co.ab180.airbridge.internal.preferences.PreferenceStore
import co.ab180.airbridge.internal.thirdparty.facebook.FacebookDeferredAppLink
import co.ab180.airbridge.internal.tracking.EventSeed
import co.ab180.airbridge.internal.tracking.SessionState
import co.ab180.airbridge.internal.util.AirbridgeOptionMapper
import co.ab180.airbridge.internal.util.ByteSize
import co.ab180.airbridge.internal.util.DomainMatcher
import co.ab180.airbridge.internal.util.HttpResponseException
import co.ab180.airbridge.internal.util.LogTags
import co.ab180.airbridge.internal.util.JsonUtils
import co.ab180.airbridge.internal.util.VersionUtils
import co.ab180.airbridge.internal.util.BatchSizer
import co.ab180.airbridge.internal.util.ClockUtils
import co.ab180.airbridge.internal.util.collectCustomDomains
import co.ab180.airbridge.throwable.AirbridgeHttpResponseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Implements InstallRepository. Most setters and clearers hand their work straight to the
 * preference store. The networked methods keep their progress in the store, so the flags they
 * write decide whether a later call does anything.
 */
internal class AirbridgeCore : InstallRepository {

    private val context: Context by ServiceLocator.inject(Context::class.java)
    private val option: AirbridgeOption by ServiceLocator.inject(AirbridgeOption::class.java)
    private val api: AirbridgeApi by ServiceLocator.inject(AirbridgeApi::class.java)
    private val eventBuffer: EventBuffer by ServiceLocator.inject(EventBuffer::class.java)
    private val attribution: AttributionRepository by ServiceLocator.inject(AttributionRepository::class.java)
    private val userPrefs: PreferenceStore by ServiceLocator.inject(PreferenceStore::class.java)

    /**
     * Used only to format event and request times in log messages.
     */
    private val dateFormat = SimpleDateFormat(rrtucr.e.a(4071), Locale.getDefault())
    private val eventRepository = EventRepository()
    /**
     * Built once from the custom domains gathered at construction, so domains added afterwards are
     * not matched.
     */
    private val domainMatcher = DomainMatcher(collectCustomDomains(context, option))
    /**
     * State shared across batch sends. nextBatchSize chooses each batch size, onRequestFinished
     * receives each request's duration, and resetWithCategories resets it after a failed send.
     */
    private val batchSizer = BatchSizer()

    /**
     * The remaining wait is the transmit interval minus the time since the last transmit. For
     * example, with an interval of 1000, a last transmit at 5000 and a request at 5300, the wait
     * is 1000 - 300 = 700 ms. A negative or zero result skips the delay. Afterwards it records a
     * new last-transmit time through setLastEventTransmitTime's default argument and returns the
     * stored value, which becomes the batch's request time.
     */
    private suspend fun waitForEventInterval(requestedTimeInMillis: Long): Long {
        val diffInMillis = (requestedTimeInMillis - userPrefs.getLastEventTransmitTime()).let {
            option.eventTransmitIntervalMillis - it
        }

        if (diffInMillis > 0) {
            Logger.d(rrtucr.e.a(4073) + ClockUtils.formatSeconds(diffInMillis) + '}')
            delay(diffInMillis)
        }

        return setLastEventTransmitTime()
    }

    /**
     * Drops the event if adding it would exceed either limit. With a maximum count of 1000 and
     * 1000 events already buffered, 1000 + 1 > 1000 drops it. The size check adds additionalBytes
     * to the buffer's current total before comparing against the configured limit.
     */
    private fun shouldDropEvent(body: EventBody, additionalBytes: Int): Boolean {
        val eventCount = eventBuffer.countEvents()
        val ignoredSuffix = rrtucr.e.a(4074)
        if (eventCount + 1 > option.eventMaximumBufferCount) {
            Logger.e(rrtucr.e.a(4075) + body.uuid + ignoredSuffix + body + '}')
            return true
        }

        val size = eventBuffer.getTotalSize()
        if (ByteSize.fromBytes(size + additionalBytes) > ByteSize.fromBufferLimit(option.eventMaximumBufferSize)) {
            Logger.e(rrtucr.e.a(4076) + body.uuid + ignoredSuffix + body + '}')
            return true
        }

        return false
    }

    /**
     * Tries the Facebook deferred app link first when that option is enabled and the link is
     * non-empty, and otherwise asks the API. Both success and failure set the fetched flag, so the
     * fetch runs at most once until that flag is reset. A failure's text is stored as an error
     * that getDeferredDeeplink rethrows.
     */
    private suspend fun fetchDeferredDeeplink() {
        withContext(Dispatchers.IO) {
            runCatching {
                if (option.isFacebookDeferredAppLinkEnabled) {
                    FacebookDeferredAppLink.fetch(context)
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            Logger.d(rrtucr.e.a(15016) + it + '}')
                            // Returning here skips the API request entirely.
                            return@runCatching it
                        }
                }

                api.getDeferredDeeplink(eventRepository.createEventBody())
                    .deeplink
                    .also {
                        if (!it.isNullOrEmpty()) {
                            Logger.d(rrtucr.e.a(15015) + it + '}')
                        } else {
                            Logger.d(rrtucr.e.a(15018))
                        }
                    }
            }.onSuccess {
                userPrefs.setDeferredDeeplinkFetched(true)

                // An empty link is stored as null, so empty and missing look the same to readers.
                if (!it.isNullOrEmpty()) {
                    userPrefs.setDeferredDeeplink(it)
                } else {
                    userPrefs.setDeferredDeeplink(null)
                }
            }.onFailure {
                Logger.w(rrtucr.e.a(15019) + it + '}')
                userPrefs.setDeferredDeeplinkFetched(true)
                userPrefs.setDeferredDeeplinkError(it.toString())
            }
        }
    }

    /**
     * categories is used only in the log line. The reset makes the batch sizer start over after a
     * failed send.
     */
    private fun resetWithCategories(categories: String?) {
        Logger.d(rrtucr.e.a(4077) + categories + '}')
        batchSizer.reset()
    }

    /**
     * Returns the value read back from the store rather than the argument.
     */
    override fun setLastActivityTime(timeInMillis: Long): Long {
        userPrefs.setLastActivityTime(timeInMillis)
        return userPrefs.getLastActivityTime()
    }

    /**
     * Buffers a log record under its priority until flushEvents sends it. Only the throwable's
     * class name is kept, and the severity label is derived from the Android-style priority. The
     * returned request ID identifies the record.
     */
    override suspend fun logWithDeviceInfo(priority: Int, tag: String?, message: String?, throwable: Throwable?): String {
        val separator = rrtucr.e.a(4081)
        Logger.e(rrtucr.e.a(4079) + LogTags.nameOf(this) + rrtucr.e.a(4080) + priority + separator + tag + separator + message + separator + throwable + '}')
        val requestID = UUID.randomUUID().toString()
        val sdkVersion = VersionUtils.getVersion()
        val platform = option.platform
        val logInfo = LogInfo(
            LogSeverity.fromPriority(priority).getLabel(),
            message,
            throwable?.javaClass?.name)
        val appInfo = eventRepository.createAppInfo()
        val deviceInfo = eventRepository.createDeviceInfo()

        eventBuffer.addLog(priority, LogData(requestID, sdkVersion, platform, logInfo, appInfo, deviceInfo, System.currentTimeMillis()))

        return requestID
    }

    /**
     * Makes at most one API call per invocation, with no retry of its own. requestAttribution
     * provides the repeats. A stored result short-circuits the call.
     */
    suspend fun fetchAttributionWithRetry(timeout: Int = 60000): Map<String, String>? {
        if (userPrefs.hasAttributionResult()) userPrefs.getAttributionResult().also {
            Logger.i(rrtucr.e.a(4084) + it + '}')
            return it
        }

        return try {
            // Any exception here or from the API, including a device UUID lookup failure, is
            // caught below and yields null.
            val deviceUuid = attribution.fetchDeviceUuid()
            val installEventUuid = userPrefs.getInstallEventUuid()

            api.getAttribution(deviceUuid, installEventUuid, timeout).let {
                // An empty response is treated as no attribution: nothing is stored and null is
                // returned, so callers retry.
                if (it.isNotEmpty()) {
                    Logger.i(rrtucr.e.a(4082) + it + '}')
                    userPrefs.setAttributionResult(it)
                    userPrefs.setAttributionReceived(true)
                    it
                } else {
                    Logger.i(rrtucr.e.a(4085))
                    null
                }
            }
        } catch (e: Exception) {
            Logger.i(rrtucr.e.a(4086) + e + '}')
            null
        }
    }

    /**
     * Builds the event body, serializes it, applies the buffer limits and stores it for
     * flushEventsInBatch. The event UUID is returned even when serialization fails or the event is
     * dropped, so callers cannot tell whether it was buffered.
     */
    override suspend fun sendEvent(eventSeed: EventSeed): String {
        val eventType = eventSeed.getEventType()
        // Event types at ordinals 0 and 5 reuse the stored install event UUID
        val eventUuid = when (eventType.ordinal) {
            0, 5 -> userPrefs.getInstallEventUuid()
            else -> UUID.randomUUID().toString()
        }

        // Falls back to a constant session ID when none has been stored yet.
        val session = SessionState(userPrefs.getSessionId() ?: rrtucr.e.a(4088), userPrefs.getSessionStartTime())
        val eventTime = eventSeed.getEventTime()
        val userInfo = buildUserInfo(userPrefs, option.isUserInfoHashEnabled)
        val eventData = eventRepository.createEventData(eventSeed, session)
        // Extra attributes are added after the option-derived ones, so on a duplicate key the
        // event's own value wins.
        val sdkAttributes = eventSeed.getExtraAttributes()?.let { maps ->
            AirbridgeOptionMapper.mergeSdkAttributes(option) + maps
        } ?: AirbridgeOptionMapper.mergeSdkAttributes(option)

        val body = eventRepository.createEventBody(
            uuid = eventUuid,
            eventTime = eventTime,
            userInfo = userInfo,
            eventData = eventData,
            sdkAttributes = sdkAttributes,
        )

        val eventString = try {
            // Serializes the body according to its declared type
            val bodyClass: KClass<*> = EventBody::class
            when (bodyClass) {
                Map::class -> JsonUtils.fromMap(body as Map<*, *>).toString()
                List::class -> JsonUtils.fromList(body as List<*>).toString()
                else -> JsonParser.toJsonObject(body).toString()
            }
        } catch (e: Throwable) {
            // A serialization failure is logged and the event is discarded without being buffered.
            Logger.e(rrtucr.e.a(4097) + body.uuid + rrtucr.e.a(4098) + body + '}')
            return eventUuid
        }

        // The serialized length is what counts against the size limit, so the check must follow
        // serialization.
        if (shouldDropEvent(body, eventString.length)) {
            return eventUuid
        }

        // The secret ID and signature are set only when signing is enabled. The signature covers
        // the exact serialized string and the event time, so the string must not change after
        // signing.
        val secretID = if (option.isSDKSignatureSecretEnabled) option.secretId else null
        val signature = if (option.isSDKSignatureSecretEnabled) SignatureGenerator.sign(eventString, eventTime) else null
        eventBuffer.addEvent(eventUuid, eventType.getKey(), eventTime, eventString, secretID, signature)

        Logger.d(rrtucr.e.a(4092) + eventType.getKey() + '}')

        Logger.i(buildString {
            append(rrtucr.e.a(4093))
            // For UNDEFINED events, the goal category is appended to identify them in the log.
            append(if (eventType != EventType.UNDEFINED) eventType else "$eventType${rrtucr.e.a(4091)}${body.eventData?.goalData?.category})")
            append(rrtucr.e.a(4094))
            append(body.uuid)
            append(rrtucr.e.a(4095))
            append(eventString.length)
            append(rrtucr.e.a(4096))
            append(dateFormat.format(Date(eventTime)))
            append(']')
        })

        return eventUuid
    }

    /**
     * The touch point type selects a lookup or a creation call, and any other value throws
     * IllegalArgumentException, which is rethrown unchanged. An HttpResponseException of any
     * status becomes AirbridgeHttpResponseException.
     */
    override suspend fun getTrackingLinkResult(trackingLink: String, touchPointType: String): TrackingLinkResult {
        Logger.e(rrtucr.e.a(4101) + LogTags.nameOf(this) + rrtucr.e.a(4102) + trackingLink + rrtucr.e.a(4103) + touchPointType + '}')
        return try {
            when (touchPointType) {
                rrtucr.e.a(4104) ->
                    api.getTrackingLink(trackingLink, touchPointType)
                rrtucr.e.a(4105) ->
                    api.createTrackingLink(trackingLink)
                else ->
                    throw IllegalArgumentException(rrtucr.e.a(4099) + touchPointType + '}')
            }
        } catch (e: Throwable) {
            when (e) {
                is HttpResponseException -> {
                    throw AirbridgeHttpResponseException(e.getStatusCode(), e.message ?: rrtucr.e.a(4106), rrtucr.e.a(4107))
                }
                else -> throw e
            }
        }
    }

    /**
     * Only 4xx responses are converted. For example, a 404 becomes AirbridgeHttpResponseException,
     * while a 503 propagates as the original HttpResponseException.
     */
    override suspend fun generateTrackingLink(channel: String, params: Map<String, Any?>): AirbridgeTrackingLink {
        return try {
            api.generateTrackingLink(channel, params).let {
                AirbridgeTrackingLink(
                    Uri.parse(it.shortURL),
                    Uri.parse(it.qrcodeURL)
                )
            }
        } catch (e: HttpResponseException) {
            if (e.getStatusCode() in 400..499) {
                throw AirbridgeHttpResponseException(e.getStatusCode(), e.message ?: rrtucr.e.a(4109), rrtucr.e.a(4110))
            }
            throw e
        }
    }

    /**
     * Null or empty input returns null. Links on domains that are not Airbridge domains are
     * unwrapped locally without a network call. Airbridge links are resolved through the API
     * first, and a missing deeplink there throws.
     */
    override suspend fun resolveDeeplink(dataString: String?): String? {
        Logger.e(rrtucr.e.a(4112) + LogTags.nameOf(this) + rrtucr.e.a(4113) + dataString + '}')

        if (dataString.isNullOrEmpty()) {
            return null
        }

        return if (!domainMatcher.isAirbridgeUrl(dataString)) {
            domainMatcher.unwrapDeeplink(dataString)
        } else {
            val trackingLinkResult = api.loadTrackingLink(dataString)
            val deeplink = trackingLinkResult.deeplink
            if (deeplink.isNullOrEmpty()) {
                throw Exception(rrtucr.e.a(4114) + dataString + rrtucr.e.a(4115))
            }
            domainMatcher.unwrapDeeplink(deeplink)
        }
    }

    override suspend fun fetchDeviceUuid(): String {
        return attribution.fetchDeviceUuid()
    }

    /**
     * Runs only while the stored flag says a request is needed. It makes up to
     * attributionRequestMaxCount attempts, and each API call gets 1.2 times attributionTimeout.
     * For example, with a timeout of 10000 the API gets 12000, and an attempt that fails after
     * 3000 ms waits another 7000 ms, so attempts start at least one timeout apart.
     */
    override suspend fun requestAttribution(callback: (Map<String, String>) -> Unit) {
        Logger.e(rrtucr.e.a(4117) + LogTags.nameOf(this) + rrtucr.e.a(4118))
        if (!userPrefs.isAttributionRequestNeeded()) {
            return
        }

        Logger.d(rrtucr.e.a(4119))

        withContext(Dispatchers.IO) {
            var attempt = 0
            while (true) {
                // Checked before each attempt, so a maximum count of zero makes no request.
                // Cancellation ends the loop quietly.
                if (!isActive || attempt >= option.attributionRequestMaxCount) {
                    if (attempt >= option.attributionRequestMaxCount) {
                        Logger.d(rrtucr.e.a(14999))
                    }
                    return@withContext
                }

                attempt++
                Logger.i(rrtucr.e.a(14996) + attempt + rrtucr.e.a(14997))

                val startTime = System.currentTimeMillis()

                val result = fetchAttributionWithRetry((option.attributionTimeout * 1.2f).toInt())
                if (result != null) {
                    // The callback is skipped if the coroutine was cancelled while the fetch was
                    // running.
                    if (isActive) {
                        Logger.d(rrtucr.e.a(14998))
                        callback(result)

                        // The flag is cleared only when a listener is configured. Otherwise a
                        // later call requests again, though it is then answered from the stored
                        // result.
                        if (option.onAttributionResultReceiveListener != null) {
                            userPrefs.setAttributionRequestNeeded(false)
                        }
                    }
                    return@withContext
                }

                val diffTime = System.currentTimeMillis() - startTime
                if (isActive && diffTime < option.attributionTimeout) {
                    delay(option.attributionTimeout - diffTime)
                } else {
                    // A one-millisecond delay still gives cancellation a chance to stop the loop
                    // before the next attempt.
                    delay(1)
                }
            }
        }
    }

    override fun clearUserAliases() {
        userPrefs.clearUserAliases()
    }

    override fun setCategory(key: String) {
        userPrefs.setCategory(key)
    }

    override fun setUserAttribute(key: String, value: Any?) {
        if (value == null) {
            userPrefs.removeUserAttribute(key)
            return
        }

        userPrefs.setUserAttribute(key, value)
    }

    override fun setUserAlias(key: String, value: String?) {
        if (value == null) {
            userPrefs.removeUserAlias(key)
            return
        }

        userPrefs.setUserAlias(key, value)
    }

    /**
     * Passing null only reads the current value.
     */
    override fun setFlag(value: Boolean?): Boolean {
        if (value != null) userPrefs.setFlag(value)
        return userPrefs.getFlag()
    }

    /**
     * Sends one report chunk per priority level. A failed send is only logged, not retried.
     */
    override suspend fun flushEvents() {
        withContext(Dispatchers.IO) {
            Logger.e(rrtucr.e.a(15002) + LogTags.nameOf(this@AirbridgeCore) + rrtucr.e.a(15003))

            for (entry in eventBuffer.getLogs().entries) {
                if (!isActive) {
                    break
                }

                val priority = entry.key
                val logs = entry.value
                val severity = LogSeverity.fromPriority(priority)

                runCatching {
                    val requestTime = System.currentTimeMillis()
                    api.sendReportChunk(ReportConfig(severity.getLabel()), requestTime, buildReportChunk(logs))
                    Logger.d(rrtucr.e.a(15000) + severity + '}')
                }.onFailure {
                    Logger.d(rrtucr.e.a(15000) + severity + rrtucr.e.a(15004) + it + '}')
                }

                delay(1)
            }

            // Reached after the loop, even after a cancellation break, so failed chunks are
            // discarded along with the sent ones.
            eventBuffer.clearLogs()
        }
    }

    override fun clearDeviceAliases() {
        userPrefs.clearDeviceAliases()
    }

    /**
     * Removes the device alias stored under key.
     */
    override fun removeSetting(key: String) = userPrefs.removeDeviceAlias(key)

    override fun setPhone(phone: String) {
        userPrefs.setPhone(phone)
    }

    override fun setDeviceAlias(key: String, value: String) {
        userPrefs.setDeviceAlias(key, value)
    }

    /**
     * Timeout is inclusive. With a timeout of 300000, a last activity at 1000 and a check at
     * 301000, the difference equals the timeout, so a new session ID and start time are stored.
     * The last activity time is not updated here.
     */
    override fun isSessionTimedOut(timeInMillis: Long): Boolean {
        val diffInMillis = timeInMillis - userPrefs.getLastActivityTime()
        return (option.sessionTimeoutMillis <= diffInMillis).also { isTimedOut ->
            if (isTimedOut) {
                userPrefs.setSessionId(UUID.randomUUID().toString())
                userPrefs.setSessionStartTime(System.currentTimeMillis())
            }
        }
    }

    override fun setLastEventTransmitTime(timeMillis: Long): Long {
        userPrefs.setLastEventTransmitTime(timeMillis)
        return userPrefs.getLastEventTransmitTime()
    }

    /**
     * The outer loop reads the buffer again after each pass, so events added while sending are
     * picked up, until the buffer is empty or the coroutine is cancelled.
     */
    override suspend fun flushEventsInBatch() {
        withContext(Dispatchers.IO) {
            while (isActive) {
                val events = eventBuffer.getEvents()
                if (events.isEmpty()) {
                    break
                }

                val eventQueue = LinkedList(events)
                while (eventQueue.isNotEmpty()) {
                    if (!isActive) {
                        return@withContext
                    }

                    val eventsToSend = buildList {
                        val itemCount = batchSizer.nextBatchSize()
                        for (i in 1..itemCount) {
                            // poll returns null once the queue is empty, which ends the batch
                            // early. The final batch may therefore be smaller than requested.
                            eventQueue.poll()?.apply { add(this) } ?: break
                        }
                    }

                    val categories = eventsToSend.joinToString(rrtucr.e.a(15028)) { "$it" }
                    var requestTime = System.currentTimeMillis()

                    // On a 4xx response the error is logged and execution falls through, so that
                    // batch is still deleted below. Any other failure resets the sizer and
                    // propagates, leaving the events buffered for a later flush.
                    try {
                        requestTime = waitForEventInterval(requestTime)
                        Logger.d(rrtucr.e.a(15029) + categories + '}')
                        api.sendEventChunk(requestTime, buildEventChunk(eventsToSend))
                        Logger.d(rrtucr.e.a(15030) + categories + '}')
                    } catch (e: HttpResponseException) {
                        resetWithCategories(categories)
                        if (e.getStatusCode() in 400..499) {
                            Logger.i("${rrtucr.e.a(15031)}${e.getStatusCode()}${rrtucr.e.a(15032)}${e.message}")
                        } else throw e
                    } catch (e: Throwable) {
                        resetWithCategories(categories)
                        throw e
                    }

                    // The duration is measured from the time returned after the interval wait, so
                    // the wait is not counted.
                    batchSizer.onRequestFinished(System.currentTimeMillis() - requestTime)
                    eventsToSend.forEach { event ->
                        eventBuffer.deleteEvent(event.getUuid())
                        Logger.i("${rrtucr.e.a(15033)}${EventType.fromCode(event.getEventTypeCode())}${rrtucr.e.a(15034)}${event.getUuid()}${rrtucr.e.a(15035)}${dateFormat.format(Date(event.getCreatedAt()))}${rrtucr.e.a(15036)}${dateFormat.format(Date(requestTime))}]")
                    }

                    Logger.d(rrtucr.e.a(15037) + categories + '}')
                }
                delay(1)
            }
        }
    }

    override fun clearUserInfo() {
        attribution.clearUserInfo()
    }

    override fun setEmail(email: String) {
        userPrefs.setEmail(email)
    }

    override suspend fun getDeferredDeeplink(): String {
        // Read before the fetch so that the logging below happens only on the call that performed
        // the fetch.
        val isDeferredDeeplinkFetched = userPrefs.isDeferredDeeplinkFetched()
        if (!userPrefs.isDeferredDeeplinkFetched()) fetchDeferredDeeplink()
        val error = userPrefs.getDeferredDeeplinkError()
        if (!error.isNullOrEmpty()) {
            if (!isDeferredDeeplinkFetched) {
                Logger.w(rrtucr.e.a(4121) + error + '}')
            }
            // A stored error is rethrown as a plain Throwable on every call until the preferences
            // change.
            throw Throwable(error)
        }

        if (!isDeferredDeeplinkFetched) {
            Logger.d(rrtucr.e.a(4122) + userPrefs.getDeferredDeeplink() + '}')
        }

        return userPrefs.getDeferredDeeplink()
    }

    override fun clearUserAttributes() {
        userPrefs.clearUserAttributes()
    }

    override fun setUserId(id: String) {
        userPrefs.setUserId(id)
    }

    /**
     * Clears user identity and user-level data only. Device aliases, category and flags are kept.
     */
    override fun clearAll() {
        userPrefs.setUserId(null)
        userPrefs.setEmail(null)
        userPrefs.setPhone(null)
        userPrefs.clearUserAttributes()
        userPrefs.clearUserAliases()
    }

    /**
     * Delegates to the domain matcher's check for a deeplink query in the link.
     */
    override fun isDeeplinkValid(link: String): Boolean {
        return domainMatcher.hasDeeplinkQuery(link)
    }

    override fun getSdkSignature(): String {
        return attribution.getSdkSignature()
    }
}
