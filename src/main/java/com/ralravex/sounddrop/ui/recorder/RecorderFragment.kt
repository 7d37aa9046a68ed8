/*
 * Runs the recorder screen, where one button stops an active recording or starts a new one. A new
 * recording starts only once RECORD_AUDIO is held, or after the permission launcher reports it
 * granted. RecorderViewModel owns all recording state, and the fragment only forwards taps to it.
 * The fragment mirrors the view model's isRecording, hasRecording, elapsedTime and recordingError
 * LiveData into the views. Observers are tied to viewLifecycleOwner, so they stop when the view is
 * destroyed, and destroying the view also stops any active recording.
 */
package com.ralravex.sounddrop.ui.recorder

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ralravex.sounddrop.R
import com.ralravex.sounddrop.databinding.FragmentRecorderBinding

class RecorderFragment : Fragment() {

    private var _binding: FragmentRecorderBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView clears the backing field.
     */
    private val binding get() = _binding!!

    private val viewModel: RecorderViewModel by viewModels()

    /**
     * Registered as part of initialization, since launchers must be registered before the fragment
     * is created.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            viewModel.startRecording(requireContext())
        } else {
            Toast.makeText(
                requireContext(),
                R.string.recorder_permission_required,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRecorderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecordButton()
        setupActionButtons()
        observeViewModel()
    }

    private fun setupRecordButton() {
        binding.btnRecord.setOnClickListener {
            // A value of null, meaning nothing has been posted yet, counts as not recording, so
            // the tap starts a recording.
            if (viewModel.isRecording.value == true) {
                viewModel.stopRecording()
            } else {
                checkPermissionAndRecord()
            }
        }
    }

    /**
     * Asks only when the permission is missing, and the launcher callback then either starts
     * recording or shows a toast.
     */
    private fun checkPermissionAndRecord() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.startRecording(requireContext())
        } else {
            requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    private fun setupActionButtons() {
        binding.btnSave.setOnClickListener {
            viewModel.saveRecording(requireContext())
            Toast.makeText(requireContext(), R.string.recorder_saved, Toast.LENGTH_SHORT).show()
        }

        binding.btnDiscard.setOnClickListener {
            viewModel.discardRecording()
        }
    }

    private fun observeViewModel() {
        viewModel.isRecording.observe(viewLifecycleOwner) { isRecording ->
            if (isRecording) {
                binding.recordHint.text = getString(R.string.recorder_recording)
                binding.btnRecord.setImageResource(android.R.drawable.ic_media_pause)
                // Hidden while recording, and otherwise the hasRecording observer decides their
                // visibility.
                binding.actionButtons.visibility = View.GONE
            } else {
                binding.recordHint.text = getString(R.string.recorder_tap_to_record)
                binding.btnRecord.setImageResource(android.R.drawable.ic_btn_speak_now)
            }
        }

        viewModel.hasRecording.observe(viewLifecycleOwner) { hasRecording ->
            binding.actionButtons.visibility = if (hasRecording) View.VISIBLE else View.GONE
        }

        // For example, 125000 ms gives 125 s, which shows as "02:05". Minutes are not capped, so
        // 3600000 ms shows "60:00".
        viewModel.elapsedTime.observe(viewLifecycleOwner) { ms ->
            val seconds = (ms / 1000) % 60
            val minutes = (ms / 1000) / 60
            binding.timerText.text = String.format("%02d:%02d", minutes, seconds)
        }

        viewModel.recordingError.observe(viewLifecycleOwner) { error ->
            error?.let {
                Toast.makeText(requireContext(), R.string.recorder_error, Toast.LENGTH_LONG).show()
                // Clearing the error stops the same value from raising a toast again when the
                // observer is re-attached on view recreation.
                viewModel.clearError()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before the binding is released, so a recording never outlives the screen's view.
        if (viewModel.isRecording.value == true) {
            viewModel.stopRecording()
        }
        // Drops the view references while the fragment instance may still live on.
        _binding = null
    }
}
