/*
 * Reads and writes crash report rows in the CrashTask table of a RoomDatabase through hand-written
 * SQL. Device info and the crash detail are stored as JSON text. Nullable values are bound with
 * bindNullable and read back with text. A pending row has reported = 0 and report_count below
 * MAX_RETRY, and cleanup deletes rows with reported = 1 or report_count at MAX_RETRY or above.
 */
package unnamed

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import cn.melbezo.frodo.insight.entity.DeviceInfo

/** CrashTaskDao over the CrashTask table of InsightDatabase. */
class CrashTaskDao_Impl(private val db: RoomDatabase) : CrashTaskDao {

    override fun insert(record: CrashRecord) {
        // OR REPLACE makes an insert with an existing key overwrite that whole row.
        val statement = db.compileStatement(
            "INSERT OR REPLACE INTO `CrashTask` (`key`,`is_crash`,`device`,`detail`,`crash_type`,`crash_desc`,`crash_code`,`task_id`,`log_path`,`ct`,`report_count`,`reported`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
        )
        // Bind indexes start at 1 and follow the column order in the statement.
        statement.bindString(1, record.pk)
        statement.bindLong(2, record.isCrash.toLong())
        statement.bindString(3, record.deviceInfo.toJson().toString())
        // A null detail is stored as SQL NULL, which toRecord reads back as a null reportContent.
        statement.bindNullable(4, record.reportContent?.toJson()?.toString())
        statement.bindString(5, record.channel)
        statement.bindString(6, record.finger)
        statement.bindString(7, record.dioReference)
        statement.bindNullable(8, record.taskId)
        statement.bindNullable(9, record.logFile)
        statement.bindLong(10, record.cti)
        statement.bindLong(11, record.retryCount.toLong())
        statement.bindLong(12, record.reported.toLong())
        // use closes the compiled statement even when the insert throws.
        statement.use { it.executeInsert() }
    }

    /**
     * Returns how many rows changed, which is 0 when no row has record.pk as its key; device, ct
     * and the other columns keep their stored values.
     */
    override fun update(record: CrashRecord): Int {
        val statement = db.compileStatement(
            "UPDATE `CrashTask` SET `detail` = ?, `task_id` = ?, `report_count` = ?, `reported` = ? WHERE `key` = ?"
        )
        statement.bindNullable(1, record.reportContent?.toJson()?.toString())
        statement.bindNullable(2, record.taskId)
        statement.bindLong(3, record.retryCount.toLong())
        statement.bindLong(4, record.reported.toLong())
        statement.bindString(5, record.pk)
        return statement.use { it.executeUpdateDelete() }
    }

    /**
     * The oldest row by ct comes first. With MAX_RETRY 5, a row at report_count 4 can be returned
     * but one at 5 cannot.
     */
    override fun queryPending(): CrashRecord? =
        db.query(
            "SELECT * FROM `CrashTask` WHERE `reported` = 0 AND `report_count` < ? ORDER BY `ct` ASC LIMIT 1",
            arrayOf<Any?>(CrashTaskDao.MAX_RETRY)
        ).use { cursor -> if (cursor.moveToFirst()) cursor.toRecord() else null }

    override fun cleanup(): Int {
        val statement = db.compileStatement("DELETE FROM `CrashTask` WHERE `reported` = 1 OR `report_count` >= ?")
        statement.bindLong(1, CrashTaskDao.MAX_RETRY.toLong())
        return statement.use { it.executeUpdateDelete() }
    }

    private fun SupportSQLiteStatement.bindNullable(index: Int, value: String?) {
        if (value == null) bindNull(index) else bindString(index, value)
    }

    private fun Cursor.text(column: String): String? {
        val index = getColumnIndexOrThrow(column)
        return if (isNull(index)) null else getString(index)
    }

    private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))

    /**
     * The !! reads throw if key, device, crash_type, crash_desc or crash_code is NULL.
     */
    private fun Cursor.toRecord() = CrashRecord(
        pk = text("key")!!,
        isCrash = long("is_crash").toInt(),
        deviceInfo = DeviceInfo.fromJson(text("device")!!),
        reportContent = text("detail")?.let { CrashDetail.fromJson(it) },
        channel = text("crash_type")!!,
        finger = text("crash_desc")!!,
        dioReference = text("crash_code")!!,
        taskId = text("task_id"),
        logFile = text("log_path"),
        cti = long("ct"),
        retryCount = long("report_count").toInt(),
        reported = long("reported").toInt(),
    )

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
