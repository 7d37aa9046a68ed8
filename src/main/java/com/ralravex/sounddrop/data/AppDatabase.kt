/*
 * Provides one process-wide Room database holding the sounds and sfx_packs tables and hands out
 * their two DAOs. Callers get it through getInstance, which builds it on first use from the
 * application context so no Activity is retained.
 */
package com.ralravex.sounddrop.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ralravex.sounddrop.model.SfxPack
import com.ralravex.sounddrop.model.Sound

@Database(
    entities = [Sound::class, SfxPack::class],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun soundDao(): SoundDao
    abstract fun sfxPackDao(): SfxPackDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null
        private const val DATABASE_NAME = "sounddrop_db"

        fun getInstance(context: Context): AppDatabase {
            // Double-checked locking: the volatile read skips the lock once the database exists,
            // and the second check inside synchronized stops two racing threads from each building
            // one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    DATABASE_NAME
                ).build().also { INSTANCE = it }
            }
        }
    }
}
