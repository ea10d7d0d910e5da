/*
 * Exposes JsonUtils' JSONObject-to-Map conversion as an extension.
 */
package co.ab180.airbridge.reactnative.extension

import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONObject

internal fun JSONObject.toMap(): Map<String, Any?> = JsonUtils.toMap(this)
