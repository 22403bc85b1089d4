/*
 * A wrapping row of text tags on a white background that works as a single choice. setTags
 * rebuilds one TextView per string, styled with Survey_Tag. A click restyles every tag so that
 * only the clicked one uses Survey_Tag_Selected, then reports its position and view tag to the
 * listener. Layout and wrapping come from StackLayout. Selection lives only in the tags' styles:
 * no index is stored, and setTags clears it.
 */
package com.ef.evc2015.survey.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.ef.evc2015.R;

public class SingleTagSelect extends StackLayout {
    public interface OnItemSelectedListener {
        void onItemSelected(int index, Object data);
    }

    private OnItemSelectedListener listener = null;


    public SingleTagSelect(Context context) {
        super(context);

        this.setBackgroundResource(R.color.evc_lib_whiteColor);
    }
    public SingleTagSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundResource(R.color.evc_lib_whiteColor);
    }

    @SuppressWarnings("deprecation")
    public void applyStyle(TextView view, Context context, @StyleRes int styleID)
    {
        // The attributes are read by their position in this array: 0 is background, 1 is padding,
        // and 2 to 5 are left, top, right and bottom.
        TypedArray attributes = view.getContext().obtainStyledAttributes(styleID, new int[]{
                android.R.attr.background,
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom
        });

        // The background is read as a colour and defaults to 0, which is fully transparent.
        view.setBackgroundColor(attributes.getColor(0, 0));

        int paddingCommon = attributes.getDimensionPixelSize(1, 0);
        // Each side falls back to the shared padding, so a style that sets only padding pads all
        // four sides with that pixel size.
        int paddingLeft = attributes.getDimensionPixelSize(2, paddingCommon);
        int paddingTop = attributes.getDimensionPixelSize(3, paddingCommon);
        int paddingRight = attributes.getDimensionPixelSize(4, paddingCommon);
        int paddingBottom = attributes.getDimensionPixelSize(5, paddingCommon);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // Recycled before setTextAppearance, which reads the style again on its own.
        attributes.recycle();

        // This Context-taking overload is deprecated, hence the suppression.
        view.setTextAppearance(context, styleID);
    }


    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setTags(String[] tagTexts) {
        this.removeAllViews();
        if (tagTexts == null) return;
        for (int i = 0; i < tagTexts.length; i ++) {
            final String tagText = tagTexts[i];
            TextView tag = new TextView(getContext());
            tag.setText(tagText);

            tag.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            applyStyle(tag, getContext(), R.style.Survey_Tag);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tag = (TextView)v;
                    int index = -1;
                    int childCount = getChildCount();
                    // Every child is cast to TextView, so only setTags should add children.
                    for (int i = 0; i < childCount; i ++) {
                        TextView innerTag = (TextView) getChildAt(i);
                        if (innerTag == tag) {
                            applyStyle(innerTag, getContext(), R.style.Survey_Tag_Selected);
                            index = i;
                        } else {
                            applyStyle(innerTag, getContext(), R.style.Survey_Tag);
                        }
                    }
                    // Clicking the already selected tag fires the listener again with the same
                    // index.
                    if (listener != null)
                    listener.onItemSelected(index, tag.getTag());
                }
            });

            addView(tag);
        }
    }

}
