package com.ef.core.engage.ui.screens.fragment;

/**
 * Lets a component show or hide the prompt audio control while it records or plays back.
 */
public interface AudioPlayEnableListener {
    /**
     * true shows the prompt audio control, false hides it.
     */
    void onEnable(boolean enable);
}
