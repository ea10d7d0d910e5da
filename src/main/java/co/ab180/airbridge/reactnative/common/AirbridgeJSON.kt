package co.ab180.airbridge.reactnative.common

import android.content.Context
import org.json.JSONObject

/**
 * The app's Airbridge settings, shipped as the asset airbridge.json. An absent or unreadable file
 * gives null.
 */
object AirbridgeJSON {
    var loaderFunc: (Context) -> JSONObject? = { context ->
        runCatching {
            context.assets.open("airbridge.json").bufferedReader().use { JSONObject(it.readText()) }
        }.getOrNull()
    }
}
