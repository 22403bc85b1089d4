// Stand-in for fm.icelink.android.LayoutManager of the real-time media SDK (not served by any
// registry): places the local view and the remote views (by id) in a container; the changes are
// made on the main thread.
package fm.icelink.android;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;

/**
 * Keeps the local view and remote views by id in a container, changing it on the main thread; in
 * this stub each view fills the whole container, the local one at the back, unlike the SDK's
 * layout manager, which sizes and places each view by its layout.
 */
public class LayoutManager {
    private final ViewGroup container;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinkedHashMap<String, View> remoteViews = new LinkedHashMap<String, View>();
    private View localView;

    public LayoutManager(ViewGroup container) {
        this.container = container;
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private static ViewGroup.LayoutParams fill() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public synchronized void setLocalView(final View view) {
        final View old = localView;
        localView = view;
        onMain(new Runnable() {
            public void run() {
                if (old != null) {
                    container.removeView(old);
                }
                if (view.getParent() == null) {
                    container.addView(view, 0, fill());
                }
            }
        });
    }

    public synchronized void unsetLocalView() {
        final View old = localView;
        localView = null;
        if (old != null) {
            onMain(new Runnable() {
                public void run() {
                    container.removeView(old);
                }
            });
        }
    }

    public synchronized View getLocalView() {
        return localView;
    }

    public synchronized void addRemoteView(String id, final View view) {
        final View old = remoteViews.put(id, view);
        onMain(new Runnable() {
            public void run() {
                if (old != null && old != view) {
                    container.removeView(old);
                }
                if (view.getParent() == null) {
                    container.addView(view, fill());
                }
            }
        });
    }

    public synchronized void removeRemoteView(String id) {
        final View old = remoteViews.remove(id);
        if (old != null) {
            onMain(new Runnable() {
                public void run() {
                    container.removeView(old);
                }
            });
        }
    }

    public synchronized void removeRemoteViews() {
        for (String id : remoteViews.keySet().toArray(new String[0])) {
            removeRemoteView(id);
        }
    }

    /** The remote views shown now, by id. */
    public synchronized LinkedHashMap<String, View> getRemoteViews() {
        return new LinkedHashMap<String, View>(remoteViews);
    }
}
