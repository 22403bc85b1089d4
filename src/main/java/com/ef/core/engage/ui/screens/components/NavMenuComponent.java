/*
 * Wires up the home screen's settings drawer. The constructor hands the presenter and activity to
 * SettingCommands, attaches a drawer toggle as the drawer's listener, and puts a
 * SettingMenuFragment into setting_container. The activity then opens and closes the drawer
 * through this class and forwards language changes to the menu. At teardown it calls
 * unRegisterActionListener to detach the toggle and dispose to reset SettingCommands and drop the
 * fragment reference.
 */
package com.ef.core.engage.ui.screens.components;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.commands.base.SettingCommands;
import com.ef.core.engage.ui.screens.fragment.BaseSettingMenuFragment;
import com.ef.core.engage.ui.screens.fragment.SettingMenuFragment;

/**
 * The settings drawer of the home screen (drawer_layout, with the settings menu in
 * setting_container). It sets the screen and its presenter for the setting commands while it
 * lives.
 */
public class NavMenuComponent {

    private final DrawerLayout drawerLayout;
    private final ActionBarDrawerToggle drawerToggle;
    private BaseSettingMenuFragment settingMenuFragment;

    public NavMenuComponent(BaseActivity activity, LevelPresenter presenter) {
        // SettingCommands gets the presenter and screen first; the menu's items build their
        // commands from it when clicked.
        SettingCommands.init(presenter, activity);

        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle follows the drawer's opening and closing only while it is a listener;
        // unRegisterActionListener removes it again.
        drawerLayout.addDrawerListener(drawerToggle);

        settingMenuFragment = new SettingMenuFragment();
        // replace swaps out whatever is in setting_container rather than stacking a second menu on
        // top of it.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.setting_container, settingMenuFragment)
                .commit();
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public void toggleDrawerView() {
        // Only the drawer on the start side is opened or closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void closeToggleDrawerView() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void onLanguageChanged() {
        // The field is null after dispose, so a language change that arrives later does nothing.
        if (settingMenuFragment != null) {
            settingMenuFragment.onLanguageChanged();
        }
    }

    public void unRegisterActionListener() {
        drawerLayout.removeDrawerListener(drawerToggle);
    }

    public void dispose() {
        SettingCommands.reset();
        settingMenuFragment = null;
    }
}
