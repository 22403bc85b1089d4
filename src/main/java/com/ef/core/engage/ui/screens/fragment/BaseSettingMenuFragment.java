/*
 * Builds the settings panel from view_setting_panel and ties each clickable item to a
 * SettingCommands command that is built at click time. State that must outlive the view is static:
 * the language list, the picked language and its index, and the SettingsViewModel.
 * updateLanguageAndTexts refreshes all of them on view creation and on each language change, and
 * setNewLanguageIndex reads them to switch language from outside the fragment. The cellular switch
 * writes straight to CacheDataManager and the tracking switch goes through the activity's
 * presenter. The sync icons follow SyncStateManager, whose callbacks are moved onto the UI thread
 * while the view exists.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.databinding.ViewSettingPanelBinding;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.commands.base.SettingCommands;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.core.engage.ui.viewmodels.SettingsViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.engage.domainlayer.model.Language;

import java.util.ArrayList;

/**
 * The settings drawer of the home screen (layout view_setting_panel): account and version, sync
 * state and "sync now", display language, download over cellular data, tracking, contact us,
 * delete local content, sign out, and in debug builds the debug items. Each item runs the command
 * SettingCommands builds for it, against the presenter and screen NavMenuComponent set.
 */
public class BaseSettingMenuFragment extends Fragment implements SettingsViewModel.SettingsEventListener,
        SyncStateManager.SyncStateListener {

    /**
     * Cache key whose value is one of the two strings below; any other value, or no value, shows
     * the switch as off.
     */
    private static final String CELLULAR_DATA_CONFIGURATION = "cellularDataConfiguration";
    private static final String CELLULAR_DATA_ENABLED = "cellularDataEnabled";
    private static final String CELLULAR_DATA_DISABLED = "cellularDataDisabled";
    /**
     * Tracking is read from the cache here but written only through the presenter; a missing value
     * shows the switch as off.
     */
    private static final String TRACKING_CONFIGURATION = "trackingConfiguration";
    private static final String TRACKING_ENABLED = "trackingEnabled";

    /**
     * Debug switches: every unit counts as unlocked, the unit check is skipped.
     */
    public static boolean debugUnlock = false;
    public static boolean debugUnitCheckDisable = false;

    /**
     * Display names of the languages, in the order of the language list.
     */
    public static ArrayList<String> languageNameList = new ArrayList<>();

    /**
     * The language picked last, which LanguageSelectedCommand switches to.
     */
    public static Language currentLanguage;

    /**
     * Stays -1 until the first updateLanguageAndTexts runs; setNewLanguageIndex compares each pick
     * against it.
     */
    private static int preLanguageIndex = -1;
    /**
     * Static so that setNewLanguageIndex works without a fragment instance; it is null until a
     * view has been created once.
     */
    private static SettingsViewModel settingsViewModel;

    private ViewSettingPanelBinding binding;

    public static int getPreLanguageIndex() {
        return preLanguageIndex;
    }

    /**
     * Result of the language list (PreferenceLanguageActivity): a language other than the current
     * one is switched to.
     */
    public static void setNewLanguageIndex(int index) {
        // Negative indexes, the language already in use, and calls made before any view existed
        // are all ignored. Example: with the current index at 2, a pick of 2 returns; a pick of 0
        // sets currentLanguage, stores 0 and runs the language-select command.
        if (index < 0 || index == preLanguageIndex || settingsViewModel == null) {
            return;
        }
        currentLanguage = settingsViewModel.getLanguageByIndex(index);
        // Stored before the command runs, so repeating the same pick is ignored even while the
        // switch is still in progress.
        preLanguageIndex = index;
        new SettingCommands(SettingCommands.CommandIds.LANGUAGE_SELECT_ID).buildCommand().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ViewSettingPanelBinding.inflate(inflater, container, false);

        // Each click builds a new command, so it uses whatever presenter and screen
        // SettingCommands holds at that moment.
        bindCommand(binding.languageItemParent, SettingCommands.CommandIds.DISPLAY_LANGUAGE_ID);
        bindCommand(binding.layoutContact, SettingCommands.CommandIds.CONTACT_US_ID);
        bindCommand(binding.deletionParent, SettingCommands.CommandIds.DELETE_LOCAL_DATA_ID);
        bindCommand(binding.logoutParent, SettingCommands.CommandIds.LOGOUT_COMMAND_ID);
        bindCommand(binding.syncProgress, SettingCommands.CommandIds.SYNC_COMMAND_ID);
        bindCommand(binding.debugClearCourse, SettingCommands.CommandIds.CLEAR_COURSE_ID);
        bindCommand(binding.debugPreview, SettingCommands.CommandIds.DEBUG_ACTIVITY_IDS_ID);
        bindCommand(binding.debugUnitUnlock, SettingCommands.CommandIds.DEBUG_UNIT_UNLOCK_ID);

        // The debug items are bound above in every build; outside debug they are only hidden.
        int debugVisibility = EFDroidApp.isDebug() ? View.VISIBLE : View.GONE;
        binding.debugClearCourse.setVisibility(debugVisibility);
        binding.debugPreview.setVisibility(debugVisibility);
        binding.debugUnitUnlock.setVisibility(debugVisibility);
        binding.toggleDebugUnlock.setChecked(debugUnlock);
        // The debug-unlock toggle only shows the flag; it is not clickable and gets no listener
        // here.
        binding.toggleDebugUnlock.setClickable(false);

        // Downloading checks this setting, so it always holds a value; cellular data starts off.
        CacheDataManager cacheDataManager = CacheDataManager.getInstance();
        if (!cacheDataManager.isContainsKey(CELLULAR_DATA_CONFIGURATION)) {
            cacheDataManager.setCacheValue(CELLULAR_DATA_CONFIGURATION, CELLULAR_DATA_DISABLED);
        }
        // The state is set before the listener is attached, so restoring the stored value does not
        // write it back to the cache.
        binding.cellularDataSwitcher.setChecked(
                CELLULAR_DATA_ENABLED.equals(cacheDataManager.getCacheValue(CELLULAR_DATA_CONFIGURATION)));
        binding.cellularDataSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheDataManager.getInstance().setCacheValue(CELLULAR_DATA_CONFIGURATION,
                        isChecked ? CELLULAR_DATA_ENABLED : CELLULAR_DATA_DISABLED);
            }
        });

        // Checked only for the exact enabled string, and set before its listener, so showing the
        // stored state does not call the presenter.
        binding.trackingSwitcher.setChecked(
                TRACKING_ENABLED.equals(cacheDataManager.getCacheValue(TRACKING_CONFIGURATION)));
        binding.trackingSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Assumes the host is a BaseActivity and fetches its presenter again on each
                // change.
                BasePresenter presenter = ((BaseActivity) getActivity()).getPresenter();
                presenter.setTracking(isChecked);
            }
        });

        updateLanguageAndTexts();
        // The current state is shown before registering, because the listener only hears later
        // changes.
        showSyncState(SyncStateManager.getInstance().getSyncState());
        SyncStateManager.getInstance().registerSyncStateListener(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Hands null to SyncStateManager in place of this fragment before the binding goes;
        // onSyncStateChange still checks the binding for callbacks that were already posted.
        SyncStateManager.getInstance().registerSyncStateListener(null);
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onLanguageChanged() {
        // Language changes can be forwarded by NavMenuComponent while this view does not exist,
        // and are then skipped.
        if (binding != null) {
            updateLanguageAndTexts();
        }
    }

    @Override
    public void onSyncStateChange(final int state) {
        // A callback that arrives after the fragment has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The binding is checked again on the UI thread, because the view can be destroyed
                // between posting and running.
                if (binding != null) {
                    showSyncState(state);
                    binding.textviewLastSyncTime.setText(getLastSyncText());
                }
            }
        });
    }

    private void bindCommand(View item, final int commandId) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SettingCommands(commandId).buildCommand().execute();
            }
        });
    }

    private void showSyncState(int state) {
        // Progress and success follow the state passed in, but the failed icon reads
        // SyncStateManager's own flag, so it can show alongside either of them.
        binding.syncProgressBar.setVisibility(state == SyncStateManager.SyncState.STATE_SYNCING ? View.VISIBLE : View.INVISIBLE);
        binding.syncProgressSuccess.setVisibility(state == SyncStateManager.SyncState.STATE_SUCCESS ? View.VISIBLE : View.INVISIBLE);
        binding.syncProgressFailed.setVisibility(SyncStateManager.getInstance().isFailed() ? View.VISIBLE : View.INVISIBLE);
    }

    private String getLastSyncText() {
        String lastSyncTime = CacheDataManager.getInstance().getCacheValue("lastSyncTime");
        // Empty when no sync time is cached; otherwise the translated label, a space, then the
        // stored time unchanged.
        return lastSyncTime == null || lastSyncTime.isEmpty() ? "" : settingsViewModel.getText(ApplicationBlurbs.BLURB_LAST_TIME) + " " + lastSyncTime;
    }

    /**
     * Reads the languages and the texts again, in the current language.
     */
    private void updateLanguageAndTexts() {
        // A new view model on each call brings texts in the language now set; the static list,
        // index and language are overwritten to match, which drops any earlier pick.
        settingsViewModel = new SettingsViewModel();
        languageNameList = new ArrayList<>(settingsViewModel.getLanguageNames());
        preLanguageIndex = settingsViewModel.getCurrentLanguageIndex();
        currentLanguage = settingsViewModel.getLanguageByIndex(preLanguageIndex);

        binding.textviewAccountInfo.setText(settingsViewModel.getEmailAddress());
        binding.textviewAbout.setText(settingsViewModel.getText(ApplicationBlurbs.BLURB_ABOUT));
        binding.textviewAboutBody.setText(settingsViewModel.getAboutMessage());
        binding.textviewSync.setText(settingsViewModel.getText(ApplicationBlurbs.BLURB_SYNC_NOW));
        binding.textviewLastSyncTime.setText(getLastSyncText());
        binding.textviewSetLanguage.setText(settingsViewModel.getText(ApplicationBlurbs.BLURB_SET_LANGUAGE));
        binding.textviewCellularData.setText(settingsViewModel.getText(ApplicationBlurbs.BLURB_ALLOW_CELL_DOWNLOADING));
        binding.textviewTracking.setText(settingsViewModel.getText(ApplicationBlurbs.BLURB_SEND_TRACKING_EVENTS));
        binding.textviewContact.setText(settingsViewModel.getText(ApplicationBlurbs.BLURB_CONTACT_US));
        binding.textviewDeleteContent.setText(settingsViewModel.getText(ApplicationBlurbs.BLURB_DELETE_COURSE_CONTENT));
        binding.textviewLogout.setText(settingsViewModel.getText(ApplicationBlurbs.BLURB_LOGOUT));
        // The debug items keep fixed English text whatever the language.
        binding.textviewDebugClearCource.setText("Clear course");
        binding.textviewDebugPreview.setText("Preview activities");
        binding.textviewDebugUnitUnlock.setText("Unlock all units");
    }
}
