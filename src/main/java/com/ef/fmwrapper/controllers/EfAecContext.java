package com.ef.fmwrapper.controllers;

import fm.icelink.AecContext;

/**
 * The echo cancellation context MediaController shares between the local and the remote media.
 */
public class EfAecContext extends AecContext {
}
