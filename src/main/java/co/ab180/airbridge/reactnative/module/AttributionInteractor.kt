package co.ab180.airbridge.reactnative.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * Sends the attribution result to JS as the event AirbridgeAttribution.
 */
class AttributionInteractor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    init {
        context = reactContext
    }

    override fun getName() = "AttributionInteractor"

    companion object {
        private var context: ReactApplicationContext? = null

        fun onAttributionReceived(attribution: Map<String, String>) {
            val data = WritableNativeMap().apply { attribution.forEach { (key, value) -> putString(key, value) } }
            context?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("AirbridgeAttribution", data)
        }
    }
}
