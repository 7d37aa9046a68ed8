/*
 * Builds the sound editor screen. It inflates the layout, adds a waveform view in code, and wires
 * the sliders, switch and buttons to the view model. Changes flow from the controls into the view
 * model, and trim changes are also mirrored onto the waveform. Dragging a waveform handle sets the
 * trim slider, whose listener then forwards the range. Observing the current sound switches
 * between the empty text and the controls, and feeds samples to the waveform.
 */
package com.ralravex.sounddrop.ui.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ralravex.sounddrop.R
import com.ralravex.sounddrop.databinding.FragmentEditorBinding

class EditorFragment : Fragment() {

    private var _binding: FragmentEditorBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so it is only safe while the view
     * exists.
     */
    private val binding get() = _binding!!

    private val viewModel: EditorViewModel by viewModels()
    private var waveformView: WaveformView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWaveform()
        setupControls()
        setupButtons()
        observeViewModel()
        // The sound id comes from the fragment arguments. With no "soundId" argument, nothing is
        // loaded.
        arguments?.getString("soundId")?.let { viewModel.loadSound(it) }
    }

    private fun setupWaveform() {
        val wv = WaveformView(requireContext())
        wv.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // A dragged handle moves the trim slider, whose listener hands the range to the view model.
        // The 1% gap between handles can push one just past 0..1, which the slider refuses.
        wv.onTrimRangeChanged = { start, end ->
            binding.trimSlider.setValues(start.coerceIn(0f, 1f), end.coerceIn(0f, 1f))
        }
        waveformView = wv
        binding.waveformFrame.addView(wv)
    }

    private fun setupControls() {
        // Trim range
        binding.trimSlider.addOnChangeListener { _, _, _ ->
            val values = binding.trimSlider.values
            // Only a two-thumb value list is forwarded, which keeps indexes 0 and 1 valid.
            if (values.size == 2) {
                viewModel.setTrimRange(values[0], values[1])
                waveformView?.setTrimRange(values[0], values[1])
            }
        }

        // Pitch
        binding.pitchSlider.addOnChangeListener { _, value, _ ->
            viewModel.setPitch(value)
        }

        // Speed
        binding.speedSlider.addOnChangeListener { _, value, _ ->
            viewModel.setSpeed(value)
        }

        // Reverb
        binding.reverbSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setReverb(isChecked)
        }
    }

    private fun setupButtons() {
        binding.btnReset.setOnClickListener {
            viewModel.resetAll()
            // The widgets are set directly to the reset defaults: full range, pitch and speed 1.0,
            // and reverb off. This keeps the controls matching the reset state.
            binding.trimSlider.setValues(listOf(0f, 1f))
            binding.pitchSlider.value = 1.0f
            binding.speedSlider.value = 1.0f
            binding.reverbSwitch.isChecked = false
            waveformView?.setTrimRange(0f, 1f)
        }

        binding.btnSave.setOnClickListener {
            viewModel.saveChanges()
            // The toast is shown straight after the call, without waiting for any result from the
            // save.
            Toast.makeText(requireContext(), R.string.editor_saved, Toast.LENGTH_SHORT).show()
        }

        binding.btnSaveAsNew.setOnClickListener {
            viewModel.saveAsNew()
            Toast.makeText(requireContext(), R.string.editor_saved, Toast.LENGTH_SHORT).show()
        }
    }

    private fun observeViewModel() {
        viewModel.currentSound.observe(viewLifecycleOwner) { sound ->
            binding.noSoundText.visibility = if (sound == null) View.VISIBLE else View.GONE
            binding.controlsScroll.visibility = if (sound != null) View.VISIBLE else View.GONE
            binding.editorActions.visibility = if (sound != null) View.VISIBLE else View.GONE

            if (sound != null) {
                // Samples arrive through a callback. The waveform is null-checked because the view
                // may already be destroyed when the callback runs.
                viewModel.loadWaveform(sound) { samples ->
                    waveformView?.setSamples(samples)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so both references are dropped to let the destroyed
        // view hierarchy go.
        waveformView = null
        _binding = null
    }
}
