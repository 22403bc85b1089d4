/*
 * Binds the unit_page resource to typed references: a RelativeLayout root, a debug RelativeLayout,
 * a CircleProgress, a ScrollView, a ViewStub, a RecyclerView and a nested binding for the unit
 * title. The inflate overloads inflate the layout and hand its root to bind. bind resolves each id
 * in order and throws on the first one missing, naming it.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CircleProgress;

public final class UnitPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout debugPassUnit;

  @NonNull
  public final CircleProgress downloadProgressBar;

  @NonNull
  public final ScrollView scrollLessons;

  /**
   * Holds the stub itself; once the stub is inflated, Android replaces it in the hierarchy, so
   * this reference no longer points to an attached view.
   */
  @NonNull
  public final ViewStub stubLevelMove;

  @NonNull
  public final RecyclerView unitLessonsPage;

  /**
   * A child binding that wraps the view found at unit_title_page, not a view itself.
   */
  @NonNull
  public final RecyclerAdapterItemUnitBinding unitTitlePage;

  private UnitPageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout debugPassUnit, @NonNull CircleProgress downloadProgressBar,
      @NonNull ScrollView scrollLessons, @NonNull ViewStub stubLevelMove,
      @NonNull RecyclerView unitLessonsPage,
      @NonNull RecyclerAdapterItemUnitBinding unitTitlePage) {
    this.rootView = rootView;
    this.debugPassUnit = debugPassUnit;
    this.downloadProgressBar = downloadProgressBar;
    this.scrollLessons = scrollLessons;
    this.stubLevelMove = stubLevelMove;
    this.unitLessonsPage = unitLessonsPage;
    this.unitTitlePage = unitTitlePage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root rather than the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.unit_page, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitPageBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out with id still holding that view's id, so the exception
    // names exactly the first missing view in this order.
    missingId: {
      id = R.id.debug_pass_unit;
      RelativeLayout debugPassUnit = rootView.findViewById(id);
      if (debugPassUnit == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      CircleProgress downloadProgressBar = rootView.findViewById(id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.scroll_lessons;
      ScrollView scrollLessons = rootView.findViewById(id);
      if (scrollLessons == null) {
        break missingId;
      }

      id = R.id.stub_level_move;
      ViewStub stubLevelMove = rootView.findViewById(id);
      if (stubLevelMove == null) {
        break missingId;
      }

      id = R.id.unit_lessons_page;
      RecyclerView unitLessonsPage = rootView.findViewById(id);
      if (unitLessonsPage == null) {
        break missingId;
      }

      id = R.id.unit_title_page;
      // Looked up as a plain View because it is wrapped by RecyclerAdapterItemUnitBinding rather
      // than stored directly.
      View unitTitlePage = rootView.findViewById(id);
      if (unitTitlePage == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so a missing unit_title_page is reported
      // by this block. Anything the nested call throws propagates unchanged, because nothing here
      // catches it.
      RecyclerAdapterItemUnitBinding binding_unitTitlePage = RecyclerAdapterItemUnitBinding.bind(unitTitlePage);

      return new UnitPageBinding((RelativeLayout) rootView, debugPassUnit, downloadProgressBar,
          scrollLessons, stubLevelMove, unitLessonsPage, binding_unitTitlePage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
