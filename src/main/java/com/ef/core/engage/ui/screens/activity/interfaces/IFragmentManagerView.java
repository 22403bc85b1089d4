package com.ef.core.engage.ui.screens.activity.interfaces;

import android.app.Fragment;

/**
 * Keeps track of the pages a host shows as fragments, one pushed per page view.
 */
public interface IFragmentManagerView {

    void pushNewFragment(Fragment fragment);

    /**
     * Takes off the fragment pushed last, undoing one pushNewFragment.
     */
    void popNewFragment();
}
