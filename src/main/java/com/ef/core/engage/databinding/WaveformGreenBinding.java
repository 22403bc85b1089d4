/*
 * Exposes the twenty-eight bar views of a waveform layout, fourteen named left and fourteen named
 * right, plus the RelativeLayout that contains them. inflate creates the layout and passes its
 * root to bind, which checks every bar id in turn, stops at the first one not found and reports it
 * by resource name, and otherwise builds the holder in a single constructor call. The root appears
 * twice, as getRoot and as soundWaveform. Fields, arguments and lookups follow the text order of
 * the names, so left10 to left14 come right after left1 and before left2.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class WaveformGreenBinding implements ViewBinding {
  /**
   * Root of the inflated layout; soundWaveform refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each bar field is set once in the constructor and never reassigned; callers change the views,
   * not the references.
   */
  @NonNull
  public final View left1;

  @NonNull
  public final View left10;

  @NonNull
  public final View left11;

  @NonNull
  public final View left12;

  @NonNull
  public final View left13;

  @NonNull
  public final View left14;

  @NonNull
  public final View left2;

  @NonNull
  public final View left3;

  @NonNull
  public final View left4;

  @NonNull
  public final View left5;

  @NonNull
  public final View left6;

  @NonNull
  public final View left7;

  @NonNull
  public final View left8;

  @NonNull
  public final View left9;

  /**
   * The right group mirrors the left one in count and in the text order of its names.
   */
  @NonNull
  public final View right1;

  @NonNull
  public final View right10;

  @NonNull
  public final View right11;

  @NonNull
  public final View right12;

  @NonNull
  public final View right13;

  @NonNull
  public final View right14;

  @NonNull
  public final View right2;

  @NonNull
  public final View right3;

  @NonNull
  public final View right4;

  @NonNull
  public final View right5;

  @NonNull
  public final View right6;

  @NonNull
  public final View right7;

  @NonNull
  public final View right8;

  @NonNull
  public final View right9;

  /**
   * Refers to the same RelativeLayout as rootView; bind makes no lookup for it.
   */
  @NonNull
  public final RelativeLayout soundWaveform;

  /**
   * Argument order must match the call in bind exactly: all twenty-eight bars share the View type,
   * so a swap would still compile but would mix up bars.
   */
  private WaveformGreenBinding(@NonNull RelativeLayout rootView, @NonNull View left1,
      @NonNull View left10, @NonNull View left11, @NonNull View left12, @NonNull View left13,
      @NonNull View left14, @NonNull View left2, @NonNull View left3, @NonNull View left4,
      @NonNull View left5, @NonNull View left6, @NonNull View left7, @NonNull View left8,
      @NonNull View left9, @NonNull View right1, @NonNull View right10, @NonNull View right11,
      @NonNull View right12, @NonNull View right13, @NonNull View right14, @NonNull View right2,
      @NonNull View right3, @NonNull View right4, @NonNull View right5, @NonNull View right6,
      @NonNull View right7, @NonNull View right8, @NonNull View right9,
      @NonNull RelativeLayout soundWaveform) {
    this.rootView = rootView;
    this.left1 = left1;
    this.left10 = left10;
    this.left11 = left11;
    this.left12 = left12;
    this.left13 = left13;
    this.left14 = left14;
    this.left2 = left2;
    this.left3 = left3;
    this.left4 = left4;
    this.left5 = left5;
    this.left6 = left6;
    this.left7 = left7;
    this.left8 = left8;
    this.left9 = left9;
    this.right1 = right1;
    this.right10 = right10;
    this.right11 = right11;
    this.right12 = right12;
    this.right13 = right13;
    this.right14 = right14;
    this.right2 = right2;
    this.right3 = right3;
    this.right4 = right4;
    this.right5 = right5;
    this.right6 = right6;
    this.right7 = right7;
    this.right8 = right8;
    this.right9 = right9;
    this.soundWaveform = soundWaveform;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaveformGreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaveformGreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the view while a non-null parent still supplies
    // layout params; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.waveform_green, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Makes twenty-eight findViewById calls on rootView, each searching its subtree, before any
   * object is created.
   */
  @NonNull
  public static WaveformGreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Example: if right3 and left7 are both absent, every left lookup runs first, so the block
    // breaks at left7 with id holding R.id.left7, and right3 is never looked up.
    missingId: {
      id = R.id.left1;
      View left1 = rootView.findViewById(id);
      if (left1 == null) {
        break missingId;
      }

      // Checked second, right after left1, because the order follows the name text rather than the
      // number.
      id = R.id.left10;
      View left10 = rootView.findViewById(id);
      if (left10 == null) {
        break missingId;
      }

      id = R.id.left11;
      View left11 = rootView.findViewById(id);
      if (left11 == null) {
        break missingId;
      }

      id = R.id.left12;
      View left12 = rootView.findViewById(id);
      if (left12 == null) {
        break missingId;
      }

      id = R.id.left13;
      View left13 = rootView.findViewById(id);
      if (left13 == null) {
        break missingId;
      }

      id = R.id.left14;
      View left14 = rootView.findViewById(id);
      if (left14 == null) {
        break missingId;
      }

      id = R.id.left2;
      View left2 = rootView.findViewById(id);
      if (left2 == null) {
        break missingId;
      }

      id = R.id.left3;
      View left3 = rootView.findViewById(id);
      if (left3 == null) {
        break missingId;
      }

      id = R.id.left4;
      View left4 = rootView.findViewById(id);
      if (left4 == null) {
        break missingId;
      }

      id = R.id.left5;
      View left5 = rootView.findViewById(id);
      if (left5 == null) {
        break missingId;
      }

      id = R.id.left6;
      View left6 = rootView.findViewById(id);
      if (left6 == null) {
        break missingId;
      }

      id = R.id.left7;
      View left7 = rootView.findViewById(id);
      if (left7 == null) {
        break missingId;
      }

      id = R.id.left8;
      View left8 = rootView.findViewById(id);
      if (left8 == null) {
        break missingId;
      }

      id = R.id.left9;
      View left9 = rootView.findViewById(id);
      if (left9 == null) {
        break missingId;
      }

      // The right group starts only after all fourteen left bars were found.
      id = R.id.right1;
      View right1 = rootView.findViewById(id);
      if (right1 == null) {
        break missingId;
      }

      id = R.id.right10;
      View right10 = rootView.findViewById(id);
      if (right10 == null) {
        break missingId;
      }

      id = R.id.right11;
      View right11 = rootView.findViewById(id);
      if (right11 == null) {
        break missingId;
      }

      id = R.id.right12;
      View right12 = rootView.findViewById(id);
      if (right12 == null) {
        break missingId;
      }

      id = R.id.right13;
      View right13 = rootView.findViewById(id);
      if (right13 == null) {
        break missingId;
      }

      id = R.id.right14;
      View right14 = rootView.findViewById(id);
      if (right14 == null) {
        break missingId;
      }

      id = R.id.right2;
      View right2 = rootView.findViewById(id);
      if (right2 == null) {
        break missingId;
      }

      id = R.id.right3;
      View right3 = rootView.findViewById(id);
      if (right3 == null) {
        break missingId;
      }

      id = R.id.right4;
      View right4 = rootView.findViewById(id);
      if (right4 == null) {
        break missingId;
      }

      id = R.id.right5;
      View right5 = rootView.findViewById(id);
      if (right5 == null) {
        break missingId;
      }

      id = R.id.right6;
      View right6 = rootView.findViewById(id);
      if (right6 == null) {
        break missingId;
      }

      id = R.id.right7;
      View right7 = rootView.findViewById(id);
      if (right7 == null) {
        break missingId;
      }

      id = R.id.right8;
      View right8 = rootView.findViewById(id);
      if (right8 == null) {
        break missingId;
      }

      id = R.id.right9;
      View right9 = rootView.findViewById(id);
      if (right9 == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a root that is not a RelativeLayout throws
      // ClassCastException only when all bars exist.
      RelativeLayout soundWaveform = (RelativeLayout) rootView;

      return new WaveformGreenBinding((RelativeLayout) rootView, left1, left10, left11, left12,
          left13, left14, left2, left3, left4, left5, left6, left7, left8, left9, right1, right10,
          right11, right12, right13, right14, right2, right3, right4, right5, right6, right7, right8,
          right9, soundWaveform);
    }
    // id still holds the first failing lookup; getResourceName renders it as package:type/entry
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
