package co.ab180.airbridge.reactnative.common

import android.content.Context
import org.json.JSONObject

/**
 * The app's Airbridge settings, shipped as the asset airbridge.json. An absent or unreadable file
 * gives null.
 */
object AirbridgeJSON {
    var loaderFunc: (Context) -> JSONObject? = { context -> readAssetJson(context, "airbridge.json") }
}

/** The asset's JSON object, or null when it is absent or unreadable. */
internal fun readAssetJson(context: Context, name: String): JSONObject? = runCatching {
    context.assets.open(name).bufferedReader().use { JSONObject(it.readText()) }
}.getOrNull()
