/*
 * Classifies URLs by host and query keys, and unwraps a deeplink carried in a query parameter.
 * isAirbridgeUrl combines isAirbridgeHost, which checks two fixed host suffixes, with
 * isCustomDomainHost, which checks a third suffix and then the customDomains entries.
 * hasDeeplinkQuery accepts either host match or a URL carrying one of two query keys. Every fixed
 * suffix and key comes from StringTable, loaded into the companion object's fields when the class
 * is initialized, and every check returns false for null or empty input.
 */
package co.ab180.airbridge.internal.util

import android.net.Uri
import strings.StringTable

/**
 * Entries in customDomains may be bare hosts or full URLs, because isCustomDomainHost compares the
 * URL's host against both forms.
 */
internal class DomainMatcher(val customDomains: List<String>? = null) {

    /**
     * Both query keys must be present; the second key's decoded value is then returned, even when
     * it is empty, and any other URL is returned unchanged.
     */
    fun unwrapDeeplink(url: String?): String? = if (url.isNullOrEmpty()) {
        url
    } else {
        val uri = Uri.parse(url)
        val queryKeys = uri.queryParameterNames
        if (queryKeys.contains(StringTable.get(12154)) and queryKeys.contains(StringTable.get(12155))) {
            uri.getQueryParameter(StringTable.get(12155))
        } else {
            url
        }
    }

    /**
     * A host is checked only when the URL passes isWebUri and has a non-empty host; matching is by
     * suffix alone, so any host ending in either string counts.
     */
    fun isAirbridgeHost(url: String?): Boolean =
        if (url.isNullOrEmpty()) false
        else Uri.parse(url).let {
            if (!it.isWebUri()) {
                false
            } else {
                if (it.host.isNullOrEmpty()) false else {
                    it.host.toString()
                        .let { host ->
                            host.endsWith(StringTable.get(12156)) || host.endsWith(StringTable.get(12157))
                        }
                }
            }
        }

    fun isAirbridgeUrl(url: String?): Boolean =
        if (url.isNullOrEmpty()) {
            false
        } else isAirbridgeHost(url) || isCustomDomainHost(url)

    /**
     * The return statements inside run exit this function itself, because run is inline, so the
     * first matching entry ends the loop at once.
     */
    fun isCustomDomainHost(url: String?): Boolean =
        if (url.isNullOrEmpty()) {
            false
        } else {
            Uri.parse(url).let { uri ->
                if (!uri.isWebUri()) {
                    false
                } else {
                    if (uri.host.isNullOrEmpty()) {
                        false
                    } else {
                        uri.host.toString().run {
                            if (endsWith(StringTable.get(12160))) {
                                return true
                            }

                            if (customDomains == null) {
                                return false
                            }

                            for (customDomain in customDomains) {
                                if (this == Uri.parse(customDomain).host ||
                                        this == customDomain) {
                                    return true
                                }
                            }
                            false
                        }
                    }
                }
            }
        }

    /**
     * A host match returns true before the query is read; otherwise the presence of either key is
     * enough, whatever its value.
     */
    fun hasDeeplinkQuery(url: String?): Boolean =
        if (url.isNullOrEmpty()) {
            false
        } else if (isAirbridgeHost(url)
            || isCustomDomainHost(url)) {
            true
        } else Uri.parse(url)
            .queryParameterNames
            .run {
                contains(StringTable.get(12158)) or
                        contains(StringTable.get(12159))
            }

    companion object {
        private val queryKeyPrimary: String? = null
        private val queryKeySecondary: String? = null
        private val queryKeyTertiary: String? = null
        private val hostSuffixPrimary: String? = null
        @JvmField
        val NO_VALUE: String? = null
        private val hostSuffixSecondary: String? = null

        init {
            // Loads the protected string fields of this class.
            StringTable.load(DomainMatcher::class.java, 1214)
        }
    }
}
