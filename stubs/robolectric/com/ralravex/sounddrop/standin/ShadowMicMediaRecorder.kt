// Stand-in for the device's microphone under Robolectric, whose MediaRecorder writes no file: at
// stop() this writes what the stand-in microphone heard, a plain 440 Hz tone as 16-bit PCM WAV at
// the sampling rate the app set, as long as the recording ran.
package com.ralravex.sounddrop.standin

import android.media.MediaRecorder
import android.os.SystemClock
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder

@Implements(MediaRecorder::class)
class ShadowMicMediaRecorder : ShadowMediaRecorder() {

    private var startedAt = 0L

    @Implementation
    override fun start() {
        super.start()
        startedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun stop() {
        super.stop()
        val sampleRate = audioSamplingRate.takeIf { it > 0 } ?: 8000
        Wav.tone(sampleRate, SystemClock.uptimeMillis() - startedAt, 440.0).writeTo(File(outputPath))
    }
}
