/*
 * Holds event-category constants as public static String fields, declared null and filled by
 * StringTable.fill when the class is first initialized. They are not const, so every read fetches
 * the field at run time and sees the filled value.
 */
package co.ab180.airbridge.common

import strings.StringTable

/**
 * The private constructor blocks instantiation; only the companion's fields are used.
 */
class AirbridgeCategory private constructor() {
    companion object {
        @JvmField
        val ACHIEVE_LEVEL: String? = null
        @JvmField
        val ADDED_TO_CART: String? = null
        @JvmField
        val ADD_PAYMENT_INFO: String? = null
        @JvmField
        val ADD_TO_WISHLIST: String? = null
        @JvmField
        val AD_CLICK: String? = null
        @JvmField
        val AD_IMPRESSION: String? = null
        @JvmField
        val COMPLETE_TUTORIAL: String? = null
        @JvmField
        val HOME_VIEWED: String? = null
        @JvmField
        val INITIATE_CHECKOUT: String? = null
        @JvmField
        val ORDER_CANCELED: String? = null
        @JvmField
        val ORDER_COMPLETED: String? = null
        @JvmField
        val PRODUCT_LIST_VIEWED: String? = null
        @JvmField
        val PRODUCT_VIEWED: String? = null
        @JvmField
        val RATE: String? = null
        @JvmField
        val SCHEDULE: String? = null
        @JvmField
        val SEARCH_RESULTS_VIEWED: String? = null
        @JvmField
        val SHARE: String? = null
        @JvmField
        val SIGN_IN: String? = null
        @JvmField
        val SIGN_OUT: String? = null
        @JvmField
        val SIGN_UP: String? = null
        @JvmField
        val SPEND_CREDITS: String? = null
        @JvmField
        val START_TRIAL: String? = null
        @JvmField
        val SUBSCRIBE: String? = null
        @JvmField
        val UNLOCK_ACHIEVEMENT: String? = null
        @JvmField
        val UNSUBSCRIBE: String? = null

        // The constant values are filled in at class initialization.
        init {
            // The null initializers above run first in source order, so this call must follow
            // every field declaration or a later declaration would overwrite the filled value.
            StringTable.fill(AirbridgeCategory::class.java, 393)
        }
    }
}
