package com.ef.core.engage.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ef.stub.backend.BackendServer;
import com.ef.stub.websync.WebSyncServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Hosts one run of the app under Robolectric: starts the back-end and messaging stand-ins, opens the launcher
 * activity through the real Application and follows the screens it starts. Lines on standard input:
 * {@code show}, {@code tap <id or text>}, {@code type <id> <text>}, {@code back}, {@code wait}, {@code quit}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSession {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private String lastToast;
    private final Browser browser = new Browser();

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(BackendServer.DEFAULT_PORT);
        WebSyncServer messaging = WebSyncServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            open(launcher);
            settle();
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null && !screens.isEmpty()) {
                line = line.trim();
                if (line.isEmpty()) continue;
                String[] words = line.split("\\s+", 3);
                switch (words[0]) {
                    case "quit": return;
                    case "tap": tap(line.substring(4).trim()); break;
                    case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": if (browser.close()) screens.peek().resume(); else top().onBackPressed(); break;
                    case "wait": Thread.sleep(2000); break;
                    case "show": break;
                    default: System.out.println("? show | tap <id or text> | type <id> <text> | back | wait | quit");
                }
                settle();
                print();
            }
        } finally {
            messaging.stop();
            server.stop();
        }
    }

    private Activity top() {
        return screens.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        if (browser.opens(intent)) {
            screens.peek().pause();
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("(no screen handles " + intent + ")");
                return;
            }
            name = info.activityInfo.name;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        if (!screens.isEmpty()) screens.peek().pause();
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Runs the main looper until the app is quiet, and follows the screens it starts and finishes. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && !screens.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            boolean changed = false;
            if (next != null) {
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    while (!screens.isEmpty()) screens.pop().pause().stop().destroy();
                }
                open(next);
                changed = true;
            } else if (top().isFinishing()) {
                ActivityController<? extends Activity> done = screens.pop();
                done.pause().stop().destroy();
                if (!screens.isEmpty()) screens.peek().resume();
                changed = true;
            }
            if (changed) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1500) {
                return;
            }
            Thread.sleep(50);
        }
    }

    private void print() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("(toast) " + toast);
            lastToast = toast;
        }
        if (screens.isEmpty()) {
            System.out.println("=== the app has closed ===");
            return;
        }
        if (browser.print()) return;
        Activity activity = top();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog ---");
            print(dialog.getWindow().getDecorView(), "  ");
            System.out.println("--- under it ---");
        }
        print(activity.getWindow().getDecorView(), "  ");
        System.out.flush();
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idOf(view);
        if (view instanceof WebView) {
            System.out.println(indent + "[web" + id + "] " + ((WebView) view).getUrl());
            browser.print((WebView) view, indent + "  ");
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + "[field" + id + "] \"" + field.getText() + "\""
                    + (field.getHint() != null ? " (" + field.getHint() + ")" : ""));
        } else if (view instanceof Button) {
            System.out.println(indent + "[button" + id + "] " + ((Button) view).getText());
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) System.out.println(indent + text + (view.hasOnClickListeners() ? "  [tap" + id + "]" : ""));
        } else if (view instanceof ImageView && view.hasOnClickListeners()) {
            System.out.println(indent + "[image" + id + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }

    private static String idOf(View view) {
        if (view.getId() == View.NO_ID) return "";
        try {
            return " " + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (idOf(view).trim().equals(key)) return view;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(key)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View findOnScreen(String key) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), key) : null;
        return found != null ? found : find(top().getWindow().getDecorView(), key);
    }

    private void tap(String key) {
        if (browser.tap(top().getWindow().getDecorView(), key)) return;
        View view = findOnScreen(key);
        if (view == null) {
            System.out.println("(nothing to tap: " + key + ")");
            return;
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    private void type(String key, String text) {
        if (browser.type(top().getWindow().getDecorView(), key, text)) return;
        View view = findOnScreen(key);
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else {
            System.out.println("(no field: " + key + ")");
        }
    }
}
