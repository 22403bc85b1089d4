/*
 * Shows a placeholder activity with its id, template type, title and instruction, and lets the
 * user pass or fail steps with two buttons until the activity finishes.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.activity.ActivityTemplateType;

public class DummyActivityTemplateFragment extends ActivityTemplateFragment {

    @BindView(R.id.activity_type)
    TextView type;
    @BindView(R.id.activity_title)
    TextView title;
    @BindView(R.id.activity_description)
    TextView descr;
    @BindView(R.id.pass_activity)
    Button passButton;
    @BindView(R.id.fail_activity)
    Button failButton;

    int answers, correctAnswers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_dummy_activity,
                container, false);
        ButterKnife.bind(this, fragmentView);

        // The enum name is shown without its EFLTEMPLATE_TYPE_ prefix, inside a label of the form
        // "< id:TYPE >".
        String activityType = ActivityTemplateType.fromInt(getActivityType()).name();
        activityType = activityType.replace("EFLTEMPLATE_TYPE_", "");

        type.setText("< " + getActivityId() + ":" + activityType + " >");
        title.setText(getTitle());
        descr.setText(getInstruction());

        // With zero steps, the pass button finishes the activity at once and the fail button is
        // hidden.
        if (getSteps() == 0) {
            passButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity(false);
                }
            });
            failButton.setVisibility(View.GONE);
        } else {
            passButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each pass reports the running count of correct answers; with 3 steps, the
                    // clicks pass, fail, pass give scores of 1 and then 2, and the activity
                    // finishes on the third click.
                    updateScore(++correctAnswers);
                    if (++answers == getSteps())
                        finishActivity(false);
                }
            });
            failButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fail counts toward the step total without changing the score.
                    if (++answers == getSteps())
                        finishActivity(false);
                }
            });
        }

        return fragmentView;
    }
}
