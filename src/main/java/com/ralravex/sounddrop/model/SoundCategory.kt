/*
 * Lists the fixed sound categories and converts between each constant and its display name, the
 * text that a Sound row carries as its category.
 */
package com.ralravex.sounddrop.model

/**
 * Sound categories and their display names.
 */
enum class SoundCategory(val displayName: String) {
    MLG("MLG"),
    ANIME("Anime"),
    HORROR("Horror"),
    MEME("Meme"),
    NATURE("Nature"),
    GAMING("Gaming"),
    CUSTOM("Custom"),
    TRENDING("Trending");

    companion object {
        /**
         * Uses an exact, case-sensitive match, so an unknown name such as "anime" returns null.
         */
        fun fromDisplayName(name: String): SoundCategory? =
            entries.find { it.displayName == name }

        fun allDisplayNames(): List<String> =
            entries.map { it.displayName }
    }
}
