package co.ab180.airbridge.internal.util

// keeps only the entries whose key is a K and whose value is a V
inline fun <reified K, reified V> Map<*, *>.filterNonNullEntries(): Map<K, V> {
    val result = mutableMapOf<K, V>()
    for (entry in this) {
        // Entries failing either reified check are dropped; a null value passes only when V is
        // nullable.
        if (entry.key is K && entry.value is V) {
            result[entry.key as K] = entry.value as V
        }
    }
    return result
}
