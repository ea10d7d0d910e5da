/*
 * Returns a local IPv4 address by scanning every address of every network interface. If
 * enumeration throws, the exception is logged and the default value is returned.
 */
package co.ab180.airbridge.internal.util

import co.ab180.airbridge.internal.Logger
import java.net.NetworkInterface
import java.util.Collections

internal object IpAddressProvider {
    fun getLocalIpAddress(): String {
        var result = rrtucr.e.a(13337)
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            val interfaces = Collections.list(networkInterfaces)
            for (intf in interfaces) {
                val addrs = intf.inetAddresses
                for (addr in Collections.list(addrs)) {
                    if (!addr.isLoopbackAddress) {
                        val ip = addr.hostAddress
                        // A colon marks an IPv6 address, which is skipped. Each later IPv4 match
                        // overwrites result, so the last non-loopback address found wins.
                        val isIPv4 = ip.indexOf(':') < 0
                        if (isIPv4) {
                            result = ip
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.debug(e)
        }
        return result
    }
}
