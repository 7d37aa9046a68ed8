/*
 * Inflates or wraps the fragment_store layout and keeps typed references to its restore button,
 * its RecyclerView and its title. Both inflate overloads pass the view to bind, which finds each
 * of the three children and throws naming the first one missing.
 */
package com.ralravex.sounddrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralravex.sounddrop.R;

public final class FragmentStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRestore;

  @NonNull
  public final RecyclerView storeRecycler;

  @NonNull
  public final TextView storeTitle;

  /**
   * Private, so bind is the only way to build an instance, and only after every child was found.
   */
  private FragmentStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRestore, @NonNull RecyclerView storeRecycler,
      @NonNull TextView storeTitle) {
    this.rootView = rootView;
    this.btnRestore = btnRestore;
    this.storeRecycler = storeRecycler;
    this.storeTitle = storeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Omits a parent, so the returned root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so parent only supplies layout params; adding the view happens in
    // the step below.
    View root = inflater.inflate(R.layout.fragment_store, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the throw.
    missingId: {
      // id is set before each lookup so that, after a break, it names the missing view.
      id = R.id.btn_restore;
      MaterialButton btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.store_recycler;
      RecyclerView storeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (storeRecycler == null) {
        break missingId;
      }

      id = R.id.store_title;
      TextView storeTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentStoreBinding((ConstraintLayout) rootView, btnRestore, storeRecycler,
          storeTitle);
    }
    // If both btn_restore and store_title are missing, only btn_restore is reported, because
    // lookups stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
