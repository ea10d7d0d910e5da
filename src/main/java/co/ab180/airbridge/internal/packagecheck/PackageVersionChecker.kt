package co.ab180.airbridge.internal.packagecheck

import android.content.Context
import android.content.pm.PackageManager
import strings.StringTable

internal object PackageVersionChecker {
    /**
     * 특정 패키지가 지정된 버전 이상으로 설치되어 있는지 확인합니다.
     * @param context 설치 여부를 확인할 Context
     * @param minApkVersion 기대되는 최소 버전 코드
     * @return 설치되어 있고 버전이 minApkVersion 이상이면 true, 아니면 false
     */
    fun isPackageAtLeastVersion(context: Context, minApkVersion: Long): Boolean {
        val packageManager = context.packageManager
        val targetPackageName = StringTable.get(26142)

        return try {
            // Only NameNotFoundException is caught; any other exception propagates to the caller.
            val packageInfo = packageManager.getPackageInfo(
                targetPackageName,
                PackageManager.GET_META_DATA
            )

            val currentVersion = packageInfo.longVersionCode
            // The comparison is inclusive, so 12451000 against a minimum of 12451000 returns true.
            currentVersion >= minApkVersion

        } catch (e: PackageManager.NameNotFoundException) {
            // 패키지가 없으면 버전도 당연히 비교할 수 없으므로 false 반환
            false
        }
    }

    /**
     * Returns true only if the required package is installed and the target package meets
     * minApkVersion. If either is missing, the result is false.
     */
    fun isPackageAtLeastVersionWithCheck(context: Context, minApkVersion: Long): Boolean {
        val packageManager = context.packageManager
        val requiredPackageName = StringTable.get(26141)
        val targetPackageName = StringTable.get(26140)

        return try {
            // The result is unused; the call exists to throw when the required package is absent.
            packageManager.getPackageInfo(requiredPackageName, 0)

            try {
                val packageInfo = packageManager.getPackageInfo(
                    targetPackageName,
                    PackageManager.GET_META_DATA
                )
                val currentVersion = packageInfo.longVersionCode
                currentVersion >= minApkVersion
            } catch (_: PackageManager.NameNotFoundException) {
                false
            }
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
    }
}
