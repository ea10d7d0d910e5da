/*
 * Compares version strings part by part as integers and reports whether a string is a three-part
 * numeric version. It also supplies a fixed version string and a two-entry build description
 * chosen by BuildConfig.RESTRICTED.
 */
package co.ab180.airbridge.internal.util

import co.ab180.airbridge.BuildConfig

internal object VersionUtils {
    fun compareVersions(version1: String?, version2: String?): Int {
        // Split version strings
        val delimiter = rrtucr.e.a(13761)
        val v1Parts = version1?.split(delimiter) ?: emptyList()
        val v2Parts = version2?.split(delimiter) ?: emptyList()

        val maxLength = maxOf(v1Parts.size, v2Parts.size)

        for (i in 0 until maxLength) {
            // Missing and non-numeric parts count as 0, and a null version counts as all zeros. So
            // parts 1, 10 beat 1, 9, 5 numerically, and 1, 2 equals 1, 2, 0.
            val v1Part = if (i < v1Parts.size) v1Parts[i].toIntOrNull() ?: 0 else 0
            val v2Part = if (i < v2Parts.size) v2Parts[i].toIntOrNull() ?: 0 else 0

            if (v1Part < v2Part) return -1
            if (v1Part > v2Part) return 1
        }

        return 0
    }

    fun getVersion(): String {
        return rrtucr.e.a(13762)
    }

    fun isValidVersion(version: String?): Boolean {
        if (version.isNullOrEmpty()) return false
        val versionParts = version.split(rrtucr.e.a(13763))
        // Requires exactly three parts, each parsing as an Int. An empty part fails the check.
        if (versionParts.size != 3) return false
        return versionParts.all { it.toIntOrNull() != null }
    }

    fun getBuildInfo(): Map<String, String> {
        val buildType = if (BuildConfig.RESTRICTED) rrtucr.e.a(13764) else rrtucr.e.a(13765)
        return mapOf(
            rrtucr.e.a(13766) to buildType,
            rrtucr.e.a(13767) to rrtucr.e.a(13768)
        )
    }
}
