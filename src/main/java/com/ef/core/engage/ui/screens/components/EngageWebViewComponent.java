/*
 * Manages the progress and offline overlays shown over a web page and relays the page's state to
 * an optional listener. The constructor inflates web_view_component into the given root and binds
 * the overlay views. Each IWebCommonProcessView method posts its work to the activity's UI thread,
 * changes overlay visibility first, and then forwards to the IEngageWebPageComponentCommands
 * listener when one is set, so the listener sees the overlays already updated.
 */
package com.ef.core.engage.ui.screens.components;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.activity.interfaces.IWebCommonProcessView;
import com.ef.core.engage.ui.screens.widget.WebViewProgressLayout;

public class EngageWebViewComponent implements IWebCommonProcessView {

    @BindView(R.id.progressPage)
    protected WebViewProgressLayout progressPage;

    @BindView(R.id.offlinePage)
    protected RelativeLayout offlinePage;

    @BindView(R.id.error_message_text)
    protected TextView tapToRefreshText;

    protected Activity parentActivity;

    /**
     * May stay null; every forward checks it, so events before setWebPageComponentCommands still
     * change the overlays but reach no listener.
     */
    protected IEngageWebPageComponentCommands webPageComponentCommands;

    /**
     * Callbacks a host receives from this component; ClassroomComponent implements them to show or
     * hide its own web view.
     */
    public interface IEngageWebPageComponentCommands {
        void onHideOfflinePage();
        void onShowOfflinePage();
        void onProcessNetworkError();
        void onClose();
        void onOfflinePageClicked();
    }

    public EngageWebViewComponent(Activity parentActivity, ViewGroup root) {
        this.parentActivity = parentActivity;

        LayoutInflater inflater = LayoutInflater.from(parentActivity);
        // Passing root makes inflate attach the layout to it, so the overlays sit inside the
        // host's layout without a separate addView.
        View view = inflater.inflate(R.layout.web_view_component, root);
        ButterKnife.bind(this, view);
    }

    @Override
    public void close() {
        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if(null != webPageComponentCommands) {
                    webPageComponentCommands.onClose();
                }
            }
        });
    }

    @Override
    public void hideOfflinePage() {
        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                setOfflinePageVisibility(View.INVISIBLE);
                if(null != webPageComponentCommands) {
                    webPageComponentCommands.onHideOfflinePage();
                }
            }
        });
    }

    @Override
    public void hideProgressPage() {
        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                setProgressPageVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Runs directly rather than posted, since click events are already delivered on the UI thread.
     */
    @OnClick(R.id.offlinePage)
    protected void onOfflinePageClicked(View view) {
        if(null != webPageComponentCommands) {
            webPageComponentCommands.onOfflinePageClicked();
        }
    }


    @Override
    public void showOfflinePage() {
        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // Progress is hidden before the offline page is shown, so the offline page does
                // not appear under a running progress overlay.
                setProgressPageVisibility(View.INVISIBLE);
                setOfflinePageVisibility(View.VISIBLE);
                if(null != webPageComponentCommands) {
                    webPageComponentCommands.onShowOfflinePage();
                }
            }
        });
    }

    @Override
    public void processNetworkError() {
        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if(null != webPageComponentCommands) {
                    webPageComponentCommands.onProcessNetworkError();
                }
            }
        });
    }

    @Override
    public void showProgressPage() {
        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                setProgressPageVisibility(View.VISIBLE);
            }
        });
    }

    protected void setTapToRefreshText(final String content) {
        // The setters check for null because unbind clears the bound fields; after that they do
        // nothing. They don't switch threads, so callers must already be on the UI thread.
        if (null != tapToRefreshText) {
            tapToRefreshText.setText(content);
        }
    }

   public void setOfflinePageVisibility(int visibility) {
        if (null != offlinePage) {
            offlinePage.setVisibility(visibility);
        }
    }

    public void setProgressPageVisibility(int visibility) {
        if (null != progressPage) {
            progressPage.setVisibility(visibility);
        }
    }

    public void setWebPageComponentCommands(IEngageWebPageComponentCommands webPageComponentCommands) {
        this.webPageComponentCommands = webPageComponentCommands;
    }
}
