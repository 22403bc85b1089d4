package com.ef.core.engage.ui.screens.fragment;

/**
 * Told by the role-play speech component about the record button of one option.
 */
public interface RolePlayAsrListener {
    /**
     * @param result whether the speech was accepted
     * @param index  the option whose button was used
     */
    void onAsrResult(boolean result, int index);

    /**
     * index is the same option index as in onAsrResult.
     */
    void onRecordStart(int index);

    void onRecordStop(int index);
}
