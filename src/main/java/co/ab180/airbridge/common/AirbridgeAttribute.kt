/*
 * Holds attribute-key constants as public static String fields that Java and Kotlin callers read
 * directly. Each field is declared null and gets its value when the companion's init block calls
 * StringTable.fill during class initialization, which runs once. Because the fields are plain vals
 * rather than const, reads are not inlined at compile time, so callers see the filled value at run
 * time.
 */
package co.ab180.airbridge.common

import strings.StringTable

/**
 * The private constructor blocks instantiation, leaving the companion's fields as the only usable
 * part.
 */
class AirbridgeAttribute private constructor() {
    companion object {
        @JvmField
        val ACHIEVEMENT_ID: String? = null
        @JvmField
        val ACTION: String? = null
        @JvmField
        val AD_PARTNERS: String? = null
        @JvmField
        val CART_ID: String? = null
        @JvmField
        val CONTRIBUTION_MARGIN: String? = null
        @JvmField
        val CURRENCY: String? = null
        @JvmField
        val DATE_TIME: String? = null
        @JvmField
        val DESCRIPTION: String? = null
        @JvmField
        val IN_APP_PURCHASED: String? = null
        @JvmField
        val IS_FIRST_PER_USER: String? = null
        @JvmField
        val IS_RENEWAL: String? = null
        @JvmField
        val IS_REVENUE: String? = null
        @JvmField
        val LABEL: String? = null
        @JvmField
        val LEVEL: String? = null
        @JvmField
        val MAX_RATE: String? = null
        @JvmField
        val LIST_ID: String? = null
        @JvmField
        val PERIOD: String? = null
        @JvmField
        val PLACE: String? = null
        @JvmField
        val PRODUCTS: String? = null
        @JvmField
        val PRODUCT_BRAND_ID: String? = null
        @JvmField
        val PRODUCT_BRAND_NAME: String? = null
        @JvmField
        val PRODUCT_CATEGORY_ID: String? = null
        @JvmField
        val PRODUCT_CATEGORY_NAME: String? = null
        @JvmField
        val PRODUCT_CURRENCY: String? = null
        @JvmField
        val PRODUCT_ID: String? = null
        @JvmField
        val PRODUCT_LIST_ID: String? = null
        @JvmField
        val PRODUCT_NAME: String? = null
        @JvmField
        val PRODUCT_POSITION: String? = null
        @JvmField
        val PRODUCT_PRICE: String? = null
        @JvmField
        val PRODUCT_QUANTITY: String? = null
        @JvmField
        val QUERY: String? = null
        @JvmField
        val RATE: String? = null
        @JvmField
        val RATE_ID: String? = null
        @JvmField
        val RENEWAL_COUNT: String? = null
        @JvmField
        val SCHEDULE_ID: String? = null
        @JvmField
        val SCORE: String? = null
        @JvmField
        val SHARED_CHANNEL: String? = null
        @JvmField
        val TOTAL_QUANTITY: String? = null
        @JvmField
        val TRANSACTION_ID: String? = null
        @JvmField
        val TRANSACTION_PAIRED_EVENT_CATEGORY: String? = null
        @JvmField
        val TRANSACTION_PAIRED_EVENT_TIMESTAMP: String? = null
        @JvmField
        val TRANSACTION_TYPE: String? = null
        @JvmField
        val TYPE: String? = null
        @JvmField
        val VALUE: String? = null

        // The constant values are filled in at class initialization.
        init {
            // Kotlin runs the null initializers above before this block in source order, so this
            // call must stay after every field declaration; a field declared below it would be
            // reset to null after fill.
            StringTable.fill(AirbridgeAttribute::class.java, 253)
        }
    }
}
