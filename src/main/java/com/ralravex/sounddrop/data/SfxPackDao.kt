/*
 * Declares the Room access to the sfx_packs table: a bulk upsert, LiveData lists sorted by name
 * (all, purchased only, or one category) that re-emit when the table changes, a one-shot snapshot
 * and count, and updates that set the purchase flag.
 */
package com.ralravex.sounddrop.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ralravex.sounddrop.model.SfxPack

@Dao
interface SfxPackDao {

    /**
     * REPLACE overwrites any stored row with the same id, so re-inserting a pack with isPurchased
     * false clears an earlier purchase.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(packs: List<SfxPack>)

    @Update
    suspend fun update(pack: SfxPack)

    @Query("SELECT * FROM sfx_packs ORDER BY name ASC")
    fun getAll(): LiveData<List<SfxPack>>

    @Query("SELECT * FROM sfx_packs WHERE isPurchased = 1 ORDER BY name ASC")
    fun getPurchased(): LiveData<List<SfxPack>>

    @Query("SELECT * FROM sfx_packs WHERE category = :category ORDER BY name ASC")
    fun getByCategory(category: String): LiveData<List<SfxPack>>

    @Query("SELECT * FROM sfx_packs")
    suspend fun getAllList(): List<SfxPack>

    @Query("UPDATE sfx_packs SET isPurchased = 1 WHERE id = :id")
    suspend fun markPurchased(id: String)

    /**
     * Has no WHERE clause, so it flags every row in the table.
     */
    @Query("UPDATE sfx_packs SET isPurchased = 1")
    suspend fun markAllPurchased()

    @Query("SELECT COUNT(*) FROM sfx_packs")
    suspend fun getPackCount(): Int
}
