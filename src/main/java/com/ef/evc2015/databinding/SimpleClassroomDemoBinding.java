/*
 * Wraps the classroom-demo layout and holds typed references to its text fields, buttons,
 * containers, spinner, progress bar and a nested popup-notification binding. An instance comes
 * either from inflate, which builds the tree from R.layout.simple_classroom_demo and passes it on,
 * or from bind on a tree the caller already has. bind looks up each required view by id under the
 * root and calls the constructor only after every lookup has succeeded, so every public field is
 * non-null for the life of the instance.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

public final class SimpleClassroomDemoBinding implements ViewBinding {
  /**
   * Value returned by getRoot; bind passes the same root object here and into the public rootView
   * field, so both name one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final EditText classroomTextView;

  @NonNull
  public final TextView config;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout controllerContainer;

  @NonNull
  public final Button disableAudio;

  @NonNull
  public final Button disableVideo;

  @NonNull
  public final Button exitClassroom;

  /**
   * Holds a binding object for the included popup layout rather than a plain view, so its children
   * are reached through this field's own members.
   */
  @NonNull
  public final PopupNotificationBinding popupNotificationLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button restartClassroom;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText serverTextView;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final Button startClassroom;

  @NonNull
  public final EditText usernameTextView;

  @NonNull
  public final LinearLayout videoController;

  /**
   * Private so that instances come only from bind, which has already checked each view argument
   * against null.
   */
  private SimpleClassroomDemoBinding(@NonNull RelativeLayout root,
      @NonNull EditText classroomTextView, @NonNull TextView config,
      @NonNull RelativeLayout container, @NonNull LinearLayout controllerContainer,
      @NonNull Button disableAudio, @NonNull Button disableVideo, @NonNull Button exitClassroom,
      @NonNull PopupNotificationBinding popupNotificationLayout, @NonNull ProgressBar progressBar,
      @NonNull Button restartClassroom, @NonNull RelativeLayout rootView,
      @NonNull EditText serverTextView, @NonNull AppCompatSpinner spinner,
      @NonNull Button startClassroom, @NonNull EditText usernameTextView,
      @NonNull LinearLayout videoController) {
    this.root = root;
    this.classroomTextView = classroomTextView;
    this.config = config;
    this.container = container;
    this.controllerContainer = controllerContainer;
    this.disableAudio = disableAudio;
    this.disableVideo = disableVideo;
    this.exitClassroom = exitClassroom;
    this.popupNotificationLayout = popupNotificationLayout;
    this.progressBar = progressBar;
    this.restartClassroom = restartClassroom;
    this.rootView = rootView;
    this.serverTextView = serverTextView;
    this.spinner = spinner;
    this.startClassroom = startClassroom;
    this.usernameTextView = usernameTextView;
    this.videoController = videoController;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SimpleClassroomDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleClassroomDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the returned view is always the inflated
    // root and never parent, which is what bind needs; parent still supplies layout parameters.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.simple_classroom_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing view throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static SimpleClassroomDemoBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // The labeled block is a shared failure exit: each null lookup breaks to the code after it and
    // skips the constructor, so views are checked in this fixed order and only the first missing
    // one is reported.
    missingId: {
      id = R.id.classroomTextView;
      EditText classroomTextView = rootView.findViewById(id);
      if (classroomTextView == null) {
        break missingId;
      }

      id = R.id.config;
      TextView config = rootView.findViewById(id);
      if (config == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.controllerContainer;
      LinearLayout controllerContainer = rootView.findViewById(id);
      if (controllerContainer == null) {
        break missingId;
      }

      id = R.id.disableAudio;
      Button disableAudio = rootView.findViewById(id);
      if (disableAudio == null) {
        break missingId;
      }

      id = R.id.disableVideo;
      Button disableVideo = rootView.findViewById(id);
      if (disableVideo == null) {
        break missingId;
      }

      id = R.id.exitClassroom;
      Button exitClassroom = rootView.findViewById(id);
      if (exitClassroom == null) {
        break missingId;
      }

      id = R.id.popupNotificationLayout;
      View popupNotificationLayout = rootView.findViewById(id);
      if (popupNotificationLayout == null) {
        break missingId;
      }
      // The popup view is found like the others and then handed to PopupNotificationBinding.bind,
      // which receives the included layout's root rather than this layout's root.
      PopupNotificationBinding binding_popupNotificationLayout = PopupNotificationBinding.bind(popupNotificationLayout);

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.restartClassroom;
      Button restartClassroom = rootView.findViewById(id);
      if (restartClassroom == null) {
        break missingId;
      }

      // The root itself becomes the rootView field, so no lookup is needed; the cast throws
      // ClassCastException if the root is not a RelativeLayout, and because it sits here, a view
      // missing earlier in the sequence is reported first.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.serverTextView;
      EditText serverTextView = rootView.findViewById(id);
      if (serverTextView == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.startClassroom;
      Button startClassroom = rootView.findViewById(id);
      if (startClassroom == null) {
        break missingId;
      }

      id = R.id.usernameTextView;
      EditText usernameTextView = rootView.findViewById(id);
      if (usernameTextView == null) {
        break missingId;
      }

      id = R.id.videoController;
      LinearLayout videoController = rootView.findViewById(id);
      if (videoController == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root goes in twice, once for getRoot and once
      // as rootLayout for the public rootView field.
      return new SimpleClassroomDemoBinding((RelativeLayout) rootView, classroomTextView, config,
          container, controllerContainer, disableAudio, disableVideo, exitClassroom,
          binding_popupNotificationLayout, progressBar, restartClassroom, rootLayout,
          serverTextView, spinner, startClassroom, usernameTextView, videoController);
    }
    // Labels and local variables live in separate namespaces, so this local may share the label's
    // name; id still holds the failed lookup, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
