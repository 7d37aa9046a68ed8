/*
 * Records microphone audio to an AAC/MPEG-4 file in the app's private recordings directory and
 * exposes recording state, elapsed time and errors as LiveData for the UI. startRecording sets up
 * and starts a MediaRecorder and a main-thread timer. stopRecording ends both and reports whether
 * a file is ready. The pending file in outputFile is then either stored as a custom Sound by
 * saveRecording or deleted by discardRecording. Failures route through cleanup, which releases the
 * recorder and stops the timer, and onCleared also deletes a file that was never saved.
 */
package com.ralravex.sounddrop.ui.recorder

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralravex.sounddrop.SoundDropApp
import com.ralravex.sounddrop.model.Sound
import java.io.File
import java.util.UUID
import kotlinx.coroutines.launch

class RecorderViewModel : ViewModel() {
    private val _isRecording = MutableLiveData(false)
    val isRecording: LiveData<Boolean> = _isRecording

    private val _hasRecording = MutableLiveData(false)
    val hasRecording: LiveData<Boolean> = _hasRecording

    private val _elapsedTime = MutableLiveData(0L)
    val elapsedTime: LiveData<Long> = _elapsedTime

    private val _recordingError = MutableLiveData<String?>(null)
    val recordingError: LiveData<String?> = _recordingError

    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var recordingStartTime = 0L
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 100 ms on the main looper, so elapsedTime updates about ten times a
     * second until stopRecording or cleanup removes the callback.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            val elapsed = System.currentTimeMillis() - recordingStartTime
            _elapsedTime.value = elapsed
            timerHandler.postDelayed(this, 100)
        }
    }

    fun startRecording(context: Context) {
        try {
            val dir = File(context.filesDir, "recordings")
            if (!dir.exists()) dir.mkdirs()

            // A recording that was neither saved nor discarded is replaced by the new one.
            outputFile?.delete()
            outputFile = File(dir, "recording_${System.currentTimeMillis()}.m4a")

            // MediaRecorder needs this order: audio source, output format, encoder settings,
            // output file, then prepare() and start(). Calling a setter out of order throws
            // IllegalStateException.
            val mr = createMediaRecorder(context)
            mr.setAudioSource(MediaRecorder.AudioSource.MIC)
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mr.setAudioSamplingRate(44100)
            mr.setAudioEncodingBitRate(128000)
            mr.setOutputFile(outputFile!!.absolutePath)
            mr.prepare()
            mr.start()

            // State is published only after start() returns, so observers never see isRecording
            // true for a recorder that failed to start.
            recorder = mr
            recordingStartTime = System.currentTimeMillis()
            _isRecording.value = true
            _hasRecording.value = false
            _elapsedTime.value = 0L
            timerHandler.post(timerRunnable)
        } catch (e: Exception) {
            _recordingError.value = e.message
            cleanup()
        }
    }

    fun stopRecording() {
        try {
            // MediaRecorder.stop() throws a RuntimeException when no valid audio was captured, for
            // example when stopped right after starting; that case ends up in the catch below.
            recorder?.apply { stop(); release() }
            recorder = null
            timerHandler.removeCallbacks(timerRunnable)
            _isRecording.value = false
            // hasRecording turns true only if the output file exists on disk, which is what lets
            // the UI offer save or discard.
            _hasRecording.value = outputFile?.exists() == true
        } catch (e: Exception) {
            _recordingError.value = e.message
            cleanup()
        }
    }

    fun saveRecording(context: Context) {
        val file = outputFile ?: return
        if (!file.exists()) return

        // The duration is the last timer value in milliseconds, frozen when stopRecording removed
        // the timer, so it can lag by up to one tick: stopping 3,250 ms in may leave 3,200.
        val duration = _elapsedTime.value ?: 0L
        val sound = Sound(
            id = UUID.randomUUID().toString(),
            name = "Recording ${System.currentTimeMillis() / 1000}",
            category = "CUSTOM",
            filePath = file.absolutePath,
            duration = duration
        )

        // The insert runs asynchronously, and the state below is reset at once without waiting for
        // it to finish.
        viewModelScope.launch {
            SoundDropApp.instance.repository.insertSound(sound)
        }

        _hasRecording.value = false
        _elapsedTime.value = 0L
        // Clearing the reference stops a later startRecording, discardRecording or onCleared from
        // deleting the file that was just saved.
        outputFile = null
    }

    fun discardRecording() {
        outputFile?.delete()
        outputFile = null
        _hasRecording.value = false
        _elapsedTime.value = 0L
    }

    fun clearError() {
        _recordingError.value = null
    }

    /**
     * Release errors are swallowed so this can run inside catch blocks; outputFile is left
     * untouched.
     */
    private fun cleanup() {
        try { recorder?.release() } catch (_: Exception) {}
        recorder = null
        timerHandler.removeCallbacks(timerRunnable)
        _isRecording.value = false
        _hasRecording.value = false
    }

    private fun createMediaRecorder(context: Context): MediaRecorder {
        // Android 12 (API 31) and later use the constructor that takes a Context, while older
        // versions use the deprecated no-argument one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
    }

    override fun onCleared() {
        super.onCleared()
        cleanup()
        // The file is deleted only if it is still pending, because saveRecording clears outputFile
        // once the file is handed to the repository.
        outputFile?.delete()
    }
}
