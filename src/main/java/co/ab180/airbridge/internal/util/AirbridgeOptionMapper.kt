/*
 * Turns an AirbridgeOption into plain maps. One map combines caller SDK attributes with build
 * info. The other reports each setting under a StringTable key, with durations in whole seconds
 * and the secret id and key replaced by a fixed mask when they are set. Both methods are stateless
 * and read only the option, the build info and the given context.
 */
package co.ab180.airbridge.internal.util

import android.content.Context
import co.ab180.airbridge.AirbridgeOption
import strings.StringTable
import java.util.concurrent.TimeUnit

/**
 * Flattens [AirbridgeOption] into maps of its settings.
 */
internal object AirbridgeOptionMapper {

    /**
     * Merges the option's [AirbridgeOption.sdkAttributes] with the build info attributes;
     * the build info attributes win on equal keys.
     */
    @JvmStatic
    fun mergeSdkAttributes(option: AirbridgeOption): Map<String, String> {
        val buildInfoAttributes = VersionUtils.getBuildInfo()
        val callerAttributes = option.sdkAttributes ?: return buildInfoAttributes
        // For example, caller {k=x} plus build info {k=y} gives {k=y}, because Map plus keeps the
        // right-hand value on a key clash.
        return callerAttributes + buildInfoAttributes
    }

    /**
     * Builds a read-only snapshot of the settings, and mapOf keeps null values. Option fields that
     * are null, such as an unset facebookAppId, therefore appear as keys with null values rather
     * than being left out.
     */
    @JvmStatic
    fun toOptionMap(option: AirbridgeOption, context: Context): Map<String, Any?> {
        val customDomains = collectCustomDomains(context, option)
        // Only the presence of the secrets is reported, never their values
        val secretMask = StringTable[12628]

        // toSeconds truncates, so a sessionTimeoutMillis of 1500 is reported as 1 and any value
        // under 1000 as 0.
        return mapOf(
            StringTable[12617] to option.isSdkEnabled,
            StringTable[12618] to option.logLevel.value,
            StringTable[12619] to option.isAutoStartTrackingEnabled,
            StringTable[12620] to customDomains,
            StringTable[12621] to option.isFacebookDeferredAppLinkEnabled,
            StringTable[12622] to TimeUnit.MILLISECONDS.toSeconds(option.sessionTimeoutMillis),
            StringTable[12623] to option.isLocationCollectionEnabled,
            StringTable[12624] to option.facebookAppId,
            StringTable[12625] to option.isTrackAirbridgeLinkOnly,
            StringTable[12626] to option.isTrackInSessionLifeCycleEventEnabled,
            StringTable[12627] to option.isUserInfoHashEnabled,
            StringTable[12629] to if (option.secretId != null) secretMask else null,
            StringTable[12630] to if (option.secretKey == null) null else secretMask,
            StringTable[12631] to option.isResetEventBufferEnabled,
            StringTable[12632] to option.eventMaximumBufferCount,
            StringTable[12633] to option.eventMaximumBufferSize,
            StringTable[12634] to option.isPauseEventTransmitOnBackgroundEnabled,
            StringTable[12635] to TimeUnit.MILLISECONDS.toSeconds(option.eventTransmitIntervalMillis),
            StringTable[12636] to option.isCollectTCFDataEnabled,
            StringTable[12637] to option.trackingBlocklist
        )
    }
}
