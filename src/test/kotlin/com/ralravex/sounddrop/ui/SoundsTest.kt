/*
 * Checks the Sounds tab's grid under Robolectric: playing a card, the favourite toggle with the
 * Favorites chip, the category and Trending chips, and search. Each test starts from the grid that
 * launchApp shows. Changes made through the screen are read back through the repository (stored)
 * and through shownSounds, polled with idleUntil until they appear.
 */
package com.ralravex.sounddrop.ui

import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ralravex.sounddrop.MainActivity
import com.ralravex.sounddrop.R
import com.ralravex.sounddrop.card
import com.ralravex.sounddrop.chip
import com.ralravex.sounddrop.resetAppSingletons
import com.ralravex.sounddrop.idleUntil
import com.ralravex.sounddrop.launchApp
import com.ralravex.sounddrop.model.Sound
import com.ralravex.sounddrop.repository
import com.ralravex.sounddrop.shownSounds
import com.ralravex.sounddrop.soundsGrid
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SoundsTest {

    private lateinit var activity: MainActivity
    private val grid get() = activity.soundsGrid
    private val shown get() = activity.shownSounds
    private val emptyState get() = activity.findViewById<TextView>(R.id.empty_state)

    @Before
    fun setUp() {
        activity = launchApp()
    }

    @After
    fun tearDown() = resetAppSingletons()

    /**
     * Reads the sound's current row from the repository; !! fails the test if the id has no row.
     */
    private fun stored(sound: Sound) = runBlocking { repository.getSoundById(sound.id)!! }

    @Test
    fun tapPlaysTheSoundToItsEndAndCountsThePlay() {
        var player: ShadowMediaPlayer? = null
        // Set before the tap so it captures the shadow of the player that the tap creates.
        ShadowMediaPlayer.setCreateListener { _: MediaPlayer, shadow -> player = shadow }
        val sound = shown[0]

        grid.card(0).performClick()
        assertTrue(player!!.isReallyPlaying)
        // The player's duration equals the duration stored for the sound.
        assertEquals(sound.duration.toInt(), player!!.durationRaw)
        idleUntil { stored(sound).playCount == 1 }

        // Advancing the clock 100 ms past the sound's length lets playback finish. END is
        // MediaPlayer's state after release(), so the player is released once the sound ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(sound.duration + 100))
        assertEquals(ShadowMediaPlayer.State.END, player!!.state)
    }

    @Test
    fun heartTogglesTheFavouriteAndTheFavoritesChipShowsOnlyFavourites() {
        val sound = shown[3]
        // The fourth card is favourited; the toast text tells which way it toggled.
        grid.card(3).findViewById<View>(R.id.btn_favorite).performClick()
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast())
        idleUntil { stored(sound).isFavorite && shown.first { it.id == sound.id }.isFavorite }
        // A favourite heart is drawn at full alpha.
        assertEquals(1f, grid.card(3).findViewById<View>(R.id.btn_favorite).alpha)

        activity.chip("Favorites").performClick()
        idleUntil { shown.map { it.id } == listOf(sound.id) }
        assertTrue(activity.chip("Favorites").isChecked)
        assertFalse(activity.chip("All").isChecked)

        // Under Favorites the favourited sound is now card 0 and the only one, so unfavouriting it
        // leaves nothing to show.
        grid.card(0).findViewById<View>(R.id.btn_favorite).performClick()
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast())
        idleUntil { emptyState.visibility == View.VISIBLE }
        assertFalse(stored(sound).isFavorite)
        assertEquals(View.GONE, grid.visibility)
    }

    @Test
    fun categoryTrendingAndSearchNarrowTheGrid() {
        activity.chip("MLG").performClick()
        idleUntil { shown.size == 3 }
        assertTrue(shown.all { it.category == "MLG" })
        assertTrue(activity.chip("MLG").isChecked)

        // Play counts are meme_oof 2 and nature_rain 1, so Trending must put them first and second
        // among the 20 sounds.
        runBlocking { repeat(2) { repository.incrementPlayCount("meme_oof") } }
        runBlocking { repository.incrementPlayCount("nature_rain") }
        activity.chip("Trending").performClick()
        idleUntil { shown.size == 20 && shown[0].id == "meme_oof" }
        assertEquals("nature_rain", shown[1].id)

        // Search still runs with Trending checked, and the upper-case query leaves only
        // nature_rain.
        activity.findViewById<TextView>(R.id.search_input).text = "RAIN"
        idleUntil { shown.map { it.id } == listOf("nature_rain") }
    }

    @Test
    fun searchThatMatchesNothingShowsTheEmptyState() {
        activity.findViewById<TextView>(R.id.search_input).text = "no such sound"
        idleUntil { emptyState.visibility == View.VISIBLE }
        assertEquals(View.GONE, grid.visibility)
        assertEquals("No sounds found", emptyState.text.toString())
    }
}
