/*
 * Process-wide singleton holding the demo flag, the selected environment and data center, and the
 * settings in use. Settings load from local storage first and from the fetcher otherwise. This
 * happens in reloadSettings, which runs on construction and whenever a fetcher is set.
 */
package com.ef.evc.classroom.demo;

import android.util.Log;

import java.text.MessageFormat;

public class EvcDemoState {
    private static final String TAG = EvcDemoState.class.getSimpleName();

    /**
     * volatile makes the double-checked locking in current() publish a fully constructed instance.
     */
    private volatile static EvcDemoState mInstance;

    public boolean isDemoModeEnabled = false;

    public EvcDemoSettings CurrentEvcDemoSettings;

    /**
     * Field initialisers run before the constructor body, so these are set when the constructor's
     * reloadSettings reads them.
     */
    public EvcDemoSettings.Environment CurrentEnvironment = EvcDemoSettingsManager.getCurrentEnvironment();

    public EvcDemoSettings.DataCenter CurrentDataCenter = EvcDemoSettingsManager.getCurrentDataCenter();

    private EvcDemoSettings.IEvcDemoSettingsFetcher mEvcDemoSettingsFetcher;

    private MediaStateLoader.IMediaStateLoader mMediaStateLoader;
    private EvcDemoState() {
        // No fetcher is set yet here, so without stored settings CurrentEvcDemoSettings stays null
        // until setEvcDemoSettingsFetcher is called.
        reloadSettings();
    }

    public static void clearCurrentState(){
        // The next current() builds a fresh instance with demo mode off, the selection reread from
        // preferences, and no fetcher or media state loader.
        mInstance = null;
    }

    public static EvcDemoState current() {
        if (mInstance == null) {
            synchronized (EvcDemoState.class) {
                if (mInstance == null)
                    mInstance = new EvcDemoState();
            }
        }
        return mInstance;
    }

    public EvcDemoSettings.IEvcDemoSettingsFetcher getEvcDemoSettingsFetcher() {
        return mEvcDemoSettingsFetcher;
    }

    public void setEvcDemoSettingsFetcher(EvcDemoSettings.IEvcDemoSettingsFetcher evcDemoSettingsFetcher) {
        mEvcDemoSettingsFetcher = evcDemoSettingsFetcher;
        // reload settings
        reloadSettings();
    }

    public MediaStateLoader.IMediaStateLoader getEvcMediaStateLoader() {
        return mMediaStateLoader;
    }

    public void setEvcMediaStateLoader(MediaStateLoader.IMediaStateLoader mediaStateLoader) {
        mMediaStateLoader = mediaStateLoader;
    }

    public void reloadSettings() {
        // Changing CurrentEnvironment or CurrentDataCenter does not reload anything by itself;
        // call this method afterwards.
        Log.d(TAG, MessageFormat.format("reloadSettings CurrentEnvironment: {0}, CurrentDataCenter: {1}", CurrentEnvironment, CurrentDataCenter));

        CurrentEvcDemoSettings = EvcDemoSettingsManager.tryLoadSettingsFromLocalStorage(CurrentEnvironment, CurrentDataCenter);

        // Fall back to the fetcher when nothing is stored locally
        if (CurrentEvcDemoSettings == null) {

            if (this.getEvcDemoSettingsFetcher() != null) {
                CurrentEvcDemoSettings = this.getEvcDemoSettingsFetcher().getEvcSettings(CurrentEnvironment, CurrentDataCenter);
            }
        }
    }

}
