package com.ef.efekta.baas.retrofit.model.response;

/**
 * The bootstrap part of the study context; only its settings are kept.
 */
public class BootstrapDTO {
    private SettingsDTO settings;

    /**
     * Null until set or when the reply has no settings.
     */
    public SettingsDTO getSettings() {
        return settings;
    }

    public void setSettings(SettingsDTO settings) {
        this.settings = settings;
    }
}
