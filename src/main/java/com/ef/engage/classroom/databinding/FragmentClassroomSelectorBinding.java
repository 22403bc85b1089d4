/*
 * Ties the fragment_classroom_selector layout to typed fields: error and no-access panels with
 * their texts, a retry button, spacers, a LinearLayout named loadingProgressPb, and two included
 * card layouts wrapped in GlButtonBinding and PlButtonBinding. Inflate creates the tree, and bind
 * looks up eleven ids in order. The object is built through the private constructor only after all
 * of them are found, so no field is null. The two included layouts go through their own bind,
 * which checks their cards and texts and can throw the same kind of exception for a missing inner
 * view.
 */
package com.ef.engage.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.engage.classroom.R;

/**
 * A view binding class for the layout: <code>fragment_classroom_selector</code>.
 */
@SuppressWarnings("unused")
public final class FragmentClassroomSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final TextView accessErrorDescription;

  @NonNull
  public final Space buttonSpacer;

  @NonNull
  public final Space buttonSpacer2;

  @NonNull
  public final TextView connectionErrorDescriptionTv;

  @NonNull
  public final TextView connectionErrorTitleTv;

  @NonNull
  public final LinearLayout errorLayout;

  /**
   * Holds the binding of the included gl_button layout, not the include's view; its getRoot
   * returns the included root itself.
   */
  @NonNull
  public final GlButtonBinding glButtonHolder;

  @NonNull
  public final LinearLayout loadingProgressPb;

  @NonNull
  public final LinearLayout noAccessLayout;

  /**
   * Same shape as glButtonHolder, for the included pl_button layout.
   */
  @NonNull
  public final PlButtonBinding plButtonHolder;

  @NonNull
  public final Button retryErrorBtn;

  private FragmentClassroomSelectorBinding(@NonNull FrameLayout rootView_,
      @NonNull TextView accessErrorDescription, @NonNull Space buttonSpacer,
      @NonNull Space buttonSpacer2, @NonNull TextView connectionErrorDescriptionTv,
      @NonNull TextView connectionErrorTitleTv, @NonNull LinearLayout errorLayout,
      @NonNull GlButtonBinding glButtonHolder, @NonNull LinearLayout loadingProgressPb,
      @NonNull LinearLayout noAccessLayout, @NonNull PlButtonBinding plButtonHolder,
      @NonNull Button retryErrorBtn) {
    this.rootView_ = rootView_;
    this.accessErrorDescription = accessErrorDescription;
    this.buttonSpacer = buttonSpacer;
    this.buttonSpacer2 = buttonSpacer2;
    this.connectionErrorDescriptionTv = connectionErrorDescriptionTv;
    this.connectionErrorTitleTv = connectionErrorTitleTv;
    this.errorLayout = errorLayout;
    this.glButtonHolder = glButtonHolder;
    this.loadingProgressPb = loadingProgressPb;
    this.noAccessLayout = noAccessLayout;
    this.plButtonHolder = plButtonHolder;
    this.retryErrorBtn = retryErrorBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentClassroomSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the fragment root itself, which bind casts to
    // FrameLayout. Attaching afterwards through addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_classroom_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassroomSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassroomSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before findViewById, so breaking out leaves the first missing id. Ids
    // are tried in the order listed: if errorLayout and retryErrorBtn were both absent, only
    // errorLayout would be reported.
    missingId: {
      id = R.id.accessErrorDescription;
      TextView accessErrorDescription = rootView.findViewById(id);
      if (accessErrorDescription == null) {
        break missingId;
      }

      id = R.id.buttonSpacer;
      Space buttonSpacer = rootView.findViewById(id);
      if (buttonSpacer == null) {
        break missingId;
      }

      id = R.id.buttonSpacer2;
      Space buttonSpacer2 = rootView.findViewById(id);
      if (buttonSpacer2 == null) {
        break missingId;
      }

      id = R.id.connectionErrorDescriptionTv;
      TextView connectionErrorDescriptionTv = rootView.findViewById(id);
      if (connectionErrorDescriptionTv == null) {
        break missingId;
      }

      id = R.id.connectionErrorTitleTv;
      TextView connectionErrorTitleTv = rootView.findViewById(id);
      if (connectionErrorTitleTv == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.glButtonHolder;
      // The include id finds the included layout's root. GlButtonBinding.bind then casts it to
      // LinearLayout and resolves glCv, glDescriptionTv and glTitleTv inside it.
      View glButtonHolder = rootView.findViewById(id);
      if (glButtonHolder == null) {
        break missingId;
      }
      // If an inner view is missing, this throws with the inner id before any of the outer lookups
      // that follow are reached.
      GlButtonBinding binding_glButtonHolder = GlButtonBinding.bind(glButtonHolder);

      id = R.id.loadingProgressPb;
      LinearLayout loadingProgressPb = rootView.findViewById(id);
      if (loadingProgressPb == null) {
        break missingId;
      }

      id = R.id.noAccessLayout;
      LinearLayout noAccessLayout = rootView.findViewById(id);
      if (noAccessLayout == null) {
        break missingId;
      }

      id = R.id.plButtonHolder;
      // Same pattern as glButtonHolder, resolving plCv, plDescriptionTv and plTitleTv through
      // PlButtonBinding.bind.
      View plButtonHolder = rootView.findViewById(id);
      if (plButtonHolder == null) {
        break missingId;
      }
      PlButtonBinding binding_plButtonHolder = PlButtonBinding.bind(plButtonHolder);

      id = R.id.retryErrorBtn;
      Button retryErrorBtn = rootView.findViewById(id);
      if (retryErrorBtn == null) {
        break missingId;
      }

      return new FragmentClassroomSelectorBinding((FrameLayout) rootView, accessErrorDescription,
          buttonSpacer, buttonSpacer2, connectionErrorDescriptionTv, connectionErrorTitleTv,
          errorLayout, binding_glButtonHolder, loadingProgressPb, noAccessLayout,
          binding_plButtonHolder, retryErrorBtn);
    }
    // GetResourceName reports the id in package:type/entry form, so the message names the view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
