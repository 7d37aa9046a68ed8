/*
 * Declares the Room access to the sounds table: inserts, updates and deletes, plus LiveData lists
 * that re-emit whenever the table changes. Lists differ in order: newest first for all, category
 * and favorites; by name for search; by play count for trending.
 */
package com.ralravex.sounddrop.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ralravex.sounddrop.model.Sound

@Dao
interface SoundDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sound: Sound)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(sounds: List<Sound>)

    @Update
    suspend fun update(sound: Sound)

    @Delete
    suspend fun delete(sound: Sound)

    @Query("SELECT * FROM sounds ORDER BY createdAt DESC")
    fun getAll(): LiveData<List<Sound>>

    @Query("SELECT * FROM sounds")
    suspend fun getAllList(): List<Sound>

    @Query("SELECT * FROM sounds WHERE category = :category ORDER BY createdAt DESC")
    fun getByCategory(category: String): LiveData<List<Sound>>

    /**
     * Matches the text anywhere in the name, so "horn" finds "Airhorn". An empty query matches
     * every row, and % or _ typed by the user act as wildcards.
     */
    @Query("SELECT * FROM sounds WHERE name LIKE '%' || :query || '%' ORDER BY name ASC")
    fun search(query: String): LiveData<List<Sound>>

    @Query("SELECT * FROM sounds WHERE isFavorite = 1 ORDER BY createdAt DESC")
    fun getFavorites(): LiveData<List<Sound>>

    @Query("UPDATE sounds SET isFavorite = :favorite WHERE id = :id")
    suspend fun setFavorite(id: String, favorite: Boolean)

    /**
     * Adds one inside SQL, so two quick plays are not lost to a read-then-write race. An unknown
     * id updates no row.
     */
    @Query("UPDATE sounds SET playCount = playCount + 1 WHERE id = :id")
    suspend fun incrementPlayCount(id: String)

    @Query("SELECT * FROM sounds ORDER BY playCount DESC")
    fun getTrending(): LiveData<List<Sound>>

    @Query("SELECT * FROM sounds WHERE id = :id")
    suspend fun getById(id: String): Sound?

    @Query("SELECT COUNT(*) FROM sounds")
    suspend fun getSoundCount(): Int
}
