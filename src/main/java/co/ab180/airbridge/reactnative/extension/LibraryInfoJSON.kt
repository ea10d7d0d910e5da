package co.ab180.airbridge.reactnative.extension

import android.content.Context
import co.ab180.airbridge.reactnative.common.readAssetJson
import org.json.JSONObject

/**
 * The wrapper library's own description, shipped as the asset airbridge-library-info.json. An
 * absent or unreadable file gives null.
 */
internal object LibraryInfoJSON {
    fun load(context: Context): JSONObject? = readAssetJson(context, "airbridge-library-info.json")
}
