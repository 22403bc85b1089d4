/*
 * Shows a screen telling the user to check their inbox, with a button that opens an email app. The
 * text comes from translated blurbs, and the address given through setEmailAddress is filled into
 * the content blurb when the view is created. setParentActivity must be called before a click that
 * finds no email app, because that path shows its alert through the parent activity.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;

public class LoginNoPWCheckFragment extends Fragment {
  private  static final String DEFAULT_EMAIL_ADRESS = "address";

  @BindView(R.id.check_email_content) CustomizedFontTextView checkContent;
  @BindView(R.id.checkMailbox) Button checkMailboxBtn;

  private String emailAddress;
  BaseSimpleActivity parentActivity;

  /**
   * The arguments bundle stays empty; the address and parent are set through setters instead.
   */
  public static LoginNoPWCheckFragment newInstance() {
    LoginNoPWCheckFragment fragment = new LoginNoPWCheckFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick(R.id.checkMailbox) void onClick() {
    // Asks for the main activity of an app in the email category, started in a new task.
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_APP_EMAIL);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
      String title = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_INSTALL_MAILBOX_APP_TITLE);
      String content =
          Utils.getStaticTranslation(ApplicationBlurbs.BLURB_INSTALL_MAILBOX_APP_CONTENT);
      parentActivity.showAlertDialogOneButton(title, content,
          Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK), null);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_login_no_pw_check, container, false);
    ButterKnife.bind(this, view);

    String contentText = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CHECK_YOUR_EMAIL_CONTENT);
    // With no address set, the placeholder is shown; for example, a blurb reading 'Sent to %s'
    // becomes 'Sent to address'.
    if (TextUtils.isEmpty(emailAddress)) {
      emailAddress = DEFAULT_EMAIL_ADRESS;
    }
    checkContent.setText(String.format(contentText, emailAddress));

    String buttonText = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OPEN_YOUR_EMAIL);
    checkMailboxBtn.setText(buttonText);
    return view;
  }

  /**
   * Takes effect only if called before onCreateView builds the text.
   */
  public void setEmailAddress(String emailAddress) {
    this.emailAddress = emailAddress;
  }

  public void setParentActivity(
      BaseSimpleActivity parentActivity) {
    this.parentActivity = parentActivity;
  }
}
