package com.ef.core.engage.ui.screens.commands;

import com.ef.core.engage.ui.screens.commands.interfaces.ICommand;

/**
 * Stands for an unknown command id, or a command built while no home screen is set: does nothing.
 */
public class DummyCommand implements ICommand {

    @Override
    public void execute() {
    }
}
