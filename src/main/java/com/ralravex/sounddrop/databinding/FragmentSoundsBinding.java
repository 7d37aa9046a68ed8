/*
 * Inflates or wraps the fragment_sounds layout and keeps typed references to the search field and
 * its layout, the category chip group and its horizontal scroller, the sounds RecyclerView, the
 * title and the empty-state text. The inflate overloads both end in bind, which resolves the seven
 * required children one after another and either builds the binding or throws naming the first
 * child it could not find. All public fields are final and non-null once an instance exists.
 */
package com.ralravex.sounddrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralravex.sounddrop.R;

public final class FragmentSoundsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup categoryChips;

  @NonNull
  public final HorizontalScrollView categoryScroll;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final TextInputLayout searchLayout;

  /**
   * A RecyclerView only holds the view; whatever adapter and layout manager fill it are set
   * outside this class.
   */
  @NonNull
  public final RecyclerView soundsGrid;

  @NonNull
  public final TextView soundsTitle;

  /**
   * Private, so instances come only from bind after all seven lookups have succeeded.
   */
  private FragmentSoundsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup categoryChips, @NonNull HorizontalScrollView categoryScroll,
      @NonNull TextView emptyState, @NonNull TextInputEditText searchInput,
      @NonNull TextInputLayout searchLayout, @NonNull RecyclerView soundsGrid,
      @NonNull TextView soundsTitle) {
    this.rootView = rootView;
    this.categoryChips = categoryChips;
    this.categoryScroll = categoryScroll;
    this.emptyState = emptyState;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
    this.soundsGrid = soundsGrid;
    this.soundsTitle = soundsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed to bind, the same object for the lifetime of this
    // binding.
    return rootView;
  }

  @NonNull
  public static FragmentSoundsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached and without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; parent, if present, only supplies layout params for the
    // new root.
    View root = inflater.inflate(R.layout.fragment_sounds, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any missing child breaks out of this block to the throw below, so the return is reached only
    // when all seven were found.
    missingId: {
      // Setting id before each lookup keeps it equal to the id of the view that failed when a
      // break happens.
      id = R.id.category_chips;
      ChipGroup categoryChips = ViewBindings.findChildViewById(rootView, id);
      if (categoryChips == null) {
        break missingId;
      }

      id = R.id.category_scroll;
      HorizontalScrollView categoryScroll = ViewBindings.findChildViewById(rootView, id);
      if (categoryScroll == null) {
        break missingId;
      }

      id = R.id.empty_state;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.search_input;
      // searchInput and searchLayout are looked up separately, so both ids must be present, and
      // they are checked in this order.
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_layout;
      TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.sounds_grid;
      RecyclerView soundsGrid = ViewBindings.findChildViewById(rootView, id);
      if (soundsGrid == null) {
        break missingId;
      }

      id = R.id.sounds_title;
      TextView soundsTitle = ViewBindings.findChildViewById(rootView, id);
      if (soundsTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentSoundsBinding((ConstraintLayout) rootView, categoryChips, categoryScroll,
          emptyState, searchInput, searchLayout, soundsGrid, soundsTitle);
    }
    // Reports only the first missing view in lookup order, in the full "package:id/name" resource
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
