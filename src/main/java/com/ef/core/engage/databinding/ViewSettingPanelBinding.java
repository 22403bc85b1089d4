/*
 * Gives typed access to the views of the settings panel layout, so callers use fields instead of
 * repeating ID lookups. Both inflate methods inflate the layout resource and then call bind, and
 * callers may also call bind on a view that is already inflated. bind looks up every child ID in a
 * fixed order and builds the object only when each lookup succeeds; otherwise it throws, naming
 * the first ID it could not find. All fields are final and are set once in the private
 * constructor, so an instance keeps the same view references for its whole life.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

/**
 * Implements ViewBinding, so code that handles bindings in general can get any of them's root view
 * through getRoot.
 */
public final class ViewSettingPanelBinding implements ViewBinding {
  /**
   * The outermost view of the layout. It is kept private and exposed only through getRoot, whose
   * return type narrows ViewBinding's View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below holds the view that bind found under the matching ID. All of them are
   * non-null once an instance exists, because bind throws before reaching the constructor if any
   * lookup fails.
   */
  @NonNull
  public final RelativeLayout cellularDataLayout;

  @NonNull
  public final SwitchCompat cellularDataSwitcher;

  /**
   * The debug containers, their images and texts, and toggleDebugUnlock are required like every
   * other field. The layout must therefore contain those IDs, or bind throws.
   */
  @NonNull
  public final RelativeLayout debugClearCourse;

  @NonNull
  public final RelativeLayout debugPreview;

  @NonNull
  public final RelativeLayout debugUnitUnlock;

  @NonNull
  public final RelativeLayout deletionParent;

  @NonNull
  public final ImageView imageCellularData;

  @NonNull
  public final ImageView imageClearCourse;

  @NonNull
  public final ImageView imageContact;

  @NonNull
  public final ImageView imageLanguage;

  @NonNull
  public final ImageView imageLogout;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final ImageView imageSync;

  @NonNull
  public final ImageView imageTracking;

  @NonNull
  public final ImageView imageTrash;

  @NonNull
  public final ImageView imageUnlock;

  @NonNull
  public final ImageView imageViewAvatar;

  @NonNull
  public final RelativeLayout languageItemParent;

  @NonNull
  public final RelativeLayout layoutContact;

  @NonNull
  public final RelativeLayout logoutParent;

  /**
   * syncProgress, syncProgressBar, syncProgressFailed and syncProgressSuccess are looked up
   * separately. bind does not check that the last three sit inside syncProgress, only that each ID
   * exists somewhere under the root.
   */
  @NonNull
  public final RelativeLayout syncProgress;

  @NonNull
  public final ProgressBar syncProgressBar;

  @NonNull
  public final ImageView syncProgressFailed;

  @NonNull
  public final ImageView syncProgressSuccess;

  @NonNull
  public final CustomizedFontTextView textviewAbout;

  @NonNull
  public final CustomizedFontTextView textviewAboutBody;

  @NonNull
  public final CustomizedFontTextView textviewAccountInfo;

  @NonNull
  public final CustomizedFontTextView textviewCellularData;

  @NonNull
  public final CustomizedFontTextView textviewContact;

  @NonNull
  public final CustomizedFontTextView textviewDebugClearCource;

  @NonNull
  public final CustomizedFontTextView textviewDebugPreview;

  @NonNull
  public final CustomizedFontTextView textviewDebugUnitUnlock;

  @NonNull
  public final CustomizedFontTextView textviewDeleteContent;

  @NonNull
  public final CustomizedFontTextView textviewLastSyncTime;

  @NonNull
  public final CustomizedFontTextView textviewLogout;

  @NonNull
  public final CustomizedFontTextView textviewSetLanguage;

  @NonNull
  public final CustomizedFontTextView textviewSync;

  @NonNull
  public final CustomizedFontTextView textviewTracking;

  @NonNull
  public final SwitchCompat toggleDebugUnlock;

  @NonNull
  public final RelativeLayout trackingLayout;

  @NonNull
  public final SwitchCompat trackingSwitcher;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The parameter order must match the argument order in bind's constructor call: many
   * parameters share a type, so swapping two of them would still compile but bind the wrong views.
   */
  private ViewSettingPanelBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellularDataLayout, @NonNull SwitchCompat cellularDataSwitcher,
      @NonNull RelativeLayout debugClearCourse, @NonNull RelativeLayout debugPreview,
      @NonNull RelativeLayout debugUnitUnlock, @NonNull RelativeLayout deletionParent,
      @NonNull ImageView imageCellularData, @NonNull ImageView imageClearCourse,
      @NonNull ImageView imageContact, @NonNull ImageView imageLanguage,
      @NonNull ImageView imageLogout, @NonNull ImageView imagePreview, @NonNull ImageView imageSync,
      @NonNull ImageView imageTracking, @NonNull ImageView imageTrash,
      @NonNull ImageView imageUnlock, @NonNull ImageView imageViewAvatar,
      @NonNull RelativeLayout languageItemParent, @NonNull RelativeLayout layoutContact,
      @NonNull RelativeLayout logoutParent, @NonNull RelativeLayout syncProgress,
      @NonNull ProgressBar syncProgressBar, @NonNull ImageView syncProgressFailed,
      @NonNull ImageView syncProgressSuccess, @NonNull CustomizedFontTextView textviewAbout,
      @NonNull CustomizedFontTextView textviewAboutBody,
      @NonNull CustomizedFontTextView textviewAccountInfo,
      @NonNull CustomizedFontTextView textviewCellularData,
      @NonNull CustomizedFontTextView textviewContact,
      @NonNull CustomizedFontTextView textviewDebugClearCource,
      @NonNull CustomizedFontTextView textviewDebugPreview,
      @NonNull CustomizedFontTextView textviewDebugUnitUnlock,
      @NonNull CustomizedFontTextView textviewDeleteContent,
      @NonNull CustomizedFontTextView textviewLastSyncTime,
      @NonNull CustomizedFontTextView textviewLogout,
      @NonNull CustomizedFontTextView textviewSetLanguage,
      @NonNull CustomizedFontTextView textviewSync,
      @NonNull CustomizedFontTextView textviewTracking, @NonNull SwitchCompat toggleDebugUnlock,
      @NonNull RelativeLayout trackingLayout, @NonNull SwitchCompat trackingSwitcher) {
    this.rootView = rootView;
    this.cellularDataLayout = cellularDataLayout;
    this.cellularDataSwitcher = cellularDataSwitcher;
    this.debugClearCourse = debugClearCourse;
    this.debugPreview = debugPreview;
    this.debugUnitUnlock = debugUnitUnlock;
    this.deletionParent = deletionParent;
    this.imageCellularData = imageCellularData;
    this.imageClearCourse = imageClearCourse;
    this.imageContact = imageContact;
    this.imageLanguage = imageLanguage;
    this.imageLogout = imageLogout;
    this.imagePreview = imagePreview;
    this.imageSync = imageSync;
    this.imageTracking = imageTracking;
    this.imageTrash = imageTrash;
    this.imageUnlock = imageUnlock;
    this.imageViewAvatar = imageViewAvatar;
    this.languageItemParent = languageItemParent;
    this.layoutContact = layoutContact;
    this.logoutParent = logoutParent;
    this.syncProgress = syncProgress;
    this.syncProgressBar = syncProgressBar;
    this.syncProgressFailed = syncProgressFailed;
    this.syncProgressSuccess = syncProgressSuccess;
    this.textviewAbout = textviewAbout;
    this.textviewAboutBody = textviewAboutBody;
    this.textviewAccountInfo = textviewAccountInfo;
    this.textviewCellularData = textviewCellularData;
    this.textviewContact = textviewContact;
    this.textviewDebugClearCource = textviewDebugClearCource;
    this.textviewDebugPreview = textviewDebugPreview;
    this.textviewDebugUnitUnlock = textviewDebugUnitUnlock;
    this.textviewDeleteContent = textviewDeleteContent;
    this.textviewLastSyncTime = textviewLastSyncTime;
    this.textviewLogout = textviewLogout;
    this.textviewSetLanguage = textviewSetLanguage;
    this.textviewSync = textviewSync;
    this.textviewTracking = textviewTracking;
    this.toggleDebugUnlock = toggleDebugUnlock;
    this.trackingLayout = trackingLayout;
    this.trackingSwitcher = trackingSwitcher;
  }

  /**
   * Returns the same LinearLayout that bind received, as stored in the field, so repeated calls
   * give the identical view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to build layout params for the root
   * view, and the result is left unattached.
   */
  @NonNull
  public static ViewSettingPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed, so the inflater returns the layout's own root rather than parent,
    // which is what bind must receive. A non-null parent is still used to build the root's layout
    // params. Attaching is done by hand below instead.
    View root = inflater.inflate(R.layout.view_setting_panel, parent, false);
    // attachToParent true with a null parent reaches parent.addView and fails with a
    // NullPointerException, so attaching requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if an ID is missing, the exception is thrown after the
    // view has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ViewSettingPanelBinding bind(@NonNull View rootView) {
    // id records the ID of the lookup in progress. When the block is left early it still holds the
    // ID that failed, which lets the code after the block report it.
    int id;
    // A labeled block acts as a single exit for every failed lookup: each null result breaks out
    // to the throw below, and only the path where all lookups succeed reaches the return inside.
    // Lookups run in the order written. For example, if both debug_preview and textview_sync are
    // missing, only debug_preview is reported, because it is checked first.
    missingId: {
      id = R.id.cellular_data_layout;
      // findViewById searches rootView and all its descendants, so a view may sit at any depth.
      // Assigning the result to a RelativeLayout variable casts it, so a view of another class
      // under this ID throws ClassCastException instead of breaking out.
      RelativeLayout cellularDataLayout = rootView.findViewById(id);
      if (cellularDataLayout == null) {
        break missingId;
      }

      id = R.id.cellular_data_switcher;
      SwitchCompat cellularDataSwitcher = rootView.findViewById(id);
      if (cellularDataSwitcher == null) {
        break missingId;
      }

      id = R.id.debug_clear_course;
      RelativeLayout debugClearCourse = rootView.findViewById(id);
      if (debugClearCourse == null) {
        break missingId;
      }

      id = R.id.debug_preview;
      RelativeLayout debugPreview = rootView.findViewById(id);
      if (debugPreview == null) {
        break missingId;
      }

      id = R.id.debug_unit_unlock;
      RelativeLayout debugUnitUnlock = rootView.findViewById(id);
      if (debugUnitUnlock == null) {
        break missingId;
      }

      id = R.id.deletion_parent;
      RelativeLayout deletionParent = rootView.findViewById(id);
      if (deletionParent == null) {
        break missingId;
      }

      id = R.id.image_cellular_data;
      ImageView imageCellularData = rootView.findViewById(id);
      if (imageCellularData == null) {
        break missingId;
      }

      id = R.id.image_clear_course;
      ImageView imageClearCourse = rootView.findViewById(id);
      if (imageClearCourse == null) {
        break missingId;
      }

      id = R.id.image_contact;
      ImageView imageContact = rootView.findViewById(id);
      if (imageContact == null) {
        break missingId;
      }

      id = R.id.image_language;
      ImageView imageLanguage = rootView.findViewById(id);
      if (imageLanguage == null) {
        break missingId;
      }

      id = R.id.image_logout;
      ImageView imageLogout = rootView.findViewById(id);
      if (imageLogout == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = rootView.findViewById(id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.image_sync;
      ImageView imageSync = rootView.findViewById(id);
      if (imageSync == null) {
        break missingId;
      }

      id = R.id.image_tracking;
      ImageView imageTracking = rootView.findViewById(id);
      if (imageTracking == null) {
        break missingId;
      }

      id = R.id.image_trash;
      ImageView imageTrash = rootView.findViewById(id);
      if (imageTrash == null) {
        break missingId;
      }

      id = R.id.image_unlock;
      ImageView imageUnlock = rootView.findViewById(id);
      if (imageUnlock == null) {
        break missingId;
      }

      // Field names are the camel-case form of the resource names, including mixed-case ones:
      // imageView_avatar becomes imageViewAvatar, just as image_trash becomes imageTrash.
      id = R.id.imageView_avatar;
      ImageView imageViewAvatar = rootView.findViewById(id);
      if (imageViewAvatar == null) {
        break missingId;
      }

      id = R.id.language_item_parent;
      RelativeLayout languageItemParent = rootView.findViewById(id);
      if (languageItemParent == null) {
        break missingId;
      }

      id = R.id.layout_contact;
      RelativeLayout layoutContact = rootView.findViewById(id);
      if (layoutContact == null) {
        break missingId;
      }

      id = R.id.logout_parent;
      RelativeLayout logoutParent = rootView.findViewById(id);
      if (logoutParent == null) {
        break missingId;
      }

      id = R.id.sync_progress;
      RelativeLayout syncProgress = rootView.findViewById(id);
      if (syncProgress == null) {
        break missingId;
      }

      id = R.id.sync_progress_bar;
      ProgressBar syncProgressBar = rootView.findViewById(id);
      if (syncProgressBar == null) {
        break missingId;
      }

      id = R.id.sync_progress_failed;
      ImageView syncProgressFailed = rootView.findViewById(id);
      if (syncProgressFailed == null) {
        break missingId;
      }

      id = R.id.sync_progress_success;
      ImageView syncProgressSuccess = rootView.findViewById(id);
      if (syncProgressSuccess == null) {
        break missingId;
      }

      id = R.id.textview_about;
      CustomizedFontTextView textviewAbout = rootView.findViewById(id);
      if (textviewAbout == null) {
        break missingId;
      }

      id = R.id.textview_about_body;
      CustomizedFontTextView textviewAboutBody = rootView.findViewById(id);
      if (textviewAboutBody == null) {
        break missingId;
      }

      id = R.id.textview_account_info;
      CustomizedFontTextView textviewAccountInfo = rootView.findViewById(id);
      if (textviewAccountInfo == null) {
        break missingId;
      }

      id = R.id.textview_cellular_data;
      CustomizedFontTextView textviewCellularData = rootView.findViewById(id);
      if (textviewCellularData == null) {
        break missingId;
      }

      id = R.id.textview_contact;
      CustomizedFontTextView textviewContact = rootView.findViewById(id);
      if (textviewContact == null) {
        break missingId;
      }

      id = R.id.textview_debug_clear_cource;
      CustomizedFontTextView textviewDebugClearCource = rootView.findViewById(id);
      if (textviewDebugClearCource == null) {
        break missingId;
      }

      id = R.id.textview_debug_preview;
      CustomizedFontTextView textviewDebugPreview = rootView.findViewById(id);
      if (textviewDebugPreview == null) {
        break missingId;
      }

      id = R.id.textview_debug_unit_unlock;
      CustomizedFontTextView textviewDebugUnitUnlock = rootView.findViewById(id);
      if (textviewDebugUnitUnlock == null) {
        break missingId;
      }

      id = R.id.textview_delete_content;
      CustomizedFontTextView textviewDeleteContent = rootView.findViewById(id);
      if (textviewDeleteContent == null) {
        break missingId;
      }

      id = R.id.textview_last_sync_time;
      CustomizedFontTextView textviewLastSyncTime = rootView.findViewById(id);
      if (textviewLastSyncTime == null) {
        break missingId;
      }

      id = R.id.textview_logout;
      CustomizedFontTextView textviewLogout = rootView.findViewById(id);
      if (textviewLogout == null) {
        break missingId;
      }

      id = R.id.textview_set_language;
      CustomizedFontTextView textviewSetLanguage = rootView.findViewById(id);
      if (textviewSetLanguage == null) {
        break missingId;
      }

      id = R.id.textview_sync;
      CustomizedFontTextView textviewSync = rootView.findViewById(id);
      if (textviewSync == null) {
        break missingId;
      }

      id = R.id.textview_tracking;
      CustomizedFontTextView textviewTracking = rootView.findViewById(id);
      if (textviewTracking == null) {
        break missingId;
      }

      id = R.id.toggle_debug_unlock;
      SwitchCompat toggleDebugUnlock = rootView.findViewById(id);
      if (toggleDebugUnlock == null) {
        break missingId;
      }

      id = R.id.tracking_layout;
      RelativeLayout trackingLayout = rootView.findViewById(id);
      if (trackingLayout == null) {
        break missingId;
      }

      id = R.id.tracking_switcher;
      SwitchCompat trackingSwitcher = rootView.findViewById(id);
      if (trackingSwitcher == null) {
        break missingId;
      }

      // Reached only after all 41 child lookups returned non-null. The root itself is never looked
      // up by ID; it is cast to LinearLayout here, so passing bind a view of another class throws
      // ClassCastException at this point.
      return new ViewSettingPanelBinding((LinearLayout) rootView, cellularDataLayout,
          cellularDataSwitcher, debugClearCourse, debugPreview, debugUnitUnlock, deletionParent,
          imageCellularData, imageClearCourse, imageContact, imageLanguage, imageLogout,
          imagePreview, imageSync, imageTracking, imageTrash, imageUnlock, imageViewAvatar,
          languageItemParent, layoutContact, logoutParent, syncProgress, syncProgressBar,
          syncProgressFailed, syncProgressSuccess, textviewAbout, textviewAboutBody,
          textviewAccountInfo, textviewCellularData, textviewContact, textviewDebugClearCource,
          textviewDebugPreview, textviewDebugUnitUnlock, textviewDeleteContent,
          textviewLastSyncTime, textviewLogout, textviewSetLanguage, textviewSync, textviewTracking,
          toggleDebugUnlock, trackingLayout, trackingSwitcher);
    }
    // Reached only through a break. It turns the numeric ID left in id into its full resource
    // name, in the form package:type/entry, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of inflate and bind need no throws clause. The
    // message carries the only record of which view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
