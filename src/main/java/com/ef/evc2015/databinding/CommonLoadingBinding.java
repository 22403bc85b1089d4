/*
 * Binds the loading indicator layout: a LinearLayout root with four child item views. inflate
 * builds the tree from the common_loading layout, adds it to a parent if asked, then calls bind.
 * bind requires all four items by id and throws naming the first missing one. The root itself is
 * also exposed as commonLoadingView.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

public final class CommonLoadingBinding implements ViewBinding {
    /**
     * Returned by getRoot; the same object as commonLoadingView.
     */
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * The four item fields are found by separate ids, so each must exist in the layout even if
     * unused.
     */
    @NonNull
    public final View commonLoadingItem1;
    @NonNull
    public final View commonLoadingItem2;
    @NonNull
    public final View commonLoadingItem3;
    @NonNull
    public final View commonLoadingItem4;
    /**
     * Not found by id: bind fills it by casting the root, so it aliases rootLayout.
     */
    @NonNull
    public final LinearLayout commonLoadingView;

    private CommonLoadingBinding(@NonNull LinearLayout rootLayout, @NonNull View commonLoadingItem1,
            @NonNull View commonLoadingItem2, @NonNull View commonLoadingItem3,
            @NonNull View commonLoadingItem4, @NonNull LinearLayout commonLoadingView) {
        this.rootLayout = rootLayout;
        this.commonLoadingItem1 = commonLoadingItem1;
        this.commonLoadingItem2 = commonLoadingItem2;
        this.commonLoadingItem3 = commonLoadingItem3;
        this.commonLoadingItem4 = commonLoadingItem4;
        this.commonLoadingView = commonLoadingView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, parent only shapes layout params and the view stays detached.
        // With it true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.common_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonLoadingBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves the failing id in place for the message
        // below. For example, if item3 is absent, items 1 and 2 were found and id ends as
        // common_loading_item3.
        missingId: {
            id = R.id.common_loading_item1;
            View commonLoadingItem1 = rootView.findViewById(id);
            if (commonLoadingItem1 == null) {
                break missingId;
            }

            id = R.id.common_loading_item2;
            View commonLoadingItem2 = rootView.findViewById(id);
            if (commonLoadingItem2 == null) {
                break missingId;
            }

            id = R.id.common_loading_item3;
            View commonLoadingItem3 = rootView.findViewById(id);
            if (commonLoadingItem3 == null) {
                break missingId;
            }

            id = R.id.common_loading_item4;
            View commonLoadingItem4 = rootView.findViewById(id);
            if (commonLoadingItem4 == null) {
                break missingId;
            }

            // Cast runs only after all four items are found; a non-LinearLayout root throws
            // ClassCastException.
            LinearLayout commonLoadingView = (LinearLayout) rootView;

            return new CommonLoadingBinding((LinearLayout) rootView, commonLoadingItem1,
                    commonLoadingItem2, commonLoadingItem3, commonLoadingItem4, commonLoadingView);
        }
        // Builds the exception text from the resource entry name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
