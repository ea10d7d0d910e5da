/*
 * Exposes the interactor native modules to React Native and, through companion statics,
 * initializes the Airbridge SDK and routes deeplinks. initializeSDK loads the JSON configuration,
 * applies its extra option, and builds SDK options from it and from the companion fields.
 * Sub-wrapper values are read only during initializeSDK, so they must be set first. The lifecycle
 * integration is read each time the SDK asks for it, so it can be set at any time.
 */
package co.ab180.airbridge.reactnative

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.AirbridgeOptionBuilder
import co.ab180.airbridge.reactnative.common.AirbridgeJSON
import co.ab180.airbridge.reactnative.common.AirbridgeLifecycleIntegration
import co.ab180.airbridge.reactnative.extension.LibraryInfoJSON
import co.ab180.airbridge.reactnative.extension.consume
import co.ab180.airbridge.reactnative.extension.isConsumed
import co.ab180.airbridge.reactnative.extension.setAirbridgeJSON
import co.ab180.airbridge.reactnative.extension.toMap
import co.ab180.airbridge.reactnative.module.AttributionInteractor
import co.ab180.airbridge.reactnative.module.DeeplinkInteractor
import co.ab180.airbridge.reactnative.module.EventInteractor
import co.ab180.airbridge.reactnative.module.FetchInteractor
import co.ab180.airbridge.reactnative.module.PlacementInteractor
import co.ab180.airbridge.reactnative.module.RegisterInteractor
import co.ab180.airbridge.reactnative.module.SwitchInteractor
import co.ab180.airbridge.reactnative.module.WebInterfaceInteractor
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import strings.StringTable

@Suppress("unused")
class AirbridgeReactNative : ReactPackage {
    /**
     * Each call builds new interactor instances bound to the given context.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext) = listOf(
        EventInteractor(reactContext),

        DeeplinkInteractor(reactContext),

        RegisterInteractor(reactContext),
        PlacementInteractor(reactContext),
        AttributionInteractor(reactContext),
        FetchInteractor(reactContext),
        SwitchInteractor(reactContext),

        WebInterfaceInteractor(reactContext)
    )

    override fun createViewManagers(reactContext: ReactApplicationContext) = emptyList<ViewManager<View, ReactShadowNode<*>>>()

    companion object {
        // Parsed configuration map, also passed unchanged to the option builder; it stays null
        // when no configuration could be loaded.
        private var airbridgeJSON: Map<String, *>? = null
        // Stays false unless the configuration holds a Boolean under the option key; it both is
        // sent as a wrapper option and gates the fallback in trackDeeplink.
        private var isHandleAirbridgeDeeplinkOnly: Boolean = false
        private var lifecycleIntegration: AirbridgeLifecycleIntegration? = null
        private var subWrapperSDKDevelopmentPlatform: String? = null
        private var subWrapperSDKAttributes: Map<String, String>? = null

        // Takes two values from the library info when it loads, or starts empty, then merges any
        // sub-wrapper attributes over them. On a key clash the sub-wrapper value wins: library {k:
        // a} plus sub-wrapper {k: b} gives {k: b}.
        private fun getSDKAttributes(context: Context): Map<String, String> {
            val libraryInfoJSON = LibraryInfoJSON.load(context)

            // Both branches build a mutable map so putAll below can add to it.
            val sdkAttributes = if (libraryInfoJSON == null) {
                mutableMapOf()
            } else {
                val firstAttribute = libraryInfoJSON.getString(StringTable.get(19343))
                val secondAttribute = libraryInfoJSON.getString(StringTable.get(19345))

                mutableMapOf(StringTable.get(19344) to firstAttribute, StringTable.get(19346) to secondAttribute)
            }

            subWrapperSDKAttributes?.let {
                sdkAttributes.putAll(it)
            }

            return sdkAttributes
        }

        // Uses a fixed default platform string when no sub-wrapper platform has been set.
        private fun getSDKDevelopmentPlatform(): String {
            return subWrapperSDKDevelopmentPlatform
                ?: StringTable.get(19347)
        }

        // Captures the flag's value at the moment of the call, which in initializeSDK is after
        // setExtraOptions.
        private fun getSDKWrapperOption(): Map<String, Any?> {
            return mapOf(StringTable.get(19348) to isHandleAirbridgeDeeplinkOnly)
        }

        // A null map, a missing key or a non-Boolean value leaves the flag unchanged.
        private fun setExtraOptions(optionJSON: Map<String, *>?) {
            optionJSON?.let {
                (it[StringTable.get(19355)] as? Boolean)?.let { value ->
                    isHandleAirbridgeDeeplinkOnly = value
                }
            }
        }

        // These values only take effect if set before initializeSDK, which reads them while
        // building options.
        @JvmStatic
        private fun setSubWrapperSDK(
            subWrapperSDKDevelopmentPlatform: String,
            subWrapperSDKAttributes: Map<String, String>
        ) {
            this.subWrapperSDKDevelopmentPlatform = subWrapperSDKDevelopmentPlatform
            this.subWrapperSDKAttributes = subWrapperSDKAttributes
        }


        @JvmStatic
        fun initializeSDK(app: Application, name: String, token: String) {
            val airbridgeJSON = AirbridgeJSON.loaderFunc(app)
            this@Companion.airbridgeJSON = airbridgeJSON?.toMap()

            // Must run before the builder calls getSDKWrapperOption so the wrapper option reflects
            // the configuration.
            setExtraOptions(this@Companion.airbridgeJSON)

            // Attribution results go to AttributionInteractor; the lifecycle lambda reads the
            // field on each call and yields null while no integration is set.
            Airbridge.initializeSDK(
                app,
                AirbridgeOptionBuilder(
                    name,
                    token
                )
                    .setAirbridgeJSON(this@Companion.airbridgeJSON)
                    .setSDKDevelopmentPlatform(getSDKDevelopmentPlatform())
                    .setSDKAttributes(getSDKAttributes(app))
                    .setSDKWrapperOption(getSDKWrapperOption())
                    .setOnAttributionReceived { AttributionInteractor.onAttributionReceived(it) }
                    .setLifecycleIntegration { context -> lifecycleIntegration?.getDataString(context) }
                    .build()
            )

            // A null deferred deeplink is ignored; failures are only logged.
            Airbridge.handleDeferredDeeplink(
                { deeplink ->
                    deeplink?.let { DeeplinkInteractor.onDeeplinkReceived(it) }
                },
                { throwable ->
                    Log.d(StringTable.get(19354), "${StringTable.get(19352)}${throwable.localizedMessage}${StringTable.get(19353)}")
                }
            )
        }

        @JvmStatic
        fun setLifecycleIntegration(lifecycleIntegration: AirbridgeLifecycleIntegration) {
            this@Companion.lifecycleIntegration = lifecycleIntegration
        }


        @JvmStatic
        fun trackDeeplink(intent: Intent) {
            // The returned flag tells whether Airbridge handled the intent as its own link.
            val airbridgeLinkHandled = Airbridge.handleDeeplink(
                intent,
                { deeplink -> DeeplinkInteractor.onDeeplinkReceived(deeplink) },
                { throwable ->
                    Log.d(StringTable.get(19360), "${StringTable.get(19358)}${throwable.localizedMessage}${StringTable.get(19359)}")
                },
            )
            // The plain-intent fallback runs only when Airbridge did not handle the link and the
            // deeplink-only option is off.
            if (!airbridgeLinkHandled && !isHandleAirbridgeDeeplinkOnly) {
                // An intent already marked consumed is only logged, so the same intent is not
                // forwarded twice.
                if (intent.isConsumed()) {
                    Log.d(StringTable.get(19366), StringTable.get(19367))
                } else {
                    // Marked before forwarding; an intent without data is still marked but
                    // forwards nothing.
                    intent.consume()

                    // If Airbridge Link is not handled & Handling Airbridge Link Only Option is disabled,
                    // check the Intent data and send to a standard handler.
                    intent.data?.let {
                        DeeplinkInteractor.onDeeplinkReceived(it)
                    }
                }
            }
        }
    }
}
