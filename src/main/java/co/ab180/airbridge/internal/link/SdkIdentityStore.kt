/*
 * Exposes device identity and settings by delegating to the injected InstallRepository: reset and
 * the setting put and remove calls pass straight through, while the device UUID is obtained either
 * by blocking the caller or by a coroutine on the main dispatcher.
 */
package co.ab180.airbridge.internal.link

import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.internal.InstallRepository
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.di.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SdkIdentityStore : IdentityModule {
    private val service: InstallRepository by ServiceLocator.inject()

    override fun reset() = service.reset()

    override fun putSetting(key: String, value: String) = service.putSetting(key, value)

    /**
     * Runs synchronously and returns true even when fetchDeviceUuid throws; the error reaches only
     * onFailure, if given.
     */
    override fun getDeviceId(onSuccess: OnSuccess<String>, onFailure: OnFailure?): Boolean {
        return try {
            // runBlocking holds the calling thread until fetchDeviceUuid finishes, so onSuccess
            // runs on the caller's thread before this method returns.
            val deviceUUID = runBlocking { service.fetchDeviceUuid() }
            onSuccess(deviceUUID)
            true
        } catch (e: Throwable) {
            onFailure?.invoke(e)
            true
        }
    }

    override fun fetchDeviceId(onSuccess: OnSuccess<String>, onFailure: OnFailure?): Boolean {
        // Returns true at once; the UUID arrives later, and both callbacks run on the main
        // dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            val deviceUUID = try {
                service.fetchDeviceUuid()
            } catch (e: Throwable) {
                Logger.d(rrtucr.e.a(27330))
                onFailure?.invoke(e)
                return@launch
            }
            Logger.d(rrtucr.e.a(27329))
            onSuccess(deviceUUID)
        }
        return true
    }

    override fun removeSetting(key: String) = service.removeSetting(key)
}
