/*
 * Holds typed references to the views of the loading_page layout, so callers reach its error
 * texts, try-again button, gradient placeholders and containers through fields instead of repeated
 * lookups. Construction runs one way: inflate loads the layout, adds it to a parent if asked, and
 * passes the root to bind. bind looks up each required child by ID in a fixed order and calls the
 * private constructor only when every one is present. A missing child ends in a
 * NullPointerException naming that resource, so a finished binding never holds a null view.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.GradientView;
import com.ef.core.engage.ui.screens.widget.LoadingPageLayout;

/**
 * Each instance binds one inflated loading_page tree; every field is final and set once in the
 * constructor, so the binding stays tied to that one tree.
 */
public final class LoadingPageBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as loadingPage, since both
   * come from casting the view passed to bind.
   */
  @NonNull
  private final LoadingPageLayout rootView;

  @NonNull
  public final TextView errorBody;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final RelativeLayout errorPage;

  @NonNull
  public final TextView errorTitle;

  /**
   * Six numbered sets (One to Six) of lesson title, name and description placeholders follow, all
   * GradientView; bind requires all eighteen to be present.
   */
  @NonNull
  public final GradientView lessonDescFive;

  @NonNull
  public final GradientView lessonDescFour;

  @NonNull
  public final GradientView lessonDescOne;

  @NonNull
  public final GradientView lessonDescSix;

  @NonNull
  public final GradientView lessonDescThree;

  @NonNull
  public final GradientView lessonDescTwo;

  @NonNull
  public final GradientView lessonNameFive;

  @NonNull
  public final GradientView lessonNameFour;

  @NonNull
  public final GradientView lessonNameOne;

  @NonNull
  public final GradientView lessonNameSix;

  @NonNull
  public final GradientView lessonNameThree;

  @NonNull
  public final GradientView lessonNameTwo;

  @NonNull
  public final GradientView lessonTitleFive;

  @NonNull
  public final GradientView lessonTitleFour;

  @NonNull
  public final GradientView lessonTitleOne;

  @NonNull
  public final GradientView lessonTitleSix;

  @NonNull
  public final GradientView lessonTitleThree;

  @NonNull
  public final GradientView lessonTitleTwo;

  @NonNull
  public final FrameLayout lessonsBackground;

  /**
   * Not found by ID: bind casts the root itself to fill this field, so it and rootView refer to
   * one view.
   */
  @NonNull
  public final LoadingPageLayout loadingPage;

  @NonNull
  public final RelativeLayout loadingViews;

  @NonNull
  public final GradientView slashFive;

  @NonNull
  public final GradientView slashFour;

  /**
   * Declared as a plain View, unlike the five GradientView slash fields, so only View members are
   * usable on it without a cast.
   */
  @NonNull
  public final View slashOne;

  @NonNull
  public final GradientView slashSix;

  @NonNull
  public final GradientView slashThree;

  @NonNull
  public final GradientView slashTwo;

  @NonNull
  public final Button tryAgainButton;

  @NonNull
  public final RelativeLayout tryAgainButtonLayout;

  /**
   * Private so instances come only from bind, which has already checked each view for null. Many
   * parameters share a type, so the argument order in bind must match this list exactly; a swap
   * would still compile and bind the wrong views.
   */
  private LoadingPageBinding(@NonNull LoadingPageLayout rootView, @NonNull TextView errorBody,
      @NonNull TextView errorDescription, @NonNull RelativeLayout errorPage,
      @NonNull TextView errorTitle, @NonNull GradientView lessonDescFive,
      @NonNull GradientView lessonDescFour, @NonNull GradientView lessonDescOne,
      @NonNull GradientView lessonDescSix, @NonNull GradientView lessonDescThree,
      @NonNull GradientView lessonDescTwo, @NonNull GradientView lessonNameFive,
      @NonNull GradientView lessonNameFour, @NonNull GradientView lessonNameOne,
      @NonNull GradientView lessonNameSix, @NonNull GradientView lessonNameThree,
      @NonNull GradientView lessonNameTwo, @NonNull GradientView lessonTitleFive,
      @NonNull GradientView lessonTitleFour, @NonNull GradientView lessonTitleOne,
      @NonNull GradientView lessonTitleSix, @NonNull GradientView lessonTitleThree,
      @NonNull GradientView lessonTitleTwo, @NonNull FrameLayout lessonsBackground,
      @NonNull LoadingPageLayout loadingPage, @NonNull RelativeLayout loadingViews,
      @NonNull GradientView slashFive, @NonNull GradientView slashFour, @NonNull View slashOne,
      @NonNull GradientView slashSix, @NonNull GradientView slashThree,
      @NonNull GradientView slashTwo, @NonNull Button tryAgainButton,
      @NonNull RelativeLayout tryAgainButtonLayout) {
    this.rootView = rootView;
    this.errorBody = errorBody;
    this.errorDescription = errorDescription;
    this.errorPage = errorPage;
    this.errorTitle = errorTitle;
    this.lessonDescFive = lessonDescFive;
    this.lessonDescFour = lessonDescFour;
    this.lessonDescOne = lessonDescOne;
    this.lessonDescSix = lessonDescSix;
    this.lessonDescThree = lessonDescThree;
    this.lessonDescTwo = lessonDescTwo;
    this.lessonNameFive = lessonNameFive;
    this.lessonNameFour = lessonNameFour;
    this.lessonNameOne = lessonNameOne;
    this.lessonNameSix = lessonNameSix;
    this.lessonNameThree = lessonNameThree;
    this.lessonNameTwo = lessonNameTwo;
    this.lessonTitleFive = lessonTitleFive;
    this.lessonTitleFour = lessonTitleFour;
    this.lessonTitleOne = lessonTitleOne;
    this.lessonTitleSix = lessonTitleSix;
    this.lessonTitleThree = lessonTitleThree;
    this.lessonTitleTwo = lessonTitleTwo;
    this.lessonsBackground = lessonsBackground;
    this.loadingPage = loadingPage;
    this.loadingViews = loadingViews;
    this.slashFive = slashFive;
    this.slashFour = slashFour;
    this.slashOne = slashOne;
    this.slashSix = slashSix;
    this.slashThree = slashThree;
    this.slashTwo = slashTwo;
    this.tryAgainButton = tryAgainButton;
    this.tryAgainButtonLayout = tryAgainButtonLayout;
  }

  @Override
  @NonNull
  public LoadingPageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no container to apply to and nothing is
    // attached; the caller must add getRoot() to a view hierarchy to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the inflated root rather than parent,
    // which bind needs; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.loading_page, parent, false);
    // Attaching is done by hand after inflation; passing true requires a non-null parent to add
    // the root to.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingPageBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before each lookup, so after a break it still
    // holds the ID that failed, which the error message needs.
    int id;
    // Every failed lookup breaks out of this block; reaching the return at its end means all
    // required children were found. Example: with error_body present but error_description absent,
    // id equals R.id.error_description at the break and the exception names that resource.
    missingId: {
      id = R.id.error_body;
      // findViewById searches rootView and all its descendants, so a child is found at any depth.
      // The result is cast to the declared type on assignment, so a view of the wrong class throws
      // ClassCastException instead of taking the break.
      TextView errorBody = rootView.findViewById(id);
      if (errorBody == null) {
        break missingId;
      }

      id = R.id.error_description;
      TextView errorDescription = rootView.findViewById(id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.errorPage;
      RelativeLayout errorPage = rootView.findViewById(id);
      if (errorPage == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = rootView.findViewById(id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.lessonDescFive;
      GradientView lessonDescFive = rootView.findViewById(id);
      if (lessonDescFive == null) {
        break missingId;
      }

      id = R.id.lessonDescFour;
      GradientView lessonDescFour = rootView.findViewById(id);
      if (lessonDescFour == null) {
        break missingId;
      }

      id = R.id.lessonDescOne;
      GradientView lessonDescOne = rootView.findViewById(id);
      if (lessonDescOne == null) {
        break missingId;
      }

      id = R.id.lessonDescSix;
      GradientView lessonDescSix = rootView.findViewById(id);
      if (lessonDescSix == null) {
        break missingId;
      }

      id = R.id.lessonDescThree;
      GradientView lessonDescThree = rootView.findViewById(id);
      if (lessonDescThree == null) {
        break missingId;
      }

      id = R.id.lessonDescTwo;
      GradientView lessonDescTwo = rootView.findViewById(id);
      if (lessonDescTwo == null) {
        break missingId;
      }

      id = R.id.lessonNameFive;
      GradientView lessonNameFive = rootView.findViewById(id);
      if (lessonNameFive == null) {
        break missingId;
      }

      id = R.id.lessonNameFour;
      GradientView lessonNameFour = rootView.findViewById(id);
      if (lessonNameFour == null) {
        break missingId;
      }

      id = R.id.lessonNameOne;
      GradientView lessonNameOne = rootView.findViewById(id);
      if (lessonNameOne == null) {
        break missingId;
      }

      id = R.id.lessonNameSix;
      GradientView lessonNameSix = rootView.findViewById(id);
      if (lessonNameSix == null) {
        break missingId;
      }

      id = R.id.lessonNameThree;
      GradientView lessonNameThree = rootView.findViewById(id);
      if (lessonNameThree == null) {
        break missingId;
      }

      id = R.id.lessonNameTwo;
      GradientView lessonNameTwo = rootView.findViewById(id);
      if (lessonNameTwo == null) {
        break missingId;
      }

      id = R.id.lessonTitleFive;
      GradientView lessonTitleFive = rootView.findViewById(id);
      if (lessonTitleFive == null) {
        break missingId;
      }

      id = R.id.lessonTitleFour;
      GradientView lessonTitleFour = rootView.findViewById(id);
      if (lessonTitleFour == null) {
        break missingId;
      }

      id = R.id.lessonTitleOne;
      GradientView lessonTitleOne = rootView.findViewById(id);
      if (lessonTitleOne == null) {
        break missingId;
      }

      id = R.id.lessonTitleSix;
      GradientView lessonTitleSix = rootView.findViewById(id);
      if (lessonTitleSix == null) {
        break missingId;
      }

      id = R.id.lessonTitleThree;
      GradientView lessonTitleThree = rootView.findViewById(id);
      if (lessonTitleThree == null) {
        break missingId;
      }

      id = R.id.lessonTitleTwo;
      GradientView lessonTitleTwo = rootView.findViewById(id);
      if (lessonTitleTwo == null) {
        break missingId;
      }

      id = R.id.lessonsBackground;
      FrameLayout lessonsBackground = rootView.findViewById(id);
      if (lessonsBackground == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a LoadingPageLayout throws
      // ClassCastException here, not the missing-ID error.
      LoadingPageLayout loadingPage = (LoadingPageLayout) rootView;

      id = R.id.loadingViews;
      RelativeLayout loadingViews = rootView.findViewById(id);
      if (loadingViews == null) {
        break missingId;
      }

      id = R.id.slashFive;
      GradientView slashFive = rootView.findViewById(id);
      if (slashFive == null) {
        break missingId;
      }

      id = R.id.slashFour;
      GradientView slashFour = rootView.findViewById(id);
      if (slashFour == null) {
        break missingId;
      }

      id = R.id.slashOne;
      // Looked up as a plain View, so a view of any class carrying this ID passes the check.
      View slashOne = rootView.findViewById(id);
      if (slashOne == null) {
        break missingId;
      }

      id = R.id.slashSix;
      GradientView slashSix = rootView.findViewById(id);
      if (slashSix == null) {
        break missingId;
      }

      id = R.id.slashThree;
      GradientView slashThree = rootView.findViewById(id);
      if (slashThree == null) {
        break missingId;
      }

      id = R.id.slashTwo;
      GradientView slashTwo = rootView.findViewById(id);
      if (slashTwo == null) {
        break missingId;
      }

      id = R.id.tryAgainButton;
      Button tryAgainButton = rootView.findViewById(id);
      if (tryAgainButton == null) {
        break missingId;
      }

      id = R.id.tryAgainButtonLayout;
      RelativeLayout tryAgainButtonLayout = rootView.findViewById(id);
      if (tryAgainButtonLayout == null) {
        break missingId;
      }

      // Reached only after all 32 ID lookups succeeded; the root is cast again for the rootView
      // parameter, and loadingPage carries the same object.
      return new LoadingPageBinding((LoadingPageLayout) rootView, errorBody, errorDescription,
          errorPage, errorTitle, lessonDescFive, lessonDescFour, lessonDescOne, lessonDescSix,
          lessonDescThree, lessonDescTwo, lessonNameFive, lessonNameFour, lessonNameOne,
          lessonNameSix, lessonNameThree, lessonNameTwo, lessonTitleFive, lessonTitleFour,
          lessonTitleOne, lessonTitleSix, lessonTitleThree, lessonTitleTwo, lessonsBackground,
          loadingPage, loadingViews, slashFive, slashFour, slashOne, slashSix, slashThree, slashTwo,
          tryAgainButton, tryAgainButtonLayout);
    }
    // getResourceName turns the numeric ID into its full resource name for the message; it runs
    // only on the failure path, so a successful bind does no name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, which keeps every field of a returned binding
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
