/*
 * A fixed three-way reason picker with material, teacher and other option rows. The first two rows
 * each have a SingleTagSelect of finer reasons, and their texts, like every label here, come from
 * BlurbService. Clicking a row clears all rows and hides both tag lists through clearSelections,
 * then checks that row, reveals its tag list (plus the teacher sub-title) and records index 0, 1
 * or 2. Picking a tag records the sub-index for its row. Both kinds of event report the current
 * index and that row's remembered sub-index to the optional listener, and getIndex and getSubIndex
 * expose the same pair for polling.
 */
package com.ef.evc2015.survey.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ef.evc2015.R;
import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.blurb.BlurbService;

public class SelectAbortReason extends LinearLayout {
    public interface OnItemSelectedListener {
        void onItemSelected(Integer index, Integer subIndex);
    }

    TextView title;
    SelectOption materialOption;
    SelectOption teacherOption;
    SelectOption otherOption;
    SingleTagSelect materialSuggestionTag;
    SingleTagSelect teacherSuggestionTag;
    View teacherSubTitle;

    /**
     * Top-level choice: 0 material, 1 teacher, 2 other. It is null until the first click.
     */
    private Integer index;
    /**
     * Sub-indexes are kept per row, and clearSelections never resets them. Leaving the material
     * row and coming back therefore reports its earlier tag choice, and the tag list still shows
     * that tag highlighted, since the list was only hidden.
     */
    private Integer materialSubIndex;
    private Integer teacherSubIndex;

    OnItemSelectedListener listener = null;
    public SelectAbortReason(Context context) {
        super(context);
        initViews(context);
    }
    public SelectAbortReason(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_survey_select_abort_reason, this);
        title = (TextView)findViewById(R.id.txtTitle);
        materialOption = (SelectOption)findViewById(R.id.select_abort_material_option);
        teacherOption = (SelectOption)findViewById(R.id.select_abort_teacher_option);
        otherOption = (SelectOption)findViewById(R.id.select_abort_other_option);
        materialSuggestionTag = (SingleTagSelect)findViewById(R.id.select_abort_material_suggestion_tag);
        teacherSuggestionTag = (SingleTagSelect)findViewById(R.id.select_abort_teacher_suggestion_tag);
        teacherSubTitle = findViewById(R.id.txt_teacher_option_sub_title);
        title.setText(BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_TITLE));

        materialOption.setTitle(BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION1));
        // The material and teacher rows hide their divider with INVISIBLE, which keeps its space.
        // The other row's divider is left as the layout sets it.
        materialOption.setBottomLineVisibility(View.INVISIBLE);
        materialOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first leaves exactly one row checked and shows only the clicked row's
                // tag list.
                clearSelections();
                materialOption.setChecked(true);
                materialSuggestionTag.setVisibility(View.VISIBLE);
                index = 0;
                // The sub-index is still null here if no material tag has been picked yet.
                if (listener != null)
                    listener.onItemSelected(index, materialSubIndex);
            }
        });
        materialSuggestionTag.setVisibility(View.GONE);
        materialSuggestionTag.setTags(new String[]{
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION1_TAG1),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION1_TAG2),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION1_TAG3),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION1_TAG4)
        });
        materialSuggestionTag.setOnItemSelectedListener(new SingleTagSelect.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, Object data) {
                // The parameter shadows the field, hence SelectAbortReason.this.index. A tag pick
                // sets the top-level index too, so the reported pair stays consistent.
                SelectAbortReason.this.index = 0;
                materialSubIndex = index;
                if (listener != null)
                    listener.onItemSelected(SelectAbortReason.this.index, index);
            }
        });

        teacherOption.setTitle(BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2));
        teacherOption.setBottomLineVisibility(View.INVISIBLE);
        teacherOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelections();
                teacherOption.setChecked(true);
                teacherSuggestionTag.setVisibility(View.VISIBLE);
                teacherSubTitle.setVisibility(View.VISIBLE);
                index = 1;
                if (listener != null)
                    listener.onItemSelected(index, teacherSubIndex);
            }
        });
        teacherSuggestionTag.setVisibility(View.GONE);

        // The view tag chooses the teacher list. In the Context-only constructor no tag exists
        // yet, so the eight-entry list is used; with an XML tag "PL", TAG6 is left out and seven
        // entries remain. A sub-index is a position in the list, not the number in the blurb name:
        // position 3 is TAG8 in both lists, and position 6 is TAG7 in the short list but TAG6 in
        // the long one.
        if ("PL".equals(this.getTag())) {
            teacherSuggestionTag.setTags(new String[]{
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG1),
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG2),
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG3),
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG8),
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG4),
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG5),
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG7)
            });
        } else {
            teacherSuggestionTag.setTags(new String[]{
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG1),
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG2),
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG3),
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG8),
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG4),
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG5),
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG6),
                    BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION2_TAG7)
            });
        }
        teacherSuggestionTag.setOnItemSelectedListener(new SingleTagSelect.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, Object data) {
                SelectAbortReason.this.index = 1;
                teacherSubIndex = index;

                if (listener != null)
                    listener.onItemSelected(SelectAbortReason.this.index, index);
            }
        });


        otherOption.setTitle(BlurbService.getInstance().getString(BlurbEnum.SURVEY_ABORT_OPTION3));
        otherOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelections();
                otherOption.setChecked(true);
                // The other row has no tag list, so the listener receives a null sub-index.
                index = 2;
                if (listener != null)
                    listener.onItemSelected(index, null);
            }
        });
    }

    /**
     * Leaves index and the sub-indexes untouched; each click handler sets the new index after
     * calling this.
     */
    private void clearSelections() {
        teacherOption.setChecked(false);
        materialOption.setChecked(false);
        otherOption.setChecked(false);
        materialSuggestionTag.setVisibility(View.GONE);
        teacherSuggestionTag.setVisibility(View.GONE);
        teacherSubTitle.setVisibility(GONE);
    }

    public Integer getIndex() { return this.index; }
    public Integer getSubIndex() {
        // Returns the sub-index remembered for the current row, and null for the other row.
        if (index == 0) {
            return materialSubIndex;
        }
        if (index == 1) {
            return teacherSubIndex;
        }
        return null;
    }


    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
