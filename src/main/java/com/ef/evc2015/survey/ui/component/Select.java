/*
 * A titled list of SelectOption rows built at run time by setOptions. It works as a radio group,
 * or as a set of toggles after setMultiSelect(true). Each row's click handler finds the row's
 * position among optionContainer's children, updates the checked marks and reports that position
 * and the row's new checked state to the optional listener. The title and an embedded
 * SingleTagSelect start hidden. setTitle reveals the title only for non-empty text, and
 * getSingleTagSelect hands the tag row to callers to fill and show.
 */
package com.ef.evc2015.survey.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ef.evc2015.R;

public class Select extends LinearLayout {
    public interface OnItemSelectedListener {
        void onItemSelected(int index, boolean selected);
    }

    TextView title;
    LinearLayout optionContainer;
    SingleTagSelect suggestionTag;

    OnItemSelectedListener listener = null;
    /**
     * Read at click time, not when the options are built, so switching modes affects rows that
     * already exist.
     */
    private boolean multiSelect = false;


    public Select(Context context) {
        super(context);
        initViews(context);
    }
    public Select(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.app_attributes);
        String titleText = attributes.getString(R.styleable.app_attributes_text);
        title.setText(titleText);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_survey_select, this);
        title = (TextView)findViewById(R.id.txtTitle);
        optionContainer = (LinearLayout)findViewById(R.id.option_container);
        suggestionTag = (SingleTagSelect)findViewById(R.id.select_action_suggestion_tag);
        title.setVisibility(View.GONE);
        suggestionTag.setVisibility(View.GONE);
    }

    public SingleTagSelect getSingleTagSelect(){ return this.suggestionTag;}
    public CharSequence getTitle() {
        return this.title.getText();
    }
    public void setMultiSelect(boolean multi) {this.multiSelect = multi; }
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setOptions(String[] optionTexts) {
        // Old rows are always removed first, so a null array leaves an empty list.
        this.optionContainer.removeAllViews();
        if (optionTexts == null) return;
        for (int i = 0; i < optionTexts.length; i ++) {
            final String optionText = optionTexts[i];
            SelectOption option = new SelectOption(getContext());

            option.setTitle(optionText);

            option.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            option.setChecked(false);
            // Only the last row hides its divider: with three options, rows 0 and 1 show it and
            // row 2 does not.
            option.setBottomLineVisibility(i == optionTexts.length -1 ? GONE : VISIBLE);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectOption option = (SelectOption) v;

                    // Position of the clicked row within optionContainer. It stays -1 only if the
                    // row is no longer a child.
                    int index = -1;
                    int childCount = optionContainer.getChildCount();
                    // Multi mode flips only the clicked row, so a second click unchecks it and the
                    // listener receives false.
                    if (multiSelect) {
                        for (int i = 0; i < childCount; i++) {
                            SelectOption selectOption = (SelectOption) optionContainer.getChildAt(i);
                            if (selectOption == option) {
                                selectOption.setChecked(!selectOption.getChecked());
                                index = i;
                                break;
                            }
                        }
                    } else {
                        // Single mode checks the clicked row and unchecks every other row.
                        // Clicking an already checked row keeps it checked and reports true again.
                        for (int i = 0; i < childCount; i++) {
                            SelectOption selectOption = (SelectOption) optionContainer.getChildAt(i);
                            if (selectOption == option) {
                                selectOption.setChecked(true);
                                index = i;
                            } else
                                selectOption.setChecked(false);
                        }
                    }
                    if (listener != null) {
                        listener.onItemSelected(index, option.getChecked());
                    }

                }
            });

            optionContainer.addView(option);
        }
    }

    public void setTitle(CharSequence text) {
        // TextUtils.isEmpty already covers null, so null and empty text both hide the title.
        boolean showTitle = text != null && !TextUtils.isEmpty(text);
        title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        title.setText(text);
    }
}
