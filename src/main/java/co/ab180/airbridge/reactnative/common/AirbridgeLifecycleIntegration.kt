package co.ab180.airbridge.reactnative.common

import android.content.Context

/**
 * Lets the app hand the SDK a data string (such as a link) for the activity being resumed.
 */
interface AirbridgeLifecycleIntegration {
    fun getDataString(context: Context): String?
}
