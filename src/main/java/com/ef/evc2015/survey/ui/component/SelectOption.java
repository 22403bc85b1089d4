/*
 * A radio-style row built from an inflated layout with a check image, a title and a bottom
 * divider. Its checked flag drives both the image and a bold or normal title. The XML constructor
 * reads the title and the starting checked state from the app_attributes styleable. Clicks are not
 * handled here, so owners such as Select attach their own listeners and call setChecked.
 */
package com.ef.evc2015.survey.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ef.evc2015.R;

public class SelectOption extends LinearLayout {
    /**
     * Divider under the row; owners hide it on the last row.
     */
    View bottomLine;
    private ImageView checkedImage;
    private TextView titleView;
    private boolean checked = false;

    public SelectOption(Context context) {
        super(context);
        initViews(context);
    }
    public SelectOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.app_attributes);
        String titleText = attributes.getString(R.styleable.app_attributes_text);
        titleView.setText(titleText);

        setChecked(attributes.getBoolean(R.styleable.app_attributes_checked, false));
    }


    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_survey_select_option, this);
        bottomLine = findViewById(R.id.bottom_line);
        checkedImage = (ImageView)findViewById(R.id.imgChecked);
        titleView = (TextView)findViewById(R.id.txtTitle);
        // Paints the unchecked look explicitly, because setChecked(false) would return early while
        // the field is already false.
        applyChecked(false);
    }

    private void applyChecked(boolean checked) {
        checkedImage.setImageResource(
                checked
                ? R.drawable.ic_survey_radiobox_selected
                : R.drawable.ic_survey_radiobox_unselected);
        titleView.setTypeface(null, checked? Typeface.BOLD: Typeface.NORMAL);
        this.checked = checked;
    }

    public boolean getChecked() {
        return this.checked;
    }

    public CharSequence getTitle() {
        return this.titleView.getText();
    }

    public void setBottomLineVisibility(int visibility) {
        this.bottomLine.setVisibility(visibility);
    }
    public void setChecked(boolean newChecked) {
        // Does nothing when the state is unchanged, so repeated calls do not reload the drawable
        // or typeface.
        if (newChecked == this.checked)
            return;
        applyChecked(newChecked);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

}
