/*
 * Holds tracking-link option keys as public static String fields, declared null and filled by
 * StringTable.fill when the class is first initialized. Since they are not const, reads go to the
 * field at run time.
 */
package co.ab180.airbridge.common

import strings.StringTable

/**
 * The private constructor blocks instantiation; only the companion's fields are used.
 */
class AirbridgeTrackingLinkOption private constructor() {
    companion object {
        @JvmField
        val AD_CREATIVE: String? = null
        @JvmField
        val AD_GROUP: String? = null
        @JvmField
        val CAMPAIGN: String? = null
        @JvmField
        val CONTENT: String? = null
        @JvmField
        val CUSTOM_SHORT_ID: String? = null
        @JvmField
        val DEEPLINK_STOPOVER: String? = null
        @JvmField
        val DEEPLINK_URL: String? = null
        @JvmField
        val FALLBACK_ANDROID: String? = null
        @JvmField
        val FALLBACK_ANDROID_STORE_LISTING: String? = null
        @JvmField
        val FALLBACK_IOS: String? = null
        @JvmField
        val FALLBACK_IOS_STORE_PPID: String? = null
        @JvmField
        val FALLBACK_DESKTOP: String? = null
        @JvmField
        val IS_REENGAGEMENT: String? = null
        @JvmField
        val OGTAG_IMAGE_URL: String? = null
        @JvmField
        val OGTAG_TITLE: String? = null
        @JvmField
        val OGTAG_DESCRIPTION: String? = null
        @JvmField
        val OGTAG_WEBSITE_CRAWL: String? = null
        @JvmField
        val SUB_ID: String? = null
        @JvmField
        val SUB_ID_1: String? = null
        @JvmField
        val SUB_ID_2: String? = null
        @JvmField
        val SUB_ID_3: String? = null
        @JvmField
        val TERM: String? = null

        // The constant values are filled in at class initialization.
        init {
            // This call must come after every field declaration, because field initializers run in
            // source order and a later null assignment would replace the filled value.
            StringTable.fill(AirbridgeTrackingLinkOption::class.java, 352)
        }
    }
}
