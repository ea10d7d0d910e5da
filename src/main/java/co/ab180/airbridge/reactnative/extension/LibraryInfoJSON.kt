package co.ab180.airbridge.reactnative.extension

import android.content.Context
import org.json.JSONObject

/**
 * The wrapper library's own description, shipped as the asset airbridge-library-info.json. An
 * absent or unreadable file gives null.
 */
internal object LibraryInfoJSON {
    fun load(context: Context): JSONObject? = runCatching {
        context.assets.open("airbridge-library-info.json").bufferedReader().use { JSONObject(it.readText()) }
    }.getOrNull()
}
