/*
 * Inflates or wraps the fragment_recorder layout and holds typed references to the record button,
 * the discard and save buttons, the timer, title and hint texts, the action-button row and the
 * waveform container. Both inflate overloads hand the new view to bind, which resolves the eight
 * required children in order and either builds the binding or throws naming the first one missing.
 * The root is kept privately and returned by getRoot.
 */
package com.ralravex.sounddrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralravex.sounddrop.R;

/**
 * Instances never change after construction; every public field is final and non-null.
 */
public final class FragmentRecorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final MaterialButton btnDiscard;

  @NonNull
  public final FloatingActionButton btnRecord;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextView recordHint;

  @NonNull
  public final TextView recorderTitle;

  @NonNull
  public final TextView timerText;

  /**
   * Typed as a plain View, so only View methods are available through this field without a cast.
   */
  @NonNull
  public final View waveformContainer;

  /**
   * Private, so bind is the only caller and checks every argument for null before getting here.
   */
  private FragmentRecorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionButtons, @NonNull MaterialButton btnDiscard,
      @NonNull FloatingActionButton btnRecord, @NonNull MaterialButton btnSave,
      @NonNull TextView recordHint, @NonNull TextView recorderTitle, @NonNull TextView timerText,
      @NonNull View waveformContainer) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.btnDiscard = btnDiscard;
    this.btnRecord = btnRecord;
    this.btnSave = btnSave;
    this.recordHint = recordHint;
    this.recorderTitle = recorderTitle;
    this.timerText = timerText;
    this.waveformContainer = waveformContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and lacks parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach argument keeps the inflater from adding the view, while a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_recorder, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecorderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from anywhere inside this block skips the return and lands on the error code after
    // it.
    missingId: {
      // id is reassigned before each lookup so it always holds the id of the view being searched
      // for at the moment a break occurs.
      id = R.id.action_buttons;
      LinearLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

      id = R.id.btn_discard;
      MaterialButton btnDiscard = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscard == null) {
        break missingId;
      }

      id = R.id.btn_record;
      FloatingActionButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.record_hint;
      TextView recordHint = ViewBindings.findChildViewById(rootView, id);
      if (recordHint == null) {
        break missingId;
      }

      id = R.id.recorder_title;
      TextView recorderTitle = ViewBindings.findChildViewById(rootView, id);
      if (recorderTitle == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.waveform_container;
      View waveformContainer = ViewBindings.findChildViewById(rootView, id);
      if (waveformContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentRecorderBinding((ConstraintLayout) rootView, actionButtons, btnDiscard,
          btnRecord, btnSave, recordHint, recorderTitle, timerText, waveformContainer);
    }
    // Builds the message from the full resource name, for example one ending in "id/timer_text"
    // when only the timer is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
