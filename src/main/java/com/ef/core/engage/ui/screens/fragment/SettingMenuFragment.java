/*
 * Subclasses BaseSettingMenuFragment without adding or overriding any member.
 */
package com.ef.core.engage.ui.screens.fragment;

public class SettingMenuFragment extends BaseSettingMenuFragment {

}
