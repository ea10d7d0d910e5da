/*
 * Turns a JS trackEvent call into an Event and hands it to Airbridge.trackEvent, passing the
 * category as given.
 */
package co.ab180.airbridge.reactnative.module

import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.common.Event
import co.ab180.airbridge.internal.util.filterNonNullEntries
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/**
 * Tracks events from JS.
 */
class EventInteractor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "EventInteractor"

    @ReactMethod
    fun trackEvent(category: String, semanticAttributes: ReadableMap?, customAttributes: ReadableMap?) {
        // Entries with null values are dropped from both attribute maps, and a missing map stays
        // null. Only the semantic map is copied into a mutable map.
        val event = Event(
            category,
            semanticAttributes?.toHashMap()?.filterNonNullEntries<String, Any>()?.toMutableMap(),
            customAttributes?.toHashMap()?.filterNonNullEntries<String, Any>()
        )
        Airbridge.trackEvent(event)
    }
}
