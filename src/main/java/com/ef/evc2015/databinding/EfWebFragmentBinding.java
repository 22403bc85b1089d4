/*
 * Binds the web fragment layout: a web view, a loading cover, a video area with snapshot and
 * progress bar, and a nested tips layout. inflate builds the tree from the ef_web_fragment layout,
 * optionally attaches it, and calls bind. bind resolves each child by id and wraps the tips layout
 * in its own ViewTipsBinding through that class's bind. A missing id ends in a
 * NullPointerException naming it.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.CommonLoadingView;

public final class EfWebFragmentBinding implements ViewBinding {
    /**
     * Root of the fragment view, returned by getRoot.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final CommonLoadingView loadingCover;
    /**
     * Despite its name, a separate field from rootLayout, yet bind fills it with the same root
     * view cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootView;
    /**
     * A nested binding, not a view; the tips view itself is reached through this object.
     */
    @NonNull
    public final ViewTipsBinding tipsLayout;
    @NonNull
    public final ProgressBar videoLoadingView;
    @NonNull
    public final ImageView videoSnapshot;
    @NonNull
    public final RelativeLayout videoView;
    @NonNull
    public final WebView webView;

    private EfWebFragmentBinding(@NonNull RelativeLayout rootLayout, @NonNull CommonLoadingView loadingCover, @NonNull RelativeLayout rootView, @NonNull ViewTipsBinding tipsLayout, @NonNull ProgressBar videoLoadingView, @NonNull ImageView videoSnapshot, @NonNull RelativeLayout videoView, @NonNull WebView webView) {
        this.rootLayout = rootLayout;
        this.loadingCover = loadingCover;
        this.rootView = rootView;
        this.tipsLayout = tipsLayout;
        this.videoLoadingView = videoLoadingView;
        this.videoSnapshot = videoSnapshot;
        this.videoView = videoView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static EfWebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EfWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; adding happens below. When attachToParent is true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.ef_web_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EfWebFragmentBinding bind(@NonNull View rootView) {
        int id;
        // If a required view is absent, the break leaves id at the failing lookup, so later views
        // in the order are not checked.
        missingId: {
            id = R.id.loadingCover;
            CommonLoadingView loadingCover = rootView.findViewById(id);
            if (loadingCover == null) {
                break missingId;
            }

            // The underscore keeps this local apart from the rootView parameter; it is the root
            // cast to RelativeLayout, passed on as the rootView field.
            RelativeLayout rootView_ = (RelativeLayout) rootView;

            id = R.id.tips_layout;
            // Found as a plain View because the nested binding, not this class, resolves its
            // children.
            View tipsLayout = rootView.findViewById(id);
            if (tipsLayout == null) {
                break missingId;
            }
            // Any failure inside ViewTipsBinding.bind propagates from here before the remaining
            // lookups run.
            ViewTipsBinding binding_tipsLayout = ViewTipsBinding.bind(tipsLayout);

            id = R.id.videoLoadingView;
            ProgressBar videoLoadingView = rootView.findViewById(id);
            if (videoLoadingView == null) {
                break missingId;
            }

            id = R.id.video_snapshot;
            ImageView videoSnapshot = rootView.findViewById(id);
            if (videoSnapshot == null) {
                break missingId;
            }

            id = R.id.videoView;
            RelativeLayout videoView = rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // The first argument casts the same root again, so rootLayout and the rootView field
            // end up identical.
            return new EfWebFragmentBinding((RelativeLayout) rootView, loadingCover, rootView_,
                    binding_tipsLayout, videoLoadingView, videoSnapshot, videoView, webView);
        }
        // Reached only through a break; id names the view whose lookup in this class returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
