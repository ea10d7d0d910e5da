/*
 * Checks strings against two regexes from StringTable; matches needs the whole string to match,
 * and each call compiles its regex anew.
 */
package co.ab180.airbridge.internal.util

import strings.StringTable

internal fun String.isValidIdentifier() =
    StringTable.get(11298).toRegex().matches(this)

internal fun String.isValidKey() = StringTable.get(11299).toRegex().matches(this)
