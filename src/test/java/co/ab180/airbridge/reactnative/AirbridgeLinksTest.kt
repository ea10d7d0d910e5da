package co.ab180.airbridge.reactnative

import com.minonia.host.Host
import org.junit.Assert.assertEquals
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
}
