/*
 * A dialog fragment that collects an email address and passes it to a registered listener when the
 * send button is pressed. onCreateView inflates the layout, binds the views, sets translated
 * texts, and attaches a text watcher and focus listener that clear the input error and keep the
 * send button enabled only while the field is non-empty. onStart then sizes the window: on tablets
 * it is centred, does not dim what lies behind and is 60% of the screen wide; otherwise only the
 * view background is set to white. A listener set through setOnSendClickListener receives the
 * text; without one a click only hides the keyboard.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.ButtonLayout;
import com.ef.core.engage.ui.screens.widget.CustomTextInputLayout;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.helper.ButtonLayoutHelper;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;

public class LoginNoPWFragment extends DialogFragment {

    public interface OnSendClickListener {
        void onSendClick(String email);
    }

    /**
     * An empty Bundle is attached as arguments; nothing in this class reads it.
     */
    public static LoginNoPWFragment newInstance() {
        LoginNoPWFragment fragment = new LoginNoPWFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Receives the raw field text on send; it may stay null, in which case clicks do nothing
     * beyond hiding the keyboard.
     */
    public OnSendClickListener onSendClickListener;
    @BindView(R.id.text_enter_email)
    CustomizedFontTextView textEnterEmail;
    @BindView(R.id.emailLayout)
    CustomTextInputLayout emailInputLayout;
    @BindView(R.id.txtEmailName)
    EditText textEmailName;
    @BindView(R.id.buttonLayout)
    ButtonLayout loginButtonLayout;
    @BindView(R.id.sendBtn)
    Button sendBtn;

    /**
     * Created in onCreateView and used by updateLoginButtonState to enable or disable sending.
     */
    protected ButtonLayoutHelper sendButtonHelper;

    public LoginNoPWFragment() {
        // Required empty public constructor
    }

    private TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setInputErrorEnabled(false);
            updateLoginButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private View.OnFocusChangeListener onInputFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            setInputErrorEnabled(false);
        }
    };

    /**
     * True enables the error with the text "error", false removes it; the listeners here only ever
     * pass false.
     */
    private void setInputErrorEnabled(boolean show) {
        emailInputLayout.setErrorEnabled(show);
        emailInputLayout.setError(show ? "error" : null);
    }

    private void updateLoginButtonState() {
        // The text is not trimmed, so "" disables the button while a single space enables it.
        sendButtonHelper.setEnabled(!textEmailName.getText().toString().isEmpty());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Cancel by back or outside touch is turned off; on tablets the back key instead finishes
        // the host activity.
        setCancelable(false);
        if (getResources().getBoolean(R.bool.isTablet)) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean keyDown = false;
                    // Only the back key is consumed; any other key returns false and gets default
                    // dialog handling.
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        keyDown = true;
                    }
                    if (keyDown) {
                        getActivity().finish();
                    }
                    return keyDown;
                }
            });
        }

        View view = inflater.inflate(R.layout.fragment_login_no_pw, container, false);
        // Binding must come before the field uses below, since the fields are null until then.
        ButterKnife.bind(this, view);
        String enter_email = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_ENTER_EMAIL_ADDRESS);
        textEnterEmail.setText(enter_email);
        String yourEmail = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_YOUR_EMAIL);
        emailInputLayout.setHint(yourEmail);
        // Listeners are attached only after the views are bound, so the watcher and focus handler
        // can reach emailInputLayout.
        textEmailName.addTextChangedListener(inputTextWatcher);
        textEmailName.setOnFocusChangeListener(onInputFocusChangeListener);
        // The click listener is registered through the helper wrapping the layout, not on sendBtn
        // directly.
        sendButtonHelper = new ButtonLayoutHelper(loginButtonLayout);
        String send = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_SEND);
        sendBtn.setText(send);
        sendButtonHelper.setOnClickListener(sendOnClickListener);
        return view;
    }

    View.OnClickListener sendOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden before the callback, even when no listener is set.
            Utils.hideKeyboard(getActivity(), v);
            if (onSendClickListener != null) {
                // The text is passed as typed, with no trimming or format check.
                onSendClickListener.onSendClick(textEmailName.getText().toString());
            }
        }
    };

    @Override
    public void onStart() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            Window window = getDialog().getWindow();

            // With FLAG_NOT_TOUCH_MODAL, touches outside the dialog go to the windows behind it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            WindowManager.LayoutParams params = window.getAttributes();

            window.setGravity(Gravity.CENTER);

            // Width is 60% of the screen width, e.g. 1280 px gives 768 px; height comes from a
            // dimension resource.
            params.width = (int) (Utils.getScreenWidth(getActivity()) * 0.6);
            params.height = getResources().getDimensionPixelSize(R.dimen.lower_no_pw_layout_height);
            window.setAttributes(params);
        } else {
            // On non-tablets the window is left as is and only the root view gets a white
            // background.
            getView().setBackground(new ColorDrawable(Color.WHITE));
        }

        // The superclass call comes after the window setup.
        super.onStart();
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

}
