/*
 * Binds the multiquestion_audio_image_layout: a RelativeLayout root containing a countdown
 * TextView, a MediaPlayControllerView and an ImageView. Both inflate overloads inflate the layout
 * and delegate to bind, which finds the three children by ID in order and throws on the first one
 * missing. multichoiceAudioColourHeader is the root itself, so it and getRoot() refer to the same
 * RelativeLayout.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.MediaPlayControllerView;

public final class MultiquestionAudioImageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind casts the root rather than looking it up.
   */
  @NonNull
  public final RelativeLayout multichoiceAudioColourHeader;

  @NonNull
  public final TextView multichoiceAudioCountdown;

  @NonNull
  public final MediaPlayControllerView multichoiceAudioIcon;

  @NonNull
  public final ImageView multichoiceImageImageview;

  private MultiquestionAudioImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout multichoiceAudioColourHeader,
      @NonNull TextView multichoiceAudioCountdown,
      @NonNull MediaPlayControllerView multichoiceAudioIcon,
      @NonNull ImageView multichoiceImageImageview) {
    this.rootView = rootView;
    this.multichoiceAudioColourHeader = multichoiceAudioColourHeader;
    this.multichoiceAudioCountdown = multichoiceAudioCountdown;
    this.multichoiceAudioIcon = multichoiceAudioIcon;
    this.multichoiceImageImageview = multichoiceImageImageview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiquestionAudioImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiquestionAudioImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given to the inflater only for layout params. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.multiquestion_audio_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiquestionAudioImageLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast happens before any lookup and before id is first assigned. A root that is not a
      // RelativeLayout therefore throws ClassCastException here, never the missing-ID error.
      RelativeLayout multichoiceAudioColourHeader = (RelativeLayout) rootView;

      // Each lookup records its ID in id first. For example, with multichoice_audio_icon missing,
      // the break leaves id equal to R.id.multichoice_audio_icon and the message names that
      // resource.
      id = R.id.multichoice_audio_countdown;
      TextView multichoiceAudioCountdown = rootView.findViewById(id);
      if (multichoiceAudioCountdown == null) {
        break missingId;
      }

      id = R.id.multichoice_audio_icon;
      MediaPlayControllerView multichoiceAudioIcon = rootView.findViewById(id);
      if (multichoiceAudioIcon == null) {
        break missingId;
      }

      id = R.id.multichoice_image_imageview;
      ImageView multichoiceImageImageview = rootView.findViewById(id);
      if (multichoiceImageImageview == null) {
        break missingId;
      }

      return new MultiquestionAudioImageLayoutBinding((RelativeLayout) rootView,
          multichoiceAudioColourHeader, multichoiceAudioCountdown, multichoiceAudioIcon,
          multichoiceImageImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
