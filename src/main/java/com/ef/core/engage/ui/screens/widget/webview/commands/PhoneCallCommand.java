package com.ef.core.engage.ui.screens.widget.webview.commands;

import android.content.Intent;
import android.net.Uri;

import com.ef.core.engage.application.EFDroidApp;

/**
 * A "tel:" link of a web page: opens the dialer with the number, the learner places the call.
 */
public class PhoneCallCommand implements IWebViewCommand {

    private final String telUri;

    public PhoneCallCommand(String telUri) {
        this.telUri = telUri;
    }

    @Override
    public void execute() {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telUri));
        // Started from the application rather than an activity, which needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EFDroidApp.get().startActivity(intent);
    }
}
