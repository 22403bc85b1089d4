/*
 * Binds the alert layout's buttons, texts and loading view to typed fields. inflate creates the
 * view tree from the alert layout, optionally adds it to a parent, and delegates to bind. bind
 * resolves each child by id in a fixed order and stops at the first one missing. Callers then
 * reach the views through the public final fields and getRoot.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.CommonLoadingView;

/**
 * Instances come only from bind, so every field is non-null once construction succeeds.
 */
public final class AlertBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final Button btnClose;
    @NonNull
    public final Button btnOk;
    @NonNull
    public final TextView txtAlertText;
    @NonNull
    public final TextView txtAlertTitle;
    @NonNull
    public final CommonLoadingView workingProgress;

    private AlertBinding(@NonNull FrameLayout rootLayout, @NonNull Button btnClose,
            @NonNull Button btnOk, @NonNull TextView txtAlertText,
            @NonNull TextView txtAlertTitle, @NonNull CommonLoadingView workingProgress) {
        this.rootLayout = rootLayout;
        this.btnClose = btnClose;
        this.btnOk = btnOk;
        this.txtAlertText = txtAlertText;
        this.txtAlertTitle = txtAlertTitle;
        this.workingProgress = workingProgress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params here; adding to it happens in the next step,
        // and only when attachToParent is true. With attachToParent true and a null parent,
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order btnClose, btnOk, txtAlertText, txtAlertTitle, workingProgress.
        // If two are missing, only the first in this order is reported.
        missingId: {
            id = R.id.btnClose;
            Button btnClose = rootView.findViewById(id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnOk;
            Button btnOk = rootView.findViewById(id);
            if (btnOk == null) {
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

            id = R.id.workingProgress;
            CommonLoadingView workingProgress = rootView.findViewById(id);
            if (workingProgress == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException after all
            // lookups have succeeded.
            return new AlertBinding((FrameLayout) rootView, btnClose, btnOk, txtAlertText,
                    txtAlertTitle, workingProgress);
        }
        // Reached only by a break, with id still holding the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
