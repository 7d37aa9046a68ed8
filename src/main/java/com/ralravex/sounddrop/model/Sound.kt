package com.ralravex.sounddrop.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Sound item. Backed by a file on disk or a bundled asset under built_in/.
 */
@Entity(tableName = "sounds")
data class Sound(
    /** Unique id */
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,

    /** Display name */
    @ColumnInfo(name = "name")
    val name: String,

    /** Category name — matches SoundCategory display name */
    @ColumnInfo(name = "category")
    val category: String,

    /**
     * Local file path, or a path starting with `built_in/` for bundled audio.
     */
    @ColumnInfo(name = "filePath")
    val filePath: String,

    /** Duration in milliseconds */
    @ColumnInfo(name = "duration")
    val duration: Long = 0,

    /** Whether the sound is a paid item; premium sounds are not available */
    @ColumnInfo(name = "isPremium")
    val isPremium: Boolean = false,

    /** Whether user has favorited this sound */
    @ColumnInfo(name = "isFavorite")
    val isFavorite: Boolean = false,

    /** Times played */
    @ColumnInfo(name = "playCount")
    val playCount: Int = 0,

    /** Timestamp created (ms since epoch) */
    @ColumnInfo(name = "createdAt")
    val createdAt: Long = System.currentTimeMillis()
) {
    /**
     * Only isPremium decides availability; nothing else is checked.
     */
    val isAvailable: Boolean get() = !isPremium

    /**
     * Built-in status depends solely on the path prefix, so a file path must never start with
     * built_in/.
     */
    val isBuiltIn: Boolean get() = filePath.startsWith(ASSET_PREFIX)

    val formattedDuration: String
        get() {
            // Integer division drops the remainder: 125999 ms gives 125 s, shown as "2:05".
            val seconds = duration / 1000
            // Minutes are never rolled into hours, so 3723000 ms shows as "62:03".
            val minutes = seconds / 60
            val secs = seconds % 60
            return "%d:%02d".format(minutes, secs)
        }

    companion object {
        const val ASSET_PREFIX = "built_in/"
    }
}
