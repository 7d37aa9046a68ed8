/*
 * Builds the filtered list of sounds for the sounds screen from the repository's full and trending
 * lists. The screen sets a category, a favorites flag and a search query through the setters.
 * filteredSounds listens to those three filters and to both repository lists, and any change
 * reruns applyFilters with the latest value of each. Toggling a favorite or recording a play only
 * writes to the repository.
 */
package com.ralravex.sounddrop.ui.sounds

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralravex.sounddrop.SoundDropApp
import com.ralravex.sounddrop.data.SoundRepository
import com.ralravex.sounddrop.model.Sound
import com.ralravex.sounddrop.model.SoundCategory
import kotlinx.coroutines.launch

class SoundsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Casts the application, so this view model works only when the app's Application class is
     * SoundDropApp; any other class throws ClassCastException.
     */
    private val repository: SoundRepository = (application as SoundDropApp).repository

    private val allSounds: LiveData<List<Sound>> = repository.getAllSounds()
    private val trendingSounds: LiveData<List<Sound>> = repository.getTrending()

    /**
     * Null means no category is chosen, which leaves the list unfiltered by category.
     */
    private val _selectedCategory = MutableLiveData<SoundCategory?>(null)
    val selectedCategory: LiveData<SoundCategory?> = _selectedCategory

    private val _showFavorites = MutableLiveData(false)
    val showFavorites: LiveData<Boolean> = _showFavorites

    private val _searchQuery = MutableLiveData("")

    // Recomputed whenever the sound list or any of the filters changes
    val filteredSounds: LiveData<List<Sound>> = MediatorLiveData<List<Sound>>().apply {
        addSource(allSounds) { sounds ->
            value = applyFilters(
                sounds,
                _selectedCategory.value,
                _showFavorites.value ?: false,
                _searchQuery.value ?: ""
            )
        }
        // The emitted list is ignored; the recompute lets a chosen Trending category pick up the
        // new trending list.
        addSource(trendingSounds) {
            value = applyFilters(
                allSounds.value ?: emptyList(),
                _selectedCategory.value,
                _showFavorites.value ?: false,
                _searchQuery.value ?: ""
            )
        }
        addSource(_selectedCategory) { category ->
            value = applyFilters(
                allSounds.value ?: emptyList(),
                category,
                _showFavorites.value ?: false,
                _searchQuery.value ?: ""
            )
        }
        addSource(_showFavorites) { favorites ->
            value = applyFilters(
                allSounds.value ?: emptyList(),
                _selectedCategory.value,
                favorites,
                _searchQuery.value ?: ""
            )
        }
        addSource(_searchQuery) { query ->
            value = applyFilters(
                allSounds.value ?: emptyList(),
                _selectedCategory.value,
                _showFavorites.value ?: false,
                query
            )
        }
    }

    /**
     * Clears favorites before setting the category, because favorites win in applyFilters; each
     * assignment triggers its own recompute, so observers may see two emissions.
     */
    fun setCategory(category: SoundCategory?) {
        _showFavorites.value = false
        _selectedCategory.value = category
    }

    fun setShowFavorites(show: Boolean) {
        _showFavorites.value = show
        _selectedCategory.value = null
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }

    val categories: List<SoundCategory> = SoundCategory.entries.toList()

    fun toggleFavorite(sound: Sound) {
        // Writes the inverse of the isFavorite value carried by the given Sound object, not a
        // value read back from the repository.
        viewModelScope.launch { repository.setFavorite(sound.id, !sound.isFavorite) }
    }

    fun onSoundPlayed(sound: Sound) {
        viewModelScope.launch { repository.incrementPlayCount(sound.id) }
    }

    private fun applyFilters(
        sounds: List<Sound>,
        category: SoundCategory?,
        favoritesOnly: Boolean,
        query: String
    ): List<Sound> {
        var result = sounds

        // Favorites take precedence over a category. Trending is every sound, most played first;
        // any other category is matched by its enum name against the sound's category string.
        result = when {
            favoritesOnly -> result.filter { it.isFavorite }
            // Replaces the incoming list with the trending list, so the search query below filters
            // trending sounds; until trending has loaded this is empty.
            category == SoundCategory.TRENDING -> trendingSounds.value ?: emptyList()
            category != null -> result.filter { it.category == category.name }
            else -> result
        }

        // A blank query skips filtering; otherwise names are matched case-insensitively by
        // substring, e.g. the query "RAIN" keeps "Heavy rain".
        if (query.isNotBlank()) {
            val lower = query.lowercase()
            result = result.filter { it.name.lowercase().contains(lower) }
        }

        return result
    }
}
