// Stands in for the Electrode Native container's mini-app screen (com.walmartlabs.ern.container):
// without a React Native runtime there is no mini app to render, so the screen shows an empty view
// and closes itself, as a mini app does when it has nothing to show.
package com.walmartlabs.ern.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Screen hosting one mini app; the initial props travel in the intent that starts it.
 */
public class ElectrodeMiniAppActivity extends Activity {

    private static final String INITIAL_PROPS = "ern_initial_props";

    /**
     * Props handed to the mini app when it starts.
     */
    public static void addInitialProps(Intent intent, Bundle initialProps) {
        intent.putExtra(INITIAL_PROPS, initialProps);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        // No React Native runtime: the mini app renders nothing and the screen returns at once.
        finish();
    }
}
