/*
 * Records, saves and discards through the Recorder tab under Robolectric. record() grants the
 * microphone permission, taps record, advances the main looper's clock by the given time and taps
 * again. ShadowMicMediaRecorder then writes a 440 Hz WAV tone lasting the uptime that passed, so
 * the file's length follows the time advanced. The saved file is followed into the Custom chip of
 * the Sounds tab and played. Discard and a denied permission are checked against the recordings
 * folder.
 */
package com.ralravex.sounddrop.ui

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ralravex.sounddrop.MainActivity
import com.ralravex.sounddrop.R
import com.ralravex.sounddrop.card
import com.ralravex.sounddrop.chip
import com.ralravex.sounddrop.idleUntil
import com.ralravex.sounddrop.launchApp
import com.ralravex.sounddrop.openTab
import com.ralravex.sounddrop.resetAppSingletons
import com.ralravex.sounddrop.shownSounds
import com.ralravex.sounddrop.soundsGrid
import com.ralravex.sounddrop.standin.Wav
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** The recorder's package is instrumented so that its clock is Robolectric's, like the looper's. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.ralravex.sounddrop.ui.recorder"])
class RecorderTest {

    private lateinit var activity: MainActivity
    private val recordButton get() = activity.findViewById<View>(R.id.btn_record)
    private val actionButtons get() = activity.findViewById<View>(R.id.action_buttons)
    /**
     * Lists filesDir/recordings; listFiles gives null while the folder does not exist, and orEmpty
     * turns that into an empty list.
     */
    private val recordings get() = File(activity.filesDir, "recordings").listFiles().orEmpty().toList()

    @Before
    fun setUp() {
        activity = launchApp()
        activity.openTab(R.id.nav_recorder, R.id.recorder_title)
    }

    @After
    fun tearDown() = resetAppSingletons()

    private fun record(ms: Long) {
        // Granted on the shadow application, so the tap records instead of asking for permission.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        recordButton.performClick()
        assertEquals("Recording…", activity.findViewById<TextView>(R.id.record_hint).text.toString())
        // Moves the looper clock by ms; the instrumented recorder package reads this same clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // Whole seconds only: 2500 ms shows 00:02 and 1500 ms shows 00:01. This format holds only
        // for times under a minute.
        assertEquals("00:%02d".format(ms / 1000), activity.findViewById<TextView>(R.id.timer_text).text.toString())
        recordButton.performClick()
        assertEquals(View.VISIBLE, actionButtons.visibility)
    }

    @Test
    fun savedRecordingIsACustomSoundThatPlays() {
        record(2500)
        val file = recordings.single()
        activity.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("Recording saved", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, actionButtons.visibility)

        activity.openTab(R.id.nav_sounds, R.id.sounds_grid)
        activity.chip("Custom").performClick()
        idleUntil { activity.shownSounds.size == 1 }
        val sound = activity.shownSounds[0]
        assertTrue(sound.name.startsWith("Recording "))
        assertEquals(file.absolutePath, sound.filePath)
        // The stored duration may fall slightly short of the 2500 ms advanced, so a range is
        // accepted, while the file's own length must be within 50 ms.
        assertTrue(sound.duration in 2400L..2500L)
        assertEquals(2500.0, Wav.read(file)!!.durationMs.toDouble(), 50.0)

        var player: ShadowMediaPlayer? = null
        // Set before the tap so it captures the shadow of the player that the tap creates.
        ShadowMediaPlayer.setCreateListener { _: MediaPlayer, shadow -> player = shadow }
        activity.soundsGrid.card(0).performClick()
        assertTrue(player!!.isReallyPlaying)
        // The player's duration must match the length that Wav.read reports for the file.
        assertEquals(Wav.read(file)!!.durationMs.toInt(), player!!.durationRaw)
    }

    @Test
    fun discardDeletesTheRecording() {
        record(1500)
        val file = recordings.single()
        activity.findViewById<View>(R.id.btn_discard).performClick()
        assertFalse(file.exists())
        assertEquals(View.GONE, actionButtons.visibility)
    }

    @Test
    fun deniedPermissionShowsItsMessageAndRecordsNothing() {
        recordButton.performClick()
        // No permission was granted in this test, so the tap only requests RECORD_AUDIO; the test
        // then answers the request itself with a denial.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        // Runs the work that the denial posted to the main looper before the toast and hint are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Microphone permission is required to record", ShadowToast.getTextOfLatestToast())
        assertEquals("Tap to record", activity.findViewById<TextView>(R.id.record_hint).text.toString())
        assertTrue(recordings.isEmpty())
    }
}
