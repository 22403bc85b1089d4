package com.ef.core.engage.ui.screens.commands.interfaces;

/**
 * One action of the settings drawer, built by SettingCommands.
 */
public interface ICommand {
    /**
     * The setting commands here dispose themselves at the end of this call.
     */
    void execute();
}
