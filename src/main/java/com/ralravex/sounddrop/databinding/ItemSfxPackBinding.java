/*
 * Inflates or wraps the item_sfx_pack layout, whose root is a MaterialCardView, and keeps typed
 * references to its buy button and its name, description and sound-count texts. Both inflate
 * overloads end in bind, which finds the four children in order and throws naming the first one
 * that is missing.
 */
package com.ralravex.sounddrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ralravex.sounddrop.R;

/**
 * Every field is final and set once, so one binding stays tied to a single inflated card.
 */
public final class ItemSfxPackBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnBuy;

  @NonNull
  public final TextView packDescription;

  @NonNull
  public final TextView packName;

  @NonNull
  public final TextView packSoundCount;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ItemSfxPackBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton btnBuy,
      @NonNull TextView packDescription, @NonNull TextView packName,
      @NonNull TextView packSoundCount) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.packDescription = packDescription;
    this.packName = packName;
    this.packSoundCount = packSoundCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // The return type is narrowed to MaterialCardView, so card methods are available on the root
    // without a cast.
    return rootView;
  }

  @NonNull
  public static ItemSfxPackBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the card root comes back detached and without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSfxPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only supplies layout params for the
    // card.
    View root = inflater.inflate(R.layout.item_sfx_pack, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSfxPackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing child breaks out of this block to the throw after it.
    missingId: {
      // Assigning id before each lookup keeps it pointing at the view being searched for when a
      // break happens.
      id = R.id.btn_buy;
      MaterialButton btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.pack_description;
      TextView packDescription = ViewBindings.findChildViewById(rootView, id);
      if (packDescription == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.pack_sound_count;
      TextView packSoundCount = ViewBindings.findChildViewById(rootView, id);
      if (packSoundCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a MaterialCardView.
      return new ItemSfxPackBinding((MaterialCardView) rootView, btnBuy, packDescription, packName,
          packSoundCount);
    }
    // Only the first missing child in lookup order is named, using its full "package:id/name"
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
