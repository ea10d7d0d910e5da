package co.ab180.airbridge.reactnative

import com.minonia.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AirbridgeLinksTest {
    @Test
    fun deeplinkIntentReachesJsOnce() {
        val host = Host(System.out).start()
        host.step("intent yesua://open/page?x=1")
        host.waitFor(300)

        val deeplinks = host.printed.filter { it.startsWith("event AirbridgeDeeplink:") }
        assertEquals(1, deeplinks.size)
    }

    @Test
    fun trackingLinksEndInTheCodesOwnOutcome() {
        val host = Host(System.out).start()
        // A link with a deeplink query key (a hidden string) counts as a tracking link.
        val link = "https://example.com/p?%2312158=1"
        host.step("call PlacementInteractor.createTrackingLink \"ch\" {\"a\":1,\"b\":{\"c\":2}}")
        host.step("call PlacementInteractor.click \"$link\"")
        host.step("call PlacementInteractor.impression \"$link\"")
        host.waitFor(500)

        // No server answers a link creation; the stand-in touch points are not those the core
        // accepts, so click and impression fail with its IllegalArgumentException.
        assertTrue(host.printed.any { it.startsWith("PlacementInteractor.createTrackingLink reject:") })
        assertTrue(host.printed.any { it.startsWith("PlacementInteractor.click reject: click java.lang.IllegalArgumentException") })
        assertTrue(host.printed.any { it.startsWith("PlacementInteractor.impression reject: impression java.lang.IllegalArgumentException") })
    }
}
