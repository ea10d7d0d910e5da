package co.ab180.airbridge.reactnative

import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.internal.api.buildUserInfo
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.preferences.PreferenceStore
import co.ab180.airbridge.internal.util.digest
import com.google.firebase.messaging.RemoteMessage
import com.minonia.YESUA.MainActivity
import com.minonia.host.Host
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AirbridgeLinksTest {
    @Test
    fun deeplinkIntentReachesJsOnce() {
        val host = Host(System.out).start()
        host.step("intent yesua://open/page?x=1")
        host.waitFor(300)

        // The same intent again is already consumed.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("yesua://again"))
        (host.front() as MainActivity).onNewIntent(intent)
        (host.front() as MainActivity).onNewIntent(intent)
        val deeplinks = { host.printed.filter { it.startsWith("event AirbridgeDeeplink:") } }
        repeat(50) { if (deeplinks().size < 2) host.waitFor(100) }
        host.waitFor(300)

        assertEquals(2, deeplinks().size)
    }

    @Test
    fun deferredDeeplinkFetchedOnceThenServedFromStorage() {
        val host = Host(System.out).start()
        val prefs = ServiceLocator.inject(PreferenceStore::class.java).value
        val deadline = System.currentTimeMillis() + 5000
        // The flag and then the error are stored on a background thread: wait for the last.
        while (prefs.getDeferredDeeplinkError() == null && System.currentTimeMillis() < deadline) host.waitFor(50)

        // No server answers the fetch on start: its error is stored and served to later calls.
        val error = prefs.getDeferredDeeplinkError()
        assertFalse(error.isNullOrEmpty())
        val failures = mutableListOf<String?>()
        Airbridge.handleDeferredDeeplink({}, { failures.add(it.message) })
        while (failures.isEmpty() && System.currentTimeMillis() < deadline + 5000) host.waitFor(50)
        assertEquals(listOf(error), failures)
    }

    @Test
    fun trackingLinksEndInTheCodesOwnOutcome() {
        val host = Host(System.out).start()
        // A link with a deeplink query key (a hidden string) counts as a tracking link.
        val link = "https://example.com/p?%2312158=1"
        host.step("call PlacementInteractor.createTrackingLink \"ch\" {\"a\":1,\"b\":{\"c\":2}}")
        host.step("call PlacementInteractor.click \"$link\"")
        host.step("call PlacementInteractor.impression \"$link\"")
        repeat(50) { if (host.printed.count { it.startsWith("PlacementInteractor.") } < 3) host.waitFor(100) }

        // No server answers a link creation; the stand-in touch points are not those the core
        // accepts, so click and impression fail with its IllegalArgumentException.
        assertTrue(host.printed.any { it.startsWith("PlacementInteractor.createTrackingLink reject:") })
        assertTrue(host.printed.any { it.startsWith("PlacementInteractor.click reject: click java.lang.IllegalArgumentException") })
        assertTrue(host.printed.any { it.startsWith("PlacementInteractor.impression reject: impression java.lang.IllegalArgumentException") })
    }

    @Test
    fun webCommandReachesTheAirbridgeCallItNames() {
        val host = Host(System.out).start()
        host.step("call WebInterfaceInteractor.createWebInterfaceScript \"tok\" \"post(x)\"")
        // Keys and command names are the stand-in tokens the payloads and the handler read.
        val command = JSONObject(mapOf(
            "#15380" to 1, "#15381" to 1, "#15384" to "#25963",
            "#15382" to mapOf("#15325" to "u1", "#15328" to true)
        )).toString()
        host.step("call WebInterfaceInteractor.handleWebInterfaceCommand ${JSONObject.quote(command)}")

        assertTrue(host.printed.any { it.startsWith("WebInterfaceInteractor.createWebInterfaceScript resolve:") && it.contains("tok") && it.contains("post(x)") })
        val prefs = ServiceLocator.inject(PreferenceStore::class.java).value
        assertEquals("u1".digest("SHA-256"), buildUserInfo(prefs, true).id)

        // An event from the page reaches the registry's event module, which logs its category.
        val event = JSONObject(mapOf(
            "#15380" to 1, "#15381" to 1, "#15384" to "#25979", "#15382" to mapOf("#15403" to "web.event")
        )).toString()
        host.step("call WebInterfaceInteractor.handleWebInterfaceCommand ${JSONObject.quote(event)}")
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("#21820web.event") })
    }

    @Test
    fun pushMessageFilteredAndNewTokenMarkedForSending() {
        Host(System.out).start()
        val modules = Airbridge.modules
        // The SDK's messages carry this data key (a stand-in token).
        assertTrue(modules.getFilterModule().isAirbridgeMessage(RemoteMessage(mapOf("#21698" to "x"))))
        assertFalse(modules.getFilterModule().isAirbridgeMessage(RemoteMessage(mapOf("other" to "x"))))

        val push = modules.getPushModule()!!
        assertTrue(push.updateToken("t1"))
        assertFalse(push.updateToken("t1"))
        val prefs = ServiceLocator.inject(PreferenceStore::class.java).value
        assertEquals("t1", prefs.getPushToken())
        assertTrue(prefs.isPushTokenChanged())
        assertTrue(push.markReady())
    }
}
