/*
 * Shows Sound items in a RecyclerView, inflating item_sound rows and binding each row's name,
 * formatted duration, premium badge and favorite look. Taps on the card, long presses and taps on
 * the favorite icon go to the three constructor callbacks, each passing the bound Sound. Lists
 * arrive through ListAdapter, which diffs them with DiffCallback: rows match by id and are redrawn
 * when their contents differ.
 */
package com.ralravex.sounddrop.ui.sounds

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.ralravex.sounddrop.R
import com.ralravex.sounddrop.model.Sound

class SoundAdapter(
    private val onSoundClick: (Sound) -> Unit,
    private val onFavoriteClick: (Sound) -> Unit,
    private val onSoundLongClick: (Sound) -> Unit
) : ListAdapter<Sound, SoundAdapter.SoundViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sound, parent, false)
        return SoundViewHolder(view)
    }

    override fun onBindViewHolder(holder: SoundViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The root of item_sound must be a MaterialCardView, or this cast throws when the holder
         * is created.
         */
        private val card: MaterialCardView = itemView as MaterialCardView
        private val name: TextView = itemView.findViewById(R.id.sound_name)
        private val duration: TextView = itemView.findViewById(R.id.sound_duration)
        private val favoriteBtn: ImageView = itemView.findViewById(R.id.btn_favorite)
        private val premiumBadge: TextView = itemView.findViewById(R.id.premium_badge)

        fun bind(sound: Sound) {
            name.text = sound.name
            duration.text = sound.formattedDuration
            premiumBadge.visibility = if (sound.isPremium) View.VISIBLE else View.GONE
            // Non-favorites are dimmed to 40% opacity rather than hidden, so the button can still
            // be tapped.
            favoriteBtn.alpha = if (sound.isFavorite) 1f else 0.4f

            // Listeners are reassigned on each bind because holders are recycled. Each one
            // captures the Sound bound here, so a reused row never reports a previous item.
            favoriteBtn.setOnClickListener { onFavoriteClick(sound) }
            card.setOnClickListener { onSoundClick(sound) }
            // Returning true consumes the long press, so the card's click listener does not also
            // fire.
            card.setOnLongClickListener { onSoundLongClick(sound); true }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Sound>() {
        override fun areItemsTheSame(oldItem: Sound, newItem: Sound) = oldItem.id == newItem.id
        /**
         * This relies on Sound's equals, so an item with the same id whose fields compare unequal
         * is rebound in place rather than removed and inserted.
         */
        override fun areContentsTheSame(oldItem: Sound, newItem: Sound) = oldItem == newItem
    }
}
