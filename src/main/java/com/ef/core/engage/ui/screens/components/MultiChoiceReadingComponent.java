package com.ef.core.engage.ui.screens.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ef.core.engage.R;

/**
 * The options of a question on a reading text: rows of the reading template, open from the start
 * (the reader answers while reading).
 */
public class MultiChoiceReadingComponent extends MultiChoiceComponent {

    public MultiChoiceReadingComponent(Context context, int moduleType) {
        super(context, moduleType);
    }

    @Override
    protected View createOptionView(LayoutInflater inflater, ViewGroup parent, final int index) {
        // The reading row's root is not a TextView, so the text goes to its R.id.textView child.
        View view = inflater.inflate(R.layout.multichoice_option_reading_template, parent, false);
        ((TextView) view.findViewById(R.id.textView)).setText(options.get(index).getText());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionSelected(index);
            }
        });
        return view;
    }

    @Override
    protected boolean areOptionsOpenAtStart() {
        return true;
    }
}
