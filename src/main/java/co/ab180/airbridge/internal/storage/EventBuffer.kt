/*
 * Keeps events and SDK logs in two SQLite tables until they are sent, with StoredEvent as the row
 * form of an event. Every public method is synchronized on the helper, so reads and writes from
 * different threads run one at a time. Events go out oldest first, by autoincrement id, and are
 * removed one uuid at a time. Logs keep only their own fields. On read they are rebuilt with the
 * current app and device info and grouped by priority, then cleared all at once.
 */
package co.ab180.airbridge.internal.storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import co.ab180.airbridge.internal.network.body.LogData
import co.ab180.airbridge.internal.network.body.LogInfo
import co.ab180.airbridge.internal.network.model.EventType
import co.ab180.airbridge.internal.push.EventRepository

/**
 * A buffered event as stored: its body is the serialized JSON.
 */
internal data class StoredEvent(
    private val uuid: String,
    val typeKey: String,
    private val createdAt: Long,
    val body: String,
    val secretId: String?,
    val signature: String?,
) {
    fun getUuid() = uuid
    fun getCreatedAt() = createdAt
    /**
     * Finds the position of the first EventType whose key equals typeKey; an unknown key gives -1.
     */
    fun getEventTypeCode() = EventType.entries.indexOfFirst { it.getKey() == typeKey }
}

/**
 * Events and SDK logs waiting to be sent, in SQLite so that they outlive the app's process.
 */
internal class EventBuffer(context: Context) : SQLiteOpenHelper(context, "airbridge_events.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // The autoincrement id gives the insertion order that getEvents and getLogs sort by.
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, type_key TEXT, created_at INTEGER, body TEXT, secret_id TEXT, signature TEXT)")
        db.execSQL("CREATE TABLE logs (id INTEGER PRIMARY KEY AUTOINCREMENT, priority INTEGER, uuid TEXT, sdk_version TEXT, platform TEXT, level TEXT, message TEXT, throwable TEXT, created_at INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    @Synchronized
    fun countEvents(): Int = readableDatabase.rawQuery("SELECT COUNT(*) FROM events", null).use {
        it.moveToFirst()
        it.getInt(0)
    }

    @Synchronized
    fun getTotalSize(): Long = readableDatabase.rawQuery("SELECT COALESCE(SUM(LENGTH(body)), 0) FROM events", null).use {
        it.moveToFirst()
        it.getLong(0)
    }

    @Synchronized
    fun addEvent(uuid: String, typeKey: String, time: Long, json: String, secretId: String?, signature: String?) {
        writableDatabase.insert("events", null, ContentValues().apply {
            put("uuid", uuid)
            put("type_key", typeKey)
            put("created_at", time)
            put("body", json)
            put("secret_id", secretId)
            put("signature", signature)
        })
    }

    @Synchronized
    fun getEvents(): List<StoredEvent> = readableDatabase.rawQuery(
        "SELECT uuid, type_key, created_at, body, secret_id, signature FROM events ORDER BY id", null
    ).use {
        buildList {
            while (it.moveToNext()) {
                add(StoredEvent(it.getString(0), it.getString(1), it.getLong(2), it.getString(3), it.getString(4), it.getString(5)))
            }
        }
    }

    @Synchronized
    fun deleteEvent(uuid: String) {
        // Every row with this uuid is deleted, duplicates included.
        writableDatabase.delete("events", "uuid = ?", arrayOf(uuid))
    }

    /** A log keeps its own fields; the app and device info are those of the time it is read. */
    @Synchronized
    fun addLog(priority: Int, log: LogData) {
        writableDatabase.insert("logs", null, ContentValues().apply {
            put("priority", priority)
            put("uuid", log.uuid)
            put("sdk_version", log.sdkVersion)
            put("platform", log.platform)
            put("level", log.logInfo.level)
            put("message", log.logInfo.message)
            put("throwable", log.logInfo.throwable)
            put("created_at", log.eventTimestamp)
        })
    }

    @Synchronized
    fun getLogs(): Map<Int, List<LogData>> = readableDatabase.rawQuery(
        "SELECT priority, uuid, sdk_version, platform, level, message, throwable, created_at FROM logs ORDER BY id", null
    ).use {
        // A single EventRepository snapshot of app and device info is shared by all logs read in
        // this call.
        val repository = EventRepository()
        val appInfo = repository.createAppInfo()
        val deviceInfo = repository.createDeviceInfo()
        buildList {
            while (it.moveToNext()) {
                val logInfo = LogInfo(it.getString(4), it.getString(5), it.getString(6))
                val log = LogData(it.getString(1), it.getString(2), it.getString(3), logInfo, appInfo, deviceInfo, it.getLong(7))
                // Rows become (priority, log) pairs so groupBy can split them. For example, rows
                // (2,a),(1,b),(2,c) give {2=[a,c], 1=[b]}, each list keeping id order.
                add(it.getInt(0) to log)
            }
        }
    }.groupBy({ it.first }, { it.second })

    @Synchronized
    fun clearLogs() {
        // No where clause, so logs of every priority are removed.
        writableDatabase.delete("logs", null, null)
    }
}
