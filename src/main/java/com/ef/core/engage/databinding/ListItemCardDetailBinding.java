/*
 * Binds a card-style list item whose CardView root holds fourteen required children: text views,
 * two progress bars, two image views and the layouts that group them. inflate creates the card
 * detached from any parent, adds it to the parent only on request, and passes it to bind. bind
 * resolves every child by id in a fixed order and either returns a complete binding or throws,
 * naming the first id it could not find. Each field is final and set once, so a binding always
 * refers to the same views it was built with.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ListItemCardDetailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView credit;

  @NonNull
  public final TextView myProgress;

  @NonNull
  public final TextView myclassClassmateprogressText;

  @NonNull
  public final LinearLayout myclassContunueStudy;

  @NonNull
  public final RelativeLayout myclassMyprogress;

  @NonNull
  public final TextView myclassMyprogressText;

  @NonNull
  public final RelativeLayout picRl;

  @NonNull
  public final ProgressBar proMe;

  @NonNull
  public final ProgressBar proStudents;

  @NonNull
  public final ImageView rowIv;

  @NonNull
  public final ImageView rowRedDotIsHadOpened;

  @NonNull
  public final TextView rowTitle;

  @NonNull
  public final TextView studentsProgress;

  @NonNull
  public final TextView txStart;

  /**
   * The arguments are stored in the order bind passes them. Because many of them share the type
   * TextView, two swapped arguments at the call would still compile but would wire the wrong
   * views.
   */
  private ListItemCardDetailBinding(@NonNull CardView rootView, @NonNull TextView credit,
      @NonNull TextView myProgress, @NonNull TextView myclassClassmateprogressText,
      @NonNull LinearLayout myclassContunueStudy, @NonNull RelativeLayout myclassMyprogress,
      @NonNull TextView myclassMyprogressText, @NonNull RelativeLayout picRl,
      @NonNull ProgressBar proMe, @NonNull ProgressBar proStudents, @NonNull ImageView rowIv,
      @NonNull ImageView rowRedDotIsHadOpened, @NonNull TextView rowTitle,
      @NonNull TextView studentsProgress, @NonNull TextView txStart) {
    this.rootView = rootView;
    this.credit = credit;
    this.myProgress = myProgress;
    this.myclassClassmateprogressText = myclassClassmateprogressText;
    this.myclassContunueStudy = myclassContunueStudy;
    this.myclassMyprogress = myclassMyprogress;
    this.myclassMyprogressText = myclassMyprogressText;
    this.picRl = picRl;
    this.proMe = proMe;
    this.proStudents = proStudents;
    this.rowIv = rowIv;
    this.rowRedDotIsHadOpened = rowRedDotIsHadOpened;
    this.rowTitle = rowTitle;
    this.studentsProgress = studentsProgress;
    this.txStart = txStart;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the parent passed and attachToRoot false, the card picks up layout params from the
    // parent but is not yet its child.
    View root = inflater.inflate(R.layout.list_item_card_detail, parent, false);
    if (attachToParent) {
      // Only safe when a parent was given; with attachToParent true and a null parent, addView is
      // called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCardDetailBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Each of the fourteen lookups overwrites id before searching, so a break leaves id set to the
    // first absent view. For example, if pro_me and tx_start are both missing, the search stops at
    // pro_me, the eighth step, and tx_start is never checked.
    missingId: {
      id = R.id.credit;
      // findViewById searches rootView and all of its descendants, so each child may sit at any
      // depth inside the card.
      TextView credit = rootView.findViewById(id);
      if (credit == null) {
        break missingId;
      }

      id = R.id.my_progress;
      TextView myProgress = rootView.findViewById(id);
      if (myProgress == null) {
        break missingId;
      }

      id = R.id.myclass_classmateprogress_text;
      TextView myclassClassmateprogressText = rootView.findViewById(id);
      if (myclassClassmateprogressText == null) {
        break missingId;
      }

      id = R.id.myclass_contunue_study;
      LinearLayout myclassContunueStudy = rootView.findViewById(id);
      if (myclassContunueStudy == null) {
        break missingId;
      }

      id = R.id.myclass_myprogress;
      RelativeLayout myclassMyprogress = rootView.findViewById(id);
      if (myclassMyprogress == null) {
        break missingId;
      }

      id = R.id.myclass_myprogress_text;
      TextView myclassMyprogressText = rootView.findViewById(id);
      if (myclassMyprogressText == null) {
        break missingId;
      }

      id = R.id.pic_rl;
      RelativeLayout picRl = rootView.findViewById(id);
      if (picRl == null) {
        break missingId;
      }

      id = R.id.pro_me;
      ProgressBar proMe = rootView.findViewById(id);
      if (proMe == null) {
        break missingId;
      }

      id = R.id.pro_students;
      ProgressBar proStudents = rootView.findViewById(id);
      if (proStudents == null) {
        break missingId;
      }

      id = R.id.row_iv;
      ImageView rowIv = rootView.findViewById(id);
      if (rowIv == null) {
        break missingId;
      }

      id = R.id.row_red_dot_is_had_opened;
      ImageView rowRedDotIsHadOpened = rootView.findViewById(id);
      if (rowRedDotIsHadOpened == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = rootView.findViewById(id);
      if (rowTitle == null) {
        break missingId;
      }

      id = R.id.students_progress;
      TextView studentsProgress = rootView.findViewById(id);
      if (studentsProgress == null) {
        break missingId;
      }

      id = R.id.tx_start;
      TextView txStart = rootView.findViewById(id);
      if (txStart == null) {
        break missingId;
      }

      // Construction happens only after all fourteen lookups succeed. The cast requires the root
      // to be a CardView, otherwise it throws ClassCastException.
      return new ListItemCardDetailBinding((CardView) rootView, credit, myProgress,
          myclassClassmateprogressText, myclassContunueStudy, myclassMyprogress,
          myclassMyprogressText, picRl, proMe, proStudents, rowIv, rowRedDotIsHadOpened, rowTitle,
          studentsProgress, txStart);
    }
    // The numeric id is turned into its full resource name for the message, so the failure names
    // the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
