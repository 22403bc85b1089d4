/*
 * Inflates a FrameLayout-rooted layout, or wraps a given root, and holds typed references to four
 * required children: three BlurbTextView instances and an ImageView. All creation flows through
 * bind, which checks the ids in a fixed order (btn_ok, feedback, img_balloon, thankyou) and throws
 * for the first one absent. The FrameLayout cast happens only after all four are found, and the
 * holder never changes once built.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

public final class ViewSurveyThanksBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BlurbTextView btnOk;

  @NonNull
  public final BlurbTextView feedback;

  @NonNull
  public final ImageView imgBalloon;

  @NonNull
  public final BlurbTextView thankyou;

  private ViewSurveyThanksBinding(@NonNull FrameLayout rootView, @NonNull BlurbTextView btnOk,
      @NonNull BlurbTextView feedback, @NonNull ImageView imgBalloon,
      @NonNull BlurbTextView thankyou) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.feedback = feedback;
    this.imgBalloon = imgBalloon;
    this.thankyou = thankyou;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSurveyThanksBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are dropped, and a later addView falls back
    // to the container's default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSurveyThanksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_survey_thanks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSurveyThanksBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btn_ok;
      // findViewById is generic, so the cast to BlurbTextView happens at this assignment; a view
      // with this id but of another type throws ClassCastException rather than the missing-view
      // error.
      BlurbTextView btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.feedback;
      BlurbTextView feedback = rootView.findViewById(id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.img_balloon;
      ImageView imgBalloon = rootView.findViewById(id);
      if (imgBalloon == null) {
        break missingId;
      }

      id = R.id.thankyou;
      BlurbTextView thankyou = rootView.findViewById(id);
      if (thankyou == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException, after every child
      // lookup has already succeeded.
      return new ViewSurveyThanksBinding((FrameLayout) rootView, btnOk, feedback, imgBalloon,
          thankyou);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
