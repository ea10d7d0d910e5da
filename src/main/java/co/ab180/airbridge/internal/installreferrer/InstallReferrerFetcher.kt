/*
 * Reads an install referrer from a content provider whose URI path is the given Facebook app ID,
 * using the first of two authorities that resolves on the device. The first row of the result
 * becomes InstallReferrerData. Every failure surfaces as an InstallReferrerException whose error
 * code tells which step failed.
 */
package co.ab180.airbridge.internal.installreferrer

import android.content.Context
import android.database.Cursor
import android.net.Uri
import strings.StringTable

class InstallReferrerFetcher(
    private val context: Context,
    private val facebookAppId: String,
) {
    private fun buildUri(authority: String): Uri =
        Uri.Builder()
            .scheme(StringTable.get(9406))
            .authority(authority)
            .appendPath(facebookAppId)
            .build()

    fun fetchInstallReferrer(): InstallReferrerData {
        val primaryAuthority = StringTable.get(9408)
        val fallbackAuthority = StringTable.get(9407)

        var cursor: Cursor? = null

        return try {
            val projection = arrayOf(
                StringTable.get(9409),
                StringTable.get(9410),
                StringTable.get(9411)
            )

            // 첫 번째 프로바이더 → 대체 프로바이더 순으로 시도
            val targetUri = when {
                context.packageManager.resolveContentProvider(primaryAuthority, 0) != null ->
                    buildUri(primaryAuthority)

                context.packageManager.resolveContentProvider(fallbackAuthority, 0) != null ->
                    buildUri(fallbackAuthority)

                else ->
                    throw InstallReferrerException(InstallReferrerErrorCode.APP_NOT_FOUND)
            }

            // Selection, arguments and sort order are all null, so the provider decides which rows
            // come back, and only the first row is read.
            cursor = context.contentResolver.query(
                targetUri,
                projection,
                null,
                null,
                null
            )

            // A null cursor and a cursor with no rows both map to DATA_NOT_FOUND.
            if (cursor == null || !cursor.moveToFirst()) {
                throw InstallReferrerException(InstallReferrerErrorCode.DATA_NOT_FOUND)
            }

            val referrerIdx = cursor.getColumnIndex(projection[0])
            val timestampIdx = cursor.getColumnIndex(projection[1])
            val ctIdx = cursor.getColumnIndex(projection[2])

            // getColumnIndex returns -1 for an absent column, so if any one column is missing the
            // call stops with COLUMN_NOT_FOUND before reading.
            if (referrerIdx == -1 || timestampIdx == -1 || ctIdx == -1) {
                throw InstallReferrerException(InstallReferrerErrorCode.COLUMN_NOT_FOUND)
            }

            InstallReferrerData(
                installReferrer = cursor.getString(referrerIdx),
                actualTimestampSeconds = cursor.getLong(timestampIdx),
                isCT = cursor.getInt(ctIdx),
            )
        } catch (e: InstallReferrerException) {
            // Rethrown unchanged so the specific code set above is not replaced by UNKNOWN in the
            // broader catch below.
            throw e
        } catch (e: Exception) {
            throw InstallReferrerException(InstallReferrerErrorCode.UNKNOWN)
        } finally {
            // Runs on success and on every failure, so the cursor is closed whether or not a row
            // was read.
            cursor?.close()
        }
    }

    companion object {
        init {
            StringTable.register(InstallReferrerFetcher::class.java, 201)
        }
    }
}
