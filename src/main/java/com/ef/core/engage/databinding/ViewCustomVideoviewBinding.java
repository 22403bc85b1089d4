/*
 * Binds a video player's controls and drawing surface, which are inflated straight into a
 * container the caller supplies. inflate adds the layout's views to that parent and then runs bind
 * on the parent itself, so the binding's root is the caller's container and not a newly created
 * view. bind looks up twelve required children by id in a fixed order and returns a binding only
 * when all twelve are present. Otherwise it throws a NullPointerException naming the first id it
 * could not find.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewCustomVideoviewBinding implements ViewBinding {
  /**
   * Typed as View and not as a layout class, because it is whatever container the caller passed to
   * inflate; bind makes no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout controlBarLayout;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageView playImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView replayButton;

  @NonNull
  public final LinearLayout replayLayout;

  @NonNull
  public final CustomizedFontTextView replayTextView;

  @NonNull
  public final ImageButton subtitleButton;

  @NonNull
  public final TextView subtitleTextview;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final SeekBar videoSeekBar;

  private ViewCustomVideoviewBinding(@NonNull View rootView,
      @NonNull RelativeLayout controlBarLayout, @NonNull TextView errorTextView,
      @NonNull ImageButton playButton, @NonNull ImageView playImageView,
      @NonNull ProgressBar progressBar, @NonNull ImageView replayButton,
      @NonNull LinearLayout replayLayout, @NonNull CustomizedFontTextView replayTextView,
      @NonNull ImageButton subtitleButton, @NonNull TextView subtitleTextview,
      @NonNull TextureView textureView, @NonNull SeekBar videoSeekBar) {
    this.rootView = rootView;
    this.controlBarLayout = controlBarLayout;
    this.errorTextView = errorTextView;
    this.playButton = playButton;
    this.playImageView = playImageView;
    this.progressBar = progressBar;
    this.replayButton = replayButton;
    this.replayLayout = replayLayout;
    this.replayTextView = replayTextView;
    this.subtitleButton = subtitleButton;
    this.subtitleTextview = subtitleTextview;
    this.textureView = textureView;
    this.videoSeekBar = videoSeekBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A parent is required because the inflated views are added into it and the parent then becomes
   * the binding's root.
   */
  @NonNull
  public static ViewCustomVideoviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check is explicit because @NonNull is not enforced at run time. Failing here gives a
    // clear message before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the inflated views to parent and
    // returns parent, so the return value is not needed.
    inflater.inflate(R.layout.view_custom_videoview, parent);
    // Binding the parent, not the inflated view, means every lookup searches the whole container,
    // including any children it held before this call.
    return bind(parent);
  }

  @NonNull
  public static ViewCustomVideoviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If several views are absent, the earliest
      // one in this sequence, starting with controlBarLayout, is named.
      id = R.id.controlBarLayout;
      RelativeLayout controlBarLayout = rootView.findViewById(id);
      if (controlBarLayout == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = rootView.findViewById(id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageButton playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playImageView;
      ImageView playImageView = rootView.findViewById(id);
      if (playImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.replayButton;
      ImageView replayButton = rootView.findViewById(id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.replayLayout;
      LinearLayout replayLayout = rootView.findViewById(id);
      if (replayLayout == null) {
        break missingId;
      }

      id = R.id.replayTextView;
      CustomizedFontTextView replayTextView = rootView.findViewById(id);
      if (replayTextView == null) {
        break missingId;
      }

      id = R.id.subtitleButton;
      ImageButton subtitleButton = rootView.findViewById(id);
      if (subtitleButton == null) {
        break missingId;
      }

      id = R.id.subtitleTextview;
      TextView subtitleTextview = rootView.findViewById(id);
      if (subtitleTextview == null) {
        break missingId;
      }

      id = R.id.texture_view;
      TextureView textureView = rootView.findViewById(id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.videoSeekBar;
      SeekBar videoSeekBar = rootView.findViewById(id);
      if (videoSeekBar == null) {
        break missingId;
      }

      // rootView is passed without a cast, so a root of any View type is accepted here, unlike
      // bindings that cast their root to a layout class.
      return new ViewCustomVideoviewBinding(rootView, controlBarLayout, errorTextView, playButton,
          playImageView, progressBar, replayButton, replayLayout, replayTextView, subtitleButton,
          subtitleTextview, textureView, videoSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
