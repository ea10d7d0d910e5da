/*
 * Forwards tracking-link calls from JS to Airbridge and settles the promise from its callbacks.
 * Failures reject with the method's name as the error code.
 */
package co.ab180.airbridge.reactnative.module

import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.internal.util.filterNonNullEntries
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap

/**
 * Tracking links from JS: create, click and impression.
 */
class PlacementInteractor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "PlacementInteractor"

    @ReactMethod
    fun createTrackingLink(channel: String, option: ReadableMap, promise: Promise) {
        // The option map loses its null-valued entries before it is passed on.
        Airbridge.createTrackingLink(
            channel,
            option.toHashMap().filterNonNullEntries<String, Any>(),
            { link ->
                promise.resolve(WritableNativeMap().apply {
                    // A missing short or QR code URL is sent as a null value under its key.
                    putString("shortURL", link.shortURL?.toString())
                    putString("qrcodeURL", link.qrcodeURL?.toString())
                })
            },
            { promise.reject("createTrackingLink", it) }
        )
    }

    @ReactMethod
    fun click(trackingLink: String, promise: Promise) {
        // A successful click or impression resolves with null, since there is no result to return.
        Airbridge.click(trackingLink, { promise.resolve(null) }, { promise.reject("click", it) })
    }

    @ReactMethod
    fun impression(trackingLink: String, promise: Promise) {
        Airbridge.impression(trackingLink, { promise.resolve(null) }, { promise.reject("impression", it) })
    }
}
