/*
 * Serves the device UUID from the preference store, clears the stored attribution result, and
 * returns the option's secret id, or an empty string when it has none.
 */
package co.ab180.airbridge.internal.device

import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.preferences.PreferenceStore

/**
 * The device identity that attribution requests carry.
 */
internal class AttributionRepository {
    /**
     * Both are resolved from the container on first use.
     */
    private val prefs by ServiceLocator.inject(PreferenceStore::class.java)
    private val option by ServiceLocator.inject(AirbridgeOption::class.java)

    suspend fun fetchDeviceUuid(): String = prefs.getDeviceUuid()

    fun clearUserInfo() = prefs.clearAttributionResult()

    fun getSdkSignature(): String = option.secretId.orEmpty()
}
