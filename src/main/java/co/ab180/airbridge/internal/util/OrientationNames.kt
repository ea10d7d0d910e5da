package co.ab180.airbridge.internal.util

import strings.StringTable

/**
 * Names an orientation value: 1 has its own name, every other value shares a second one.
 */
internal object OrientationNames {

    /**
     * Any value other than 1, including 0 and negatives, gets the second name.
     */
    @JvmStatic
    fun orientationName(orientation: Int): String =
        if (orientation == 1) StringTable[8539] else StringTable[8540]
}
