/*
 * Adds starting a class from a media state, and stopping it with a completion callback, to media
 * control.
 */
package com.ef.fmwrapper.controllers;

import com.ef.fmwrapper.listeners.SingleCallback;
import com.ef.fmwrapper.model.MediaState;

public interface ClassControllable extends MediaControllable {

    void start(MediaState mediaState);

    void stop(SingleCallback onStopped);

}
