package co.ab180.airbridge.reactnative.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * Listed by AirbridgeReactNative; its methods come with a later issue.
 */
class PlacementInteractor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "PlacementInteractor"
}
