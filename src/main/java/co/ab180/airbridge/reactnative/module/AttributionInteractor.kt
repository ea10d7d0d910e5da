/*
 * React Native module whose construction stores its React context in JSEventEmitter. The static
 * onAttributionReceived copies the attribution pairs into a string map and emits it. While
 * JSEventEmitter's context is null, the event is dropped.
 */
package co.ab180.airbridge.reactnative.module

import co.ab180.airbridge.reactnative.common.JSEventEmitter
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.WritableNativeMap

/**
 * Sends the attribution result to JS as the event AirbridgeAttribution.
 */
class AttributionInteractor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    init {
        JSEventEmitter.context = reactContext
    }

    override fun getName() = "AttributionInteractor"

    companion object {
        fun onAttributionReceived(attribution: Map<String, String>) {
            val data = WritableNativeMap().apply { attribution.forEach { (key, value) -> putString(key, value) } }
            JSEventEmitter.emit("AirbridgeAttribution", data)
        }
    }
}
