/*
 * Wraps the terms-and-conditions screen layout in typed view references. The two-argument inflate
 * builds the tree from the layout resource and optionally attaches it to a parent. It then passes
 * the root to bind, which looks up each required child by id and throws if one is absent. The
 * instance holds only final references.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

public final class ActivityTermConditionsBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; bind stores the same object in
     * layoutTopNavBar.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final ImageView imgBack;
    /**
     * Not looked up by id: bind assigns the root view itself here, so this and rootLayout refer to
     * one view.
     */
    @NonNull
    public final RelativeLayout layoutTopNavBar;
    @NonNull
    public final View separatorLine;
    @NonNull
    public final BlurbTextView title;
    @NonNull
    public final TextView tvTcContent;

    private ActivityTermConditionsBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView imgBack, @NonNull RelativeLayout layoutTopNavBar, @NonNull View separatorLine, @NonNull BlurbTextView title, @NonNull TextView tvTcContent) {
        this.rootLayout = rootLayout;
        this.imgBack = imgBack;
        this.layoutTopNavBar = layoutTopNavBar;
        this.separatorLine = separatorLine;
        this.title = title;
        this.tvTcContent = tvTcContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityTermConditionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTermConditionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view. When attachToParent is true, parent must be non-null, or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_term_conditions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTermConditionsBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so a break leaves it holding the id that was not
        // found, which the lines after the block report.
        missingId: {
            id = R.id.img_back;
            ImageView imgBack = rootView.findViewById(id);
            if (imgBack == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the inflated layout is not a
            // RelativeLayout.
            RelativeLayout layoutTopNavBar = (RelativeLayout) rootView;

            id = R.id.separator_line;
            View separatorLine = rootView.findViewById(id);
            if (separatorLine == null) {
                break missingId;
            }

            id = R.id.title;
            BlurbTextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_tc_content;
            TextView tvTcContent = rootView.findViewById(id);
            if (tvTcContent == null) {
                break missingId;
            }

            return new ActivityTermConditionsBinding((RelativeLayout) rootView, imgBack,
                    layoutTopNavBar, separatorLine, title, tvTcContent);
        }
        // getResourceName yields the "package:type/entry" form of the id, so the message names the
        // missing view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
