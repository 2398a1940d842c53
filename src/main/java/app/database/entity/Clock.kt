/*
 * Holds one clock row: nullable id, time zone name, and an Int checked flag.
 */
package app.database.entity

import androidx.room.ColumnInfo

data class Clock(
    @JvmField @ColumnInfo(name = "id")
    var clockId: Int?,
    @JvmField
    var timeZone: String,
    @JvmField @ColumnInfo(name = "isChecked")
    var checked: Int
)
