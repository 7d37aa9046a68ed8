/*
 * Drives the sound editor through MainActivity under Robolectric: every test launches the app in
 * setUp and calls resetAppSingletons in tearDown. A sound reaches the editor by a long press on
 * its grid card (openInEditor), which then waits until the waveform accepts a touch built by
 * touch(). The tests set trim, speed and pitch through the sliders and buttons. They check the
 * written result through Wav.read, WaveformExtractor, the DAO and the repository. savedAsNew
 * follows a save-as-new copy back to the Sounds tab and plays it.
 */
package com.ralravex.sounddrop.ui

import android.media.MediaPlayer
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import com.ralravex.sounddrop.MainActivity
import com.ralravex.sounddrop.R
import com.ralravex.sounddrop.card
import com.ralravex.sounddrop.data.AppDatabase
import com.ralravex.sounddrop.chip
import com.ralravex.sounddrop.idleUntil
import com.ralravex.sounddrop.launchApp
import com.ralravex.sounddrop.model.Sound
import com.ralravex.sounddrop.openTab
import com.ralravex.sounddrop.repository
import com.ralravex.sounddrop.resetAppSingletons
import com.ralravex.sounddrop.shownSounds
import com.ralravex.sounddrop.soundsGrid
import com.ralravex.sounddrop.standin.Wav
import com.ralravex.sounddrop.util.WaveformExtractor
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditorTest {

    private lateinit var activity: MainActivity
    /**
     * The waveform is looked up afresh as the first child of waveform_frame, so it is the view
     * shown now; it needs the editor to be open, since findViewById finds no frame otherwise.
     */
    private val waveform get() = activity.findViewById<ViewGroup>(R.id.waveform_frame).getChildAt(0)
    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    @Before
    fun setUp() {
        activity = launchApp()
    }

    @After
    fun tearDown() = resetAppSingletons()

    /** Long-presses the sound's card and waits for the editor to show its waveform. */
    private fun openInEditor(id: String) {
        activity.soundsGrid.card(activity.shownSounds.indexOfFirst { it.id == id }).performLongClick()
        // The frame has to exist before touch() reaches the waveform through it; the second wait
        // then sends ACTION_DOWN at x 0 until the waveform has samples and accepts it.
        idleUntil { activity.findViewById<View>(R.id.waveform_frame) != null }
        idleUntil { touch(MotionEvent.ACTION_DOWN, 0f) }
    }

    /** True when the waveform takes the touch, which it does once it has samples. */
    private fun touch(action: Int, x: Float): Boolean {
        val t = SystemClock.uptimeMillis()
        // Down time and event time are both now; y is fixed at 10 and no meta keys are set.
        return waveform.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10f, 0))
    }

    /** Waits in the editor for the saved copy, then finds it under the Custom chip and plays it. */
    private fun savedAsNew(name: String): Sound {
        val dao = AppDatabase.getInstance(activity).soundDao()
        // Polls the DAO until a row with this name exists; only then does the test switch tabs.
        idleUntil { runBlocking { dao.getAllList() }.any { it.name == name } }
        activity.openTab(R.id.nav_sounds, R.id.sounds_grid)
        activity.chip("Custom").performClick()
        // Requires the saved copy to be the only sound under Custom, so any other custom sound in
        // the database would keep this condition false.
        idleUntil { activity.shownSounds.map { it.name } == listOf(name) }
        var player: ShadowMediaPlayer? = null
        // The listener must be set before the tap so it captures the shadow of the player that the
        // tap creates; player!! fails the test if none was created.
        ShadowMediaPlayer.setCreateListener { _: MediaPlayer, shadow -> player = shadow }
        activity.soundsGrid.card(0).performClick()
        assertTrue(player!!.isReallyPlaying)
        return activity.shownSounds[0]
    }

    @Test
    fun editorOpensFromTheGridWithTheSoundAndEmptyFromTheBar() {
        activity.openTab(R.id.nav_editor, R.id.editor_title)
        assertEquals(View.VISIBLE, view<View>(R.id.no_sound_text).visibility)
        assertEquals(View.GONE, view<View>(R.id.controls_scroll).visibility)

        activity.openTab(R.id.nav_sounds, R.id.sounds_grid)
        openInEditor("meme_bruh")
        assertEquals(R.id.nav_editor, view<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        assertEquals(View.GONE, view<View>(R.id.no_sound_text).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.editor_actions).visibility)
        // Opening from the grid starts with the full trim range and a pitch of 1.
        assertEquals(listOf(0f, 1f), view<RangeSlider>(R.id.trim_slider).values)
        assertEquals(1f, view<Slider>(R.id.pitch_slider).value)
        // A move at 90% of the width is accepted, so the waveform has samples for the sound it was
        // given.
        assertTrue(touch(MotionEvent.ACTION_MOVE, waveform.width * 0.9f))
    }

    @Test
    fun saveAsNewStoresTheEditButSaveNeverWritesOverABuiltInSound() {
        openInEditor("meme_bruh")
        view<RangeSlider>(R.id.trim_slider).setValues(0f, 0.5f)
        view<Slider>(R.id.speed_slider).value = 2f
        view<View>(R.id.btn_save).performClick()
        assertEquals("Sound saved", ShadowToast.getTextOfLatestToast())
        // Save on a built-in sound still shows the success toast, yet no file named built_in
        // appears in the working directory.
        assertFalse(File("built_in").exists())

        view<View>(R.id.btn_save_as_new).performClick()
        val edited = savedAsNew("Bruh (edited)")
        // Worked number: the built-in lasts 600 ms (see the repository check below), trimming to
        // 0..0.5 keeps 300 ms, and speed 2 halves that to 150 ms.
        assertEquals(150L, Wav.read(File(edited.filePath))!!.durationMs)
        // 1200 decoded samples for 150 ms is 8 per millisecond, the same ratio as 4000 for 500 ms
        // in the next test.
        assertEquals(1200, WaveformExtractor.decode(edited.filePath)!!.samples.size)
        // The built-in row keeps its 600 ms, so save-as-new left the source sound unchanged.
        assertEquals(600L, runBlocking { repository.getSoundById("meme_bruh") }!!.duration)
    }

    @Test
    fun saveWritesTheDraggedTrimOverARecordedSoundAndResetRestoresTheDefaults() {
        // The file holds a one-second WAV tone at 8000 Hz, even though its name ends in .m4a.
        val file = File(activity.filesDir, "mine.m4a").also { Wav.tone(8000, 1000, 440.0).writeTo(it) }
        // Inserted through the repository as a CUSTOM sound of 1000 ms; the grid is then polled
        // until it shows the row.
        runBlocking { repository.insertSound(Sound("mine", "Mine", "CUSTOM", file.path, 1000)) }
        idleUntil { activity.shownSounds.any { it.id == "mine" } }
        openInEditor("mine")

        view<Slider>(R.id.pitch_slider).value = 2f
        // Reset brings the pitch back from 2 to 1.
        view<View>(R.id.btn_reset).performClick()
        assertEquals(1f, view<Slider>(R.id.pitch_slider).value)
        // A touch down at half the width moves the trim end to 0.5, while the start stays at 0.
        touch(MotionEvent.ACTION_DOWN, waveform.width * 0.5f)
        assertEquals(listOf(0f, 0.5f), view<RangeSlider>(R.id.trim_slider).values)
        view<View>(R.id.btn_save).performClick()
        // Save rewrites the same file: 1000 ms cut at 0.5 gives 500 ms. Wav.read is called with ?.
        // because its result is nullable.
        idleUntil { Wav.read(file)?.durationMs == 500L }
        // 4000 = 8000 Hz × 0.5 s.
        assertEquals(4000, WaveformExtractor.decode(file.path)!!.samples.size)
    }
}
