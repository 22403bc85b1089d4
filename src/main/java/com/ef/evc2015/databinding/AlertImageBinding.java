/*
 * Binds the image alert layout to typed fields for its image, two buttons, and title and body
 * text. inflate creates the tree from the alert_image layout, attaches it to a parent only on
 * request, and hands the root to bind. bind finds each child by id and builds the binding only
 * when all five are present; otherwise it throws with the missing id's resource name.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

/**
 * Holds only final view references taken at bind time; it does not track later changes to the
 * tree.
 */
public final class AlertImageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final TextView txtAlertText;
    @NonNull
    public final TextView txtAlertTitle;

    private AlertImageBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView imageView,
            @NonNull Button primaryButton, @NonNull Button secondaryButton,
            @NonNull TextView txtAlertText, @NonNull TextView txtAlertTitle) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.txtAlertText = txtAlertText;
        this.txtAlertTitle = txtAlertTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AlertImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with no parent and no attaching, so the root
        // gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; attaching is a separate addView so that bind always
        // receives the inflated root. Using the inflate result with attachToRoot true would hand
        // back the parent instead.
        View root = inflater.inflate(R.layout.alert_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertImageBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: any failed lookup breaks out to the exception code below, skipping the
        // constructor call at its end.
        missingId: {
            id = R.id.imageView;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.primaryButton;
            Button primaryButton = rootView.findViewById(id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.secondaryButton;
            Button secondaryButton = rootView.findViewById(id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.txtAlertText;
            TextView txtAlertText = rootView.findViewById(id);
            if (txtAlertText == null) {
                break missingId;
            }

            id = R.id.txtAlertTitle;
            TextView txtAlertTitle = rootView.findViewById(id);
            if (txtAlertTitle == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout; a different root type
            // throws ClassCastException.
            return new AlertImageBinding((FrameLayout) rootView, imageView, primaryButton,
                    secondaryButton, txtAlertText, txtAlertTitle);
        }
        // id holds the last id assigned before the break, so the message names the view that was
        // not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
