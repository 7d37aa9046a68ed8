package com.ralravex.sounddrop.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * SfxPack - Represents a bundle of sounds sold as one purchase.
 */
@Entity(tableName = "sfx_packs")
data class SfxPack(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "description")
    val description: String,

    @ColumnInfo(name = "soundCount")
    val soundCount: Int,

    @ColumnInfo(name = "price")
    val price: String,  // Display price, e.g., "$0.99"

    @ColumnInfo(name = "isPurchased")
    val isPurchased: Boolean = false,

    @ColumnInfo(name = "previewSoundPath")
    val previewSoundPath: String? = null,

    @ColumnInfo(name = "category")
    val category: String
)
