/*
 * Shows a searchable, filterable three-column grid of sounds. Search text and chip clicks are
 * passed to SoundsViewModel as a query, a category or a favorites filter. Its filteredSounds
 * LiveData then fills the adapter and switches between the grid and the empty state. Tapping a
 * sound plays it through an AudioEngine that lives from onViewCreated to onDestroyView.
 * Long-pressing a sound opens the editor with that sound's id, and the favorite button toggles it.
 */
package com.ralravex.sounddrop.ui.sounds

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.chip.Chip
import com.ralravex.sounddrop.R
import com.ralravex.sounddrop.audio.AudioEngine
import com.ralravex.sounddrop.databinding.FragmentSoundsBinding
import com.ralravex.sounddrop.model.Sound

class SoundsFragment : Fragment() {

    private var _binding: FragmentSoundsBinding? = null
    /**
     * Throws if used outside the view lifecycle, because _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel: SoundsViewModel by viewModels()
    private lateinit var soundAdapter: SoundAdapter
    private lateinit var audioEngine: AudioEngine

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSoundsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new engine is made for each view and is released in onDestroyView, so it never
        // outlives the view that plays through it.
        audioEngine = AudioEngine(requireContext())

        setupSearch()
        setupCategoryChips()
        setupGrid()
        // Runs after setupGrid because the observer calls submitList on the lateinit soundAdapter,
        // and LiveData may deliver its current value as soon as it is observed.
        observeViewModel()
    }

    private fun setupSearch() {
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Sends the query on every edit, and a null Editable becomes an empty query.
                viewModel.setSearchQuery(s?.toString().orEmpty())
            }
        })
    }

    private fun setupCategoryChips() {
        val chipGroup = binding.categoryChips

        // "All" chip
        val allChip = Chip(requireContext()).apply {
            text = getString(R.string.category_all)
            isCheckable = true
            isChecked = true
            setOnClickListener { viewModel.setCategory(null) }
        }
        chipGroup.addView(allChip)

        // "Favorites" chip
        val favoritesChip = Chip(requireContext()).apply {
            text = getString(R.string.category_favorites)
            isCheckable = true
            setOnClickListener { viewModel.setShowFavorites(true) }
        }
        chipGroup.addView(favoritesChip)

        // Per-category chips
        viewModel.categories.forEach { category ->
            val chip = Chip(requireContext()).apply {
                text = category.displayName
                isCheckable = true
                setOnClickListener { viewModel.setCategory(category) }
            }
            chipGroup.addView(chip)
        }

        // Child index maps to the chip: 0 is All, 1 is Favorites, and i from 2 up is categories[i
        // - 2] (index 3 is categories[1]). While favorites is on, only the Favorites chip stays
        // checked.
        viewModel.selectedCategory.observe(viewLifecycleOwner) { category ->
            // Update chip checked states
            val isFavorites = viewModel.showFavorites.value == true
            for (i in 0 until chipGroup.childCount) {
                val chip = chipGroup.getChildAt(i) as? Chip ?: continue
                chip.isChecked = when {
                    i == 0 -> category == null && !isFavorites
                    i == 1 -> isFavorites
                    else -> viewModel.categories.getOrNull(i - 2) == category && !isFavorites
                }
            }
        }
    }

    private fun setupGrid() {
        soundAdapter = SoundAdapter(
            onSoundClick = { sound ->
                audioEngine.play(sound)
                viewModel.onSoundPlayed(sound)
            },
            onFavoriteClick = { sound ->
                viewModel.toggleFavorite(sound)
                val messageRes = if (!sound.isFavorite) {
                    // sound is the item as it was bound, so isFavorite still holds the state
                    // before toggleFavorite. An unfavorited sound therefore shows the added
                    // message.
                    R.string.sounds_favorite_added
                } else {
                    R.string.sounds_favorite_removed
                }
                Toast.makeText(requireContext(), messageRes, Toast.LENGTH_SHORT).show()
            },
            onSoundLongClick = { sound ->
                NavHostFragment.findNavController(this).navigate(R.id.nav_editor, bundleOf("soundId" to sound.id))
            }
        )

        val grid = binding.soundsGrid
        // Three equal columns.
        grid.layoutManager = GridLayoutManager(grid.context, 3)
        grid.adapter = soundAdapter
    }

    private fun observeViewModel() {
        viewModel.filteredSounds.observe(viewLifecycleOwner) { sounds ->
            soundAdapter.submitList(sounds)
            // The two views are set from the same list, so exactly one of the empty state and the
            // grid is visible.
            binding.emptyState.isVisible = sounds.isEmpty()
            binding.soundsGrid.isVisible = sounds.isNotEmpty()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the audio resources together with the view. The next onViewCreated builds a new
        // engine.
        audioEngine.release()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy while
        // it sits on the back stack.
        _binding = null
    }
}
