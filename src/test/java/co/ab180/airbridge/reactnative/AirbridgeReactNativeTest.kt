package co.ab180.airbridge.reactnative

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Log
import co.ab180.airbridge.internal.InstallRepository
import co.ab180.airbridge.internal.api.buildUserInfo
import co.ab180.airbridge.internal.push.EventRepository
import co.ab180.airbridge.internal.storage.EventBuffer
import kotlinx.coroutines.runBlocking
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.network.model.UserInfo
import co.ab180.airbridge.internal.preferences.PreferenceStore
import co.ab180.airbridge.internal.util.digest
import co.ab180.airbridge.reactnative.common.AirbridgeJSON
import com.minonia.host.Host
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import co.ab180.airbridge.AirbridgeInAppPurchase
import co.ab180.airbridge.AirbridgeInAppPurchaseEnvironment
import co.ab180.airbridge.internal.util.parsePurchase
import co.ab180.airbridge.internal.util.toEvent

@RunWith(RobolectricTestRunner::class)
class AirbridgeReactNativeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("airbridge", Context.MODE_PRIVATE)

    /** The buffered events: serialized body and signature (none while the store is not made yet). */
    private fun events(): List<Pair<String, String?>> = try {
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("airbridge_events.db").path, null, SQLiteDatabase.OPEN_READONLY)
        db.rawQuery("SELECT body, signature FROM events ORDER BY id", null).use {
            buildList { while (it.moveToNext()) add(it.getString(0) to it.getString(1)) }
        }.also { db.close() }
    } catch (e: SQLiteException) {
        emptyList()
    }

    /** The digest as the SDK writes it (its hex format is a hidden string). */
    private fun sha256(text: String) = text.digest("SHA-256")

    @Test
    fun appStartsWithTheSdkUp() {
        val host = Host(System.out).start()
        host.printModules()
        repeat(50) { if (prefs.getString("session_id", null) == null) host.waitFor(100) }

        assertTrue(host.printed.any { it.startsWith("module EventInteractor: trackEvent") })
        assertTrue(host.printed.any { it.startsWith("module RegisterInteractor:") && it.contains("setUserID") })
        assertNotNull(prefs.getString("session_id", null))
        assertNotNull(prefs.getString("last_version", null))
    }

    @Test
    fun trackedEventStaysBufferedSigned() {
        val host = Host(System.out).start()
        host.step("call EventInteractor.trackEvent \"airbridge.ecommerce.order.completed\" {\"value\":3} {\"coupon\":\"A\"}")
        repeat(50) { if (events().isEmpty()) host.waitFor(100) }
        host.waitFor(500)

        // The flush ran and reached no server: the event is still buffered, signed.
        val (body, signature) = events().single()
        assertFalse(signature.isNullOrEmpty())
        // Fields with no mapped key keep their own names, so none overwrites another.
        assertTrue(JSONObject(body).length() > 1)
        // An event of the app's own has an id of its own, not the install event's.
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("airbridge_events.db").path, null, SQLiteDatabase.OPEN_READONLY)
        val uuid = db.rawQuery("SELECT uuid FROM events", null).use { it.moveToFirst(); it.getString(0) }.also { db.close() }
        assertNotEquals(prefs.getString("install_event_uuid", null), uuid)
    }

    @Test
    fun userDataGoesIntoTheNextUserInfoHashed() {
        val host = Host(System.out).start()
        host.step("call RegisterInteractor.setUserID \"u1\"")
        host.step("call RegisterInteractor.setUserEmail \"a@b.c\"")
        host.step("call RegisterInteractor.setUserPhone \"123\"")
        host.step("call RegisterInteractor.setUserAttribute \"age\" 30")
        host.step("call RegisterInteractor.setUserAlias \"crm\" \"c-9\"")
        // The body's JSON keys are hidden strings, so the user info is read as the next event builds it.
        val prefs = ServiceLocator.inject(PreferenceStore::class.java).value
        val user = buildUserInfo(prefs, true)
        assertEquals(sha256("u1"), user.id)
        assertEquals(sha256("a@b.c"), user.email)
        assertEquals(sha256("123"), user.phone)
        assertEquals(mapOf("age" to 30), user.attributes)
        assertEquals(mapOf("crm" to "c-9"), user.alias)
        assertEquals("u1", buildUserInfo(prefs, false).id)

        host.step("call RegisterInteractor.clearUser")
        assertEquals(UserInfo(hashEnabled = true), buildUserInfo(prefs, true))
        // Device aliases go through the identity module into the next device info.
        host.step("call RegisterInteractor.setDeviceAlias \"d1\" \"x\"")
        host.step("call RegisterInteractor.setDeviceAlias \"d2\" \"y\"")
        host.step("call RegisterInteractor.removeDeviceAlias \"d1\"")
        assertEquals(mapOf("d2" to "y"), EventRepository().createDeviceInfo().alias)
        host.step("call RegisterInteractor.clearDeviceAlias")
        assertEquals(null, EventRepository().createDeviceInfo().alias)
    }

    @Test
    fun attributionLoopServesTheStoredResultToJS() {
        val host = Host(System.out).start()
        // The first attempt at start reached no server; the next one, an interval later, finds this.
        prefs.edit().putString("attribution_result", "{\"campaign\":\"c1\"}").apply()
        host.waitFor(10_500)

        assertTrue(host.printed.contains("event AirbridgeAttribution: {\"campaign\":\"c1\"}"))
        assertFalse(prefs.getBoolean("attribution_request_needed", true))
    }

    @Test
    fun logsAreBufferedByPriorityThenReportedAndCleared() = runBlocking {
        Host(System.out).start()
        val core = ServiceLocator.inject(InstallRepository::class.java).value
        core.logWithDeviceInfo(Log.WARN, "tag", "first", null)
        core.logWithDeviceInfo(Log.ERROR, "tag", "second", IllegalStateException())
        assertEquals(setOf(Log.WARN, Log.ERROR), ServiceLocator.inject(EventBuffer::class.java).value.getLogs().keys)

        // Each severity's report fails to reach a server; the logs are cleared all the same.
        core.flushEvents()
        assertTrue(ServiceLocator.inject(EventBuffer::class.java).value.getLogs().isEmpty())
    }

    @Test
    fun migrationsRunOnStartAfterAnOlderVersion() {
        Host(System.out).start()
        assertFalse(prefs.getBoolean("restricted", false))

        // Versions compare part by part; under the stand-in strings only a whole number is a part.
        prefs.edit().putString("last_version", "-1").apply()
        AirbridgeReactNative.initializeSDK(app, "yesua", "placeholder-sdk-token")

        assertTrue(prefs.getBoolean("restricted", false))
        assertFalse(prefs.getString("last_version", null) == "-1")
    }

    @Test
    fun storedDeferredDeeplinkReachesJSOnStart() {
        val host = Host(System.out).start()
        host.waitFor(300)
        prefs.edit().remove("deferred_deeplink_error").putString("deferred_deeplink", "yesua://offer").apply()
        AirbridgeReactNative.initializeSDK(app, "yesua", "placeholder-sdk-token")
        repeat(50) { if (!host.printed.contains("event AirbridgeDeeplink: yesua://offer")) host.waitFor(100) }

        assertTrue(host.printed.contains("event AirbridgeDeeplink: yesua://offer"))
    }

    @Test
    fun eventBeyondTheBufferCountIsDropped() {
        val host = Host(System.out).start()
        val loader = AirbridgeJSON.loaderFunc
        AirbridgeJSON.loaderFunc = { JSONObject("{\"eventMaximumBufferCount\":1}") }
        try {
            AirbridgeReactNative.initializeSDK(app, "yesua", "placeholder-sdk-token")
        } finally {
            AirbridgeJSON.loaderFunc = loader
        }
        host.step("call EventInteractor.trackEvent \"first\" {} {}")
        // Stored on the SDK's background scope: wait for it before the second one
        repeat(50) { if (events().isEmpty()) host.waitFor(100) }
        host.step("call EventInteractor.trackEvent \"second\" {} {}")
        host.waitFor(1000)

        // Unsigned: this option has no secret.
        assertEquals(null, events().single().second)
    }

    @Test
    fun switchSetsAndReadsTheFlag() {
        val host = Host(System.out).start()
        host.step("call SwitchInteractor.setFlag false")
        host.step("call SwitchInteractor.setFlag null")

        assertEquals(listOf("SwitchInteractor.setFlag resolve: false", "SwitchInteractor.setFlag resolve: false"), host.printed)
    }

    @Test
    fun eventDeviceDataComesFromTheDevice() {
        val host = Host(System.out).start()
        host.step("qualifiers fr-rFR-w800dp-h1200dp")
        host.waitFor(100)

        val device = EventRepository().createDeviceInfo()
        val metrics = app.resources.displayMetrics
        assertEquals(java.util.Locale.getDefault().let { "${it.language}-${it.country}" }, device.locale)
        assertEquals(android.os.Build.MODEL, device.model)
        assertEquals(metrics.widthPixels, device.screenInfo.width)
        // The connectivity service is looked up by a hidden name: no network type is found.
        assertFalse(device.networkInfo.wifi || device.networkInfo.cellular)
        assertEquals(null, device.locationInfo)
        // The app set id as the device's service gives it.
        assertEquals(1, device.appSetIDScope)
        assertFalse(device.appSetID.isNullOrEmpty())
    }

    @Test
    fun fetchInteractorEndsInEachClientsOwnOutcome() {
        val host = Host(System.out).start()
        // No store or ad-id service is installed here: binds to their actions (stand-in tokens)
        // fail, as on a device without them.
        listOf("#2239", "#13627", "#31252", "#7204", "#11902").forEach { shadowOf(app).declareActionUnbindable(it) }
        host.step("call FetchInteractor.fetchDeviceId")
        listOf("#1251", "#1250").forEach { host.step("call FetchInteractor.requestAdvertisingId \"$it\"") }
        listOf("#1236", "#1235", "#1233", "#1234", "other").forEach { host.step("call FetchInteractor.requestReferrerDetails \"$it\"") }
        val results = { host.printed.filter { it.startsWith("FetchInteractor.") } }
        val deadline = System.currentTimeMillis() + 10000
        while (results().size < 8 && System.currentTimeMillis() < deadline) host.waitFor(50)

        val uuid = ServiceLocator.inject(PreferenceStore::class.java).value.getDeviceUuid()
        assertTrue(results().contains("FetchInteractor.fetchDeviceId resolve: $uuid"))
        assertEquals(2, results().count { it.contains("reject: requestAdvertisingId java.lang.IllegalStateException") })
        assertEquals(3, results().count { it.contains("reject: requestReferrerDetails java.lang.IllegalStateException") })
        assertEquals(1, results().count { it.contains("reject: requestReferrerDetails co.ab180.airbridge.internal.installreferrer.InstallReferrerException") })
        assertEquals(1, results().count { it.contains("reject: requestReferrerDetails java.lang.IllegalArgumentException") })
    }

    @Test
    fun purchaseRecordBecomesAnInAppPurchaseEvent() {
        Host(System.out).start()
        // The billing client is reached by reflection under hidden names: with the stand-in tokens
        // it is not found, which is logged.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("ReflectionException") })

        val purchase = parsePurchase("{\"orderId\":\"o1\",\"quantity\":2}", "sig")
        assertEquals(mapOf("orderId" to "o1", "quantity" to 2), purchase.info)
        val event = toEvent(AirbridgeInAppPurchase(purchase, mapOf("#12710" to "x", "kept" to 1)), AirbridgeInAppPurchaseEnvironment.SANDBOX)
        assertEquals("#12711", event.category)
        assertEquals(mapOf("#12708" to purchase.info, "#12709" to "sandbox"), event.semanticAttributes!!["#12710"])
        assertEquals(1, event.semanticAttributes!!["kept"])

        // Malformed JSON: the record is kept with no attributes, but no event can be made of it.
        val bad = parsePurchase("not json", "sig")
        assertEquals(emptyMap<String, Any?>(), bad.info)
        assertTrue(runCatching { toEvent(AirbridgeInAppPurchase(bad), AirbridgeInAppPurchaseEnvironment.PRODUCTION) }.isFailure)
    }
}
