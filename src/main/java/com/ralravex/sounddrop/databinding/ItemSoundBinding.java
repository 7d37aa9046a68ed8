/*
 * Inflates or wraps the item_sound layout, a MaterialCardView root, and keeps typed references to
 * its favorite icon, premium badge, color bar and its name and duration texts. Both inflate
 * overloads end in bind, which looks up the five children in order and throws naming the first one
 * missing.
 */
package com.ralravex.sounddrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralravex.sounddrop.R;

/**
 * All fields are final and non-null after construction, so a binding always refers to one complete
 * card.
 */
public final class ItemSoundBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as ImageView rather than a button class, so it offers only ImageView methods without a
   * cast.
   */
  @NonNull
  public final ImageView btnFavorite;

  @NonNull
  public final TextView premiumBadge;

  /**
   * A plain View, so only View methods are available through this field without a cast.
   */
  @NonNull
  public final View soundColorBar;

  @NonNull
  public final TextView soundDuration;

  @NonNull
  public final TextView soundName;

  /**
   * Private, so bind is the only caller and has already rejected any null child.
   */
  private ItemSoundBinding(@NonNull MaterialCardView rootView, @NonNull ImageView btnFavorite,
      @NonNull TextView premiumBadge, @NonNull View soundColorBar, @NonNull TextView soundDuration,
      @NonNull TextView soundName) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.premiumBadge = premiumBadge;
    this.soundColorBar = soundColorBar;
    this.soundDuration = soundDuration;
    this.soundName = soundName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the MaterialCardView root with the narrower type, so callers get card methods
    // directly.
    return rootView;
  }

  @NonNull
  public static ItemSoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent, when present, only supplies layout params
    // for the card.
    View root = inflater.inflate(R.layout.item_sound, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSoundBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this block, skipping the return and reaching the throw.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id of the missing
      // view.
      id = R.id.btn_favorite;
      ImageView btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.premium_badge;
      TextView premiumBadge = ViewBindings.findChildViewById(rootView, id);
      if (premiumBadge == null) {
        break missingId;
      }

      id = R.id.sound_color_bar;
      View soundColorBar = ViewBindings.findChildViewById(rootView, id);
      if (soundColorBar == null) {
        break missingId;
      }

      id = R.id.sound_duration;
      TextView soundDuration = ViewBindings.findChildViewById(rootView, id);
      if (soundDuration == null) {
        break missingId;
      }

      id = R.id.sound_name;
      TextView soundName = ViewBindings.findChildViewById(rootView, id);
      if (soundName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a MaterialCardView.
      return new ItemSoundBinding((MaterialCardView) rootView, btnFavorite, premiumBadge,
          soundColorBar, soundDuration, soundName);
    }
    // If several children are absent, only the first in lookup order is named, for example
    // btn_favorite ahead of sound_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
