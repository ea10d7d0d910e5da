/*
 * Merges the option's custom domains with the bundled string-array resource, dropping exact
 * duplicates through the set, and returns them lower-cased in the default locale.
 */
package co.ab180.airbridge.internal.util

import android.content.Context
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.R
import java.util.Locale

internal fun collectCustomDomains(context: Context, option: AirbridgeOption): List<String> {
    val customDomainsValue = mutableSetOf<String>()
    customDomainsValue.addAll(option.customDomains)
    customDomainsValue.addAll(
        context.resources.getStringArray(R.array.co_ab180_airbridge_custom_domains)
    )

    // Lower-casing runs after de-duplication, so entries differing only in case, like Example.com
    // and example.com, both appear as example.com.
    return customDomainsValue.toList().map { it.lowercase(Locale.getDefault()) }
}
