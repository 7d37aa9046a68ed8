/*
 * Inflates or wraps the fragment_editor layout and exposes typed references to its three action
 * buttons, the speed and pitch sliders, the trim RangeSlider, the reverb switch, the waveform
 * frame, the title and no-sound texts, and their containers. The inflate overloads both end in
 * bind, which looks up each of the twelve children in a fixed order and stops at the first one
 * that is absent. Because construction succeeds only when every lookup succeeds, callers can use
 * any public field without a null check.
 */
package com.ralravex.sounddrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralravex.sounddrop.R;

/**
 * Holds no state beyond the final view references set once in the constructor, so one instance
 * stays tied to the single view tree it was bound to.
 */
public final class FragmentEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnReset;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final MaterialButton btnSaveAsNew;

  @NonNull
  public final ScrollView controlsScroll;

  @NonNull
  public final LinearLayout editorActions;

  @NonNull
  public final TextView editorTitle;

  @NonNull
  public final TextView noSoundText;

  @NonNull
  public final Slider pitchSlider;

  @NonNull
  public final SwitchMaterial reverbSwitch;

  @NonNull
  public final Slider speedSlider;

  @NonNull
  public final RangeSlider trimSlider;

  @NonNull
  public final FrameLayout waveformFrame;

  /**
   * Private, so instances come only from bind; the constructor copies the references and performs
   * no validation of its own.
   */
  private FragmentEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnReset, @NonNull MaterialButton btnSave,
      @NonNull MaterialButton btnSaveAsNew, @NonNull ScrollView controlsScroll,
      @NonNull LinearLayout editorActions, @NonNull TextView editorTitle,
      @NonNull TextView noSoundText, @NonNull Slider pitchSlider,
      @NonNull SwitchMaterial reverbSwitch, @NonNull Slider speedSlider,
      @NonNull RangeSlider trimSlider, @NonNull FrameLayout waveformFrame) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSave = btnSave;
    this.btnSaveAsNew = btnSaveAsNew;
    this.controlsScroll = controlsScroll;
    this.editorActions = editorActions;
    this.editorTitle = editorTitle;
    this.noSoundText = noSoundText;
    this.pitchSlider = pitchSlider;
    this.reverbSwitch = reverbSwitch;
    this.speedSlider = speedSlider;
    this.trimSlider = trimSlider;
    this.waveformFrame = waveformFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, not a copy or a new wrapper.
    return rootView;
  }

  @NonNull
  public static FragmentEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form with no parent; the returned root is detached and gets
    // no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false here so the inflater only derives layout params from
    // parent; the attaching, if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.fragment_editor, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below; reaching the
    // return means all twelve views were found.
    missingId: {
      // Each lookup assigns id first, so when a break happens id holds the resource id of the
      // missing view, which the error message then names.
      id = R.id.btn_reset;
      MaterialButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_save_as_new;
      MaterialButton btnSaveAsNew = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAsNew == null) {
        break missingId;
      }

      id = R.id.controls_scroll;
      ScrollView controlsScroll = ViewBindings.findChildViewById(rootView, id);
      if (controlsScroll == null) {
        break missingId;
      }

      id = R.id.editor_actions;
      LinearLayout editorActions = ViewBindings.findChildViewById(rootView, id);
      if (editorActions == null) {
        break missingId;
      }

      id = R.id.editor_title;
      TextView editorTitle = ViewBindings.findChildViewById(rootView, id);
      if (editorTitle == null) {
        break missingId;
      }

      id = R.id.no_sound_text;
      TextView noSoundText = ViewBindings.findChildViewById(rootView, id);
      if (noSoundText == null) {
        break missingId;
      }

      id = R.id.pitch_slider;
      Slider pitchSlider = ViewBindings.findChildViewById(rootView, id);
      if (pitchSlider == null) {
        break missingId;
      }

      id = R.id.reverb_switch;
      SwitchMaterial reverbSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reverbSwitch == null) {
        break missingId;
      }

      id = R.id.speed_slider;
      Slider speedSlider = ViewBindings.findChildViewById(rootView, id);
      if (speedSlider == null) {
        break missingId;
      }

      id = R.id.trim_slider;
      // The trim control is a RangeSlider rather than a Slider, so it is read and set through its
      // list of values rather than a single value.
      RangeSlider trimSlider = ViewBindings.findChildViewById(rootView, id);
      if (trimSlider == null) {
        break missingId;
      }

      id = R.id.waveform_frame;
      FrameLayout waveformFrame = ViewBindings.findChildViewById(rootView, id);
      if (waveformFrame == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout, even when
      // all twelve children were found.
      return new FragmentEditorBinding((ConstraintLayout) rootView, btnReset, btnSave, btnSaveAsNew,
          controlsScroll, editorActions, editorTitle, noSoundText, pitchSlider, reverbSwitch,
          speedSlider, trimSlider, waveformFrame);
    }
    // Only the first missing view in lookup order is reported; if both btn_reset and btn_save are
    // absent, the message names btn_reset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
