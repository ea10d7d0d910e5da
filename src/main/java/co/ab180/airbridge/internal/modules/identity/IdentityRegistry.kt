/*
 * Registers the referrer and advertising-id providers on create and clears them on destroy. Each
 * getter returns a provider through its interface, or null before onCreate.
 */
package co.ab180.airbridge.internal.modules.identity

import co.ab180.airbridge.internal.modules.ModuleRegistry

internal class IdentityRegistry : ModuleRegistry() {

    override fun onCreate() {
        registerAll(InstallReferrerProvider(), AdvertisingIdProvider())
    }

    override fun onDestroy() {
        clear()
    }

    fun getAdvertisingIdProvider(): AdvertisingIdSource? {
        return getModule()
    }

    fun getReferrerProvider(): ReferrerDetailsSource? {
        return getModule()
    }
}
