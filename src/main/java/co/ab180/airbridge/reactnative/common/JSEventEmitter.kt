package co.ab180.airbridge.reactnative.common

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * Sends events to JS through the React context the modules were created with.
 */
internal object JSEventEmitter {
    var context: ReactApplicationContext? = null

    fun emit(name: String, data: Any?) {
        context?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(name, data)
    }
}
