/*
 * Builds a titled yes/no question from a layout with two image buttons and their captions. A tap
 * on either button calls selectAnswer, which highlights the chosen side, greys out the other and
 * reports the choice to the registered listener. resetButtons returns both sides to grey and
 * re-enables them without notifying the listener. setEnabled also passes the state to both
 * buttons, so the question can be locked after an answer.
 */
package com.ef.evc2015.survey.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ef.evc2015.R;

public class YesNoSelect extends LinearLayout {

    TextView titleView = null;
    ImageButton yesButton = null;
    ImageButton noButton = null;
    TextView yesText = null;
    TextView noText = null;
    private OnItemChangedListener listener = null;

    public YesNoSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // The title comes from the "text" attribute of the app_attributes styleable; the
        // constructor without attributes leaves the title as the layout sets it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.app_attributes);
        setTitle(a.getString(R.styleable.app_attributes_text));
    }

    public YesNoSelect(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate(R.layout.view_survey_yes_no_select, this);
        titleView = (TextView) findViewById(R.id.txt_title);
        yesButton = (ImageButton) findViewById(R.id.btn_yes);
        noButton = (ImageButton) findViewById(R.id.btn_no);
        yesText = (TextView) findViewById(R.id.txt_yes);
        noText = (TextView) findViewById(R.id.txt_no);

        yesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAnswer(true);
            }
        });

        noButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAnswer(false);
            }
        });

    }

    /**
     * Tapping yes (isYes true) gives yellow_yes and the active caption colour on the yes side, and
     * gray_no with the inactive colour on the no side; false swaps them.
     */
    void selectAnswer(boolean isYes) {
        noButton.setBackgroundResource(isYes ? R.drawable.gray_no : R.drawable.yellow_no);
        yesButton.setBackgroundResource(isYes ? R.drawable.yellow_yes : R.drawable.gray_yes);
        int activeColor = this.getResources().getColor(R.color.tech_survey_begin_text_active_color);
        int inactiveColor = this.getResources().getColor(R.color.tech_survey_begin_text_inactive_color);
        noText.setTextColor(isYes ? inactiveColor : activeColor);
        yesText.setTextColor(!isYes ? inactiveColor : activeColor);
        // Fires on every tap, including a repeat of the answer already shown, so listeners may get
        // the same value twice.
        if(listener != null) {
            listener.onChanged(isYes);
        }
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /**
     * Clears any shown answer and unlocks the buttons; the listener is not called, so it keeps
     * whatever answer it last received.
     */
    public void resetButtons() {
        noButton.setBackgroundResource(R.drawable.gray_no);
        yesButton.setBackgroundResource(R.drawable.gray_yes);
        int color = this.getResources().getColor(R.color.tech_survey_begin_text_inactive_color);
        noText.setTextColor(color);
        yesText.setTextColor(color);
        setEnabled(true);
    }

    /**
     * Applied to the buttons too, because the taps are handled by the buttons themselves and
     * disabling only the container would not stop them.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        yesButton.setEnabled(enabled);
        noButton.setEnabled(enabled);
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * Gets true for yes and false for no each time a button is tapped.
     */
    public interface OnItemChangedListener {
        void onChanged(boolean isYes);
    }
}
