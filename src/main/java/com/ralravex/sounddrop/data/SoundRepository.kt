/*
 * Wraps the sound and sound-effect-pack DAOs behind one class for the rest of the app. List
 * queries are returned as LiveData straight from the DAOs, while one-shot reads and writes are
 * suspend functions that run the DAO call on Dispatchers.IO. On first run, seedSoundsIfNeeded
 * fills empty tables with a built-in sound catalog and a pack catalog. Each table is checked and
 * seeded separately, so a table that already has rows is left alone.
 */
package com.ralravex.sounddrop.data

import android.content.Context
import androidx.lifecycle.LiveData
import com.ralravex.sounddrop.model.SfxPack
import com.ralravex.sounddrop.model.Sound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SoundRepository(private val context: Context) {

    /**
     * Both DAOs are taken from AppDatabase.getInstance(context) once, when the repository is
     * constructed.
     */
    private val soundDao: SoundDao = AppDatabase.getInstance(context).soundDao()
    private val sfxPackDao: SfxPackDao = AppDatabase.getInstance(context).sfxPackDao()

    /**
     * These two LiveData objects are created once per repository, and the same instances are
     * returned by getAllSounds and getAllPacks on every call. The filtered getters below instead
     * ask the DAO for a new LiveData on each call.
     */
    private val allSounds: LiveData<List<Sound>> = soundDao.getAll()
    private val allPacks: LiveData<List<SfxPack>> = sfxPackDao.getAll()

    // --- Sound operations ---

    fun getAllSounds(): LiveData<List<Sound>> = allSounds

    fun getSoundsByCategory(category: String): LiveData<List<Sound>> =
        soundDao.getByCategory(category)

    fun getFavorites(): LiveData<List<Sound>> = soundDao.getFavorites()

    fun getTrending(): LiveData<List<Sound>> = soundDao.getTrending()

    fun searchSounds(query: String): LiveData<List<Sound>> = soundDao.search(query)

    /**
     * The nullable result lets callers handle an id that has no stored sound.
     */
    suspend fun getSoundById(id: String): Sound? = withContext(Dispatchers.IO) {
        soundDao.getById(id)
    }

    suspend fun insertSound(sound: Sound): Unit = withContext(Dispatchers.IO) {
        soundDao.insert(sound)
    }

    suspend fun updateSound(sound: Sound): Unit = withContext(Dispatchers.IO) {
        soundDao.update(sound)
    }

    suspend fun deleteSound(sound: Sound): Unit = withContext(Dispatchers.IO) {
        soundDao.delete(sound)
    }

    suspend fun setFavorite(id: String, favorite: Boolean): Unit = withContext(Dispatchers.IO) {
        soundDao.setFavorite(id, favorite)
    }

    suspend fun incrementPlayCount(id: String): Unit = withContext(Dispatchers.IO) {
        soundDao.incrementPlayCount(id)
    }

    // --- SfxPack operations ---

    fun getAllPacks(): LiveData<List<SfxPack>> = allPacks

    fun getPurchasedPacks(): LiveData<List<SfxPack>> = sfxPackDao.getPurchased()

    fun getPacksByCategory(category: String): LiveData<List<SfxPack>> =
        sfxPackDao.getByCategory(category)

    /**
     * Only updates the stored purchased state for one pack id through the DAO; no payment step
     * happens in this method.
     */
    suspend fun purchasePack(id: String): Unit = withContext(Dispatchers.IO) {
        sfxPackDao.markPurchased(id)
    }

    /**
     * Takes no id or purchase list, so which packs change is decided entirely by the DAO's
     * markAllPurchased.
     */
    suspend fun restoreAllPurchases(): Unit = withContext(Dispatchers.IO) {
        sfxPackDao.markAllPurchased()
    }

    // --- First-run seed ---

    suspend fun seedSoundsIfNeeded(): Unit = withContext(Dispatchers.IO) {
        // Seeding happens only when the count is exactly zero. For example, a sounds table holding
        // a single row gets no built-in catalog. Because the two checks are independent, sounds
        // can be seeded while packs are skipped, or the reverse.
        if (soundDao.getSoundCount() == 0) {
            soundDao.insertAll(buildSoundCatalog())
        }

        if (sfxPackDao.getPackCount() == 0) {
            sfxPackDao.insertAll(buildPackCatalog())
        }
    }

    /**
     * Builds 20 sounds across six categories: three each for MLG, ANIME, HORROR and NATURE, and
     * four each for MEME and GAMING. The category strings here must match the values passed to
     * getSoundsByCategory for these sounds to be found.
     */
    private fun buildSoundCatalog(): List<Sound> {
        return listOf(
            // MLG
            Sound("mlg_airhorn", "Air Horn", "MLG", "built_in/mlg_airhorn.wav", 1500L),
            Sound("mlg_hitmarker", "Hitmarker", "MLG", "built_in/mlg_hitmarker.wav", 800L),
            Sound("mlg_wow", "Wow", "MLG", "built_in/mlg_wow.wav", 2000L),
            // ANIME
            Sound("anime_nani", "Nani?!", "ANIME", "built_in/anime_nani.wav", 1200L),
            Sound("anime_omae", "Omae Wa", "ANIME", "built_in/anime_omae.wav", 2500L),
            Sound("anime_dramatic", "Dramatic Gasp", "ANIME", "built_in/anime_dramatic.wav", 1800L),
            // HORROR
            Sound("horror_jumpscare", "Jump Scare", "HORROR", "built_in/horror_jumpscare.wav", 1000L),
            Sound("horror_creak", "Door Creak", "HORROR", "built_in/horror_creak.wav", 3000L),
            Sound("horror_whisper", "Whisper", "HORROR", "built_in/horror_whisper.wav", 2000L),
            // MEME
            Sound("meme_bruh", "Bruh", "MEME", "built_in/meme_bruh.wav", 600L),
            Sound("meme_oof", "Oof", "MEME", "built_in/meme_oof.wav", 500L),
            Sound("meme_sadviolin", "Sad Violin", "MEME", "built_in/meme_sadviolin.wav", 4000L),
            Sound("meme_vine_boom", "Vine Boom", "MEME", "built_in/meme_vine_boom.wav", 700L),
            // NATURE
            Sound("nature_thunder", "Thunder", "NATURE", "built_in/nature_thunder.wav", 3500L),
            Sound("nature_rain", "Rain Loop", "NATURE", "built_in/nature_rain.wav", 5000L),
            Sound("nature_birds", "Birds Chirping", "NATURE", "built_in/nature_birds.wav", 4000L),
            // GAMING
            Sound("gaming_levelup", "Level Up", "GAMING", "built_in/gaming_levelup.wav", 1500L),
            Sound("gaming_coinpickup", "Coin Pickup", "GAMING", "built_in/gaming_coinpickup.wav", 600L),
            Sound("gaming_gameover", "Game Over", "GAMING", "built_in/gaming_gameover.wav", 2500L),
            Sound("gaming_victory", "Victory Fanfare", "GAMING", "built_in/gaming_victory.wav", 3000L)
        )
    }

    /**
     * Builds five packs. Prices are kept as display strings such as "$0.99" rather than numbers.
     * The all-access entry uses the category "ALL" and a sound count of 0.
     */
    private fun buildPackCatalog(): List<SfxPack> {
        return listOf(
            SfxPack("pack_mlg", "MLG Pack", "25 classic MLG air horn and montage sounds", 25, "$0.99", category = "MLG"),
            SfxPack("pack_anime", "Anime Reactions Pack", "20 iconic anime reaction sound effects", 20, "$0.99", category = "ANIME"),
            SfxPack("pack_horror", "Horror SFX Pack", "30 creepy ambient and jump scare sounds", 30, "$1.99", category = "HORROR"),
            SfxPack("pack_streamer", "Streamer Essentials Pack", "40 alert, notification, and transition sounds", 40, "$2.99", category = "GAMING"),
            SfxPack("pack_all_access", "All Access Pass", "Unlock every sound pack and future releases", 0, "$4.99", category = "ALL")
        )
    }
}
