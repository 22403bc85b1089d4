package com.ef.core.engage.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ef.core.engage.ui.screens.widget.FixSentenceContainerView;
import com.ef.stub.backend.BackendServer;
import com.ef.stub.websync.WebSyncServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one run of the app under Robolectric: starts the back-end and messaging stand-ins, opens the launcher
 * activity through the real Application and follows the screens it starts. Lines on standard input:
 * {@code show}, {@code tap <id or text>}, {@code type <id> <text>}, {@code back}, {@code wait [seconds]}, {@code quit},
 * and a phone's gestures: {@code drag <item> onto <item>}, {@code say <sentence>} (holding the record button),
 * {@code home} (the home button, then the app's icon), {@code headset plug|unplug} (a wired headset with a
 * microphone) and {@code call ring|answer|end} (a phone call comes in, is taken, ends).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // a phone's screen: Robolectric's default one is too small for some templates
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppSession {

    /**
     * The open screens, front one at the head: push, peek and pop all work there.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** How each open screen was started: its intent and the request code its starter waits on (or -1). */
    private final Map<Activity, IntentForResult> startedWith = new HashMap<>();
    private String lastToast;
    private Browser browser;
    /**
     * About sixty frames a second; pass() advances the looper in steps of this size.
     */
    private static final long FRAME_MS = 16;
    /**
     * The action and extra the platform uses for a runtime permission request; open() answers them
     * instead of starting a screen.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    @Test
    public void run() throws Exception {
        // No BindException handling: the run fails if the port is already taken.
        BackendServer server = BackendServer.start(BackendServer.DEFAULT_PORT);
        WebSyncServer messaging = WebSyncServer.start();
        try {
            Phone.setUp(); // the phone, with its browser, before the app starts, as a phone is
            browser = new Browser();
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // -1: nothing waits for a result from the launcher.
            open(launcher, -1);
            settle();
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            // Ends at end of input or once the app has closed every screen.
            while ((line = in.readLine()) != null && !screens.isEmpty()) {
                line = line.trim();
                if (line.isEmpty()) continue;
                // A limit of 3 keeps the text of "type <id> <text>" whole: "type comment good
                // morning" gives words[2] = "good morning".
                String[] words = line.split("\\s+", 3);
                switch (words[0]) {
                    case "quit": return;
                    // substring(4) drops "tap ", so keys with spaces, such as "Sign in", stay
                    // whole.
                    case "tap": tap(line.substring(4).trim()); break;
                    case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": back(); break;
                    // Seconds given, milliseconds passed on: "wait 3" passes 3000 ms, a bare
                    // "wait" 2000 ms.
                    case "wait": pass(words.length > 1 ? Long.parseLong(words[1]) * 1000 : 2000); break;
                    case "show": break;
                    // Without " onto " the split gives one key, and drag() reports there is
                    // nothing to drag.
                    case "drag": drag(line.substring(5).split(" onto ", 2)); break;
                    case "say": say(line.substring(4).trim()); break;
                    case "home": home(); break;
                    case "headset": headset(words.length > 1 ? words[1] : ""); break;
                    case "call": call(words.length > 1 ? words[1] : ""); break;
                    default: System.out.println("? show | tap <id or text> | type <id> <text> | drag <item> onto <item> | say <sentence> | back | home | headset plug|unplug | call ring|answer|end | wait | quit");
                }
                // After every command, even an unknown one, the app settles and the screen prints
                // again.
                settle();
                print();
            }
        } finally {
            // Runs even when a command throws, so the next run finds the ports free.
            messaging.stop();
            server.stop();
        }
    }

    /** The back key goes to the browser, else to a pop-up that takes the keys, else to a dialog that shows, else to the screen in front. */
    private void back() {
        Dialog dialog = dialog();
        PopupWindow popup = popup();
        // True only when a page was showing; the screen under it resumes, undoing the pause open()
        // gave it.
        if (browser.close()) screens.peek().resume();
        else if (popup != null && popup.isFocusable()) popup.dismiss();
        else if (dialog != null) dialog.onBackPressed();
        else top().onBackPressed();
    }

    private Activity top() {
        return screens.peek().get();
    }

    /**
     * Opens the screen the intent resolves to, as the system would start it: a screen already open takes the
     * intent through onNewIntent when it is on top and single top (launch mode or flag), or when it is under
     * CLEAR_TOP (or single task), which first closes the screens above it.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        // Permission requests reach the platform's dialog, not a screen of the app, so they are
        // answered at once.
        if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
            allow(intent);
            return;
        }
        if (intent.hasCategory(Intent.CATEGORY_APP_EMAIL)) { // the phone's mail app: the stand-in's mailbox
            // The mail app's intent becomes the local mailbox page, which the browser then opens.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/mailbox"));
        }
        if (browser.opens(intent)) {
            // The app's screen pauses while the browser covers it; back() resumes it.
            screens.peek().pause();
            return;
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            // An intent no screen handles is reported and dropped; the run goes on.
            System.out.println("(no screen handles " + intent + ")");
            return;
        }
        String name = info.activityInfo.name;
        int mode = info.activityInfo.launchMode;
        // Every launch mode but standard counts as single top, singleTask and singleInstance
        // included.
        boolean singleTop = mode != ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        // The modes numbered from LAUNCH_SINGLE_TASK up clear the screens above an open instance.
        boolean clearTop = mode >= ActivityInfo.LAUNCH_SINGLE_TASK || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if (clearTop && screens.stream().anyMatch(screen -> screen.get().getClass().getName().equals(name))) {
            while (!top().getClass().getName().equals(name)) close(screens.pop());
            // Not single top: the old instance goes too, and a fresh one is built below, as
            // CLEAR_TOP does with a standard screen.
            if (!singleTop) close(screens.pop());
        }
        if (singleTop && !screens.isEmpty() && top().getClass().getName().equals(name)) {
            // Pause and resume around onNewIntent, as the platform delivers it to a resumed
            // screen.
            screens.peek().pause().newIntent(intent).resume();
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // The screen underneath is paused but not stopped while covered.
        if (!screens.isEmpty()) screens.peek().pause();
        // The screen gets a copy, so the intent kept in startedWith stays as it was started.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, new Intent(intent)).setup();
        // Keyed by instance; settle() reads the request code to decide whether a finished screen's
        // result goes back.
        startedWith.put(screen.get(), new IntentForResult(intent, requestCode));
        screens.push(screen);
    }

    /** The phone's permission dialog, answered "allow". */
    private void allow(Intent request) {
        String[] names = request.getStringArrayExtra(REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        System.out.println("(allowed: " + String.join(", ", names) + ")");
        // Answered to the screen in front; every slot of the results array is 0,
        // PERMISSION_GRANTED.
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(REQUEST_PERMISSIONS_NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
    }

    private void close(ActivityController<? extends Activity> screen) {
        if (screen.get().isResumed()) screen.pause(); // as a phone, pauses only a screen in front
        screen.stop().destroy();
        // Dropped so the map holds only open screens.
        startedWith.remove(screen.get());
    }

    /**
     * Lets the app's clock run by this time, frame by frame along with the real time its background work takes;
     * each frame the screen is drawn, as a phone's display does, so views that scroll or settle (the drawer) move.
     */
    private void pass(long millis) throws InterruptedException {
        // Each frame sleeps 16 ms of real time and moves the looper clock 16 ms: "wait 2" runs 125
        // frames.
        for (long passed = 0; passed < millis && !screens.isEmpty(); passed += FRAME_MS) {
            Thread.sleep(FRAME_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            // Drawing runs computeScroll, which moves scrolling and settling views one frame on.
            if (!screens.isEmpty()) top().getWindow().getDecorView().draw(new Canvas());
        }
    }

    /**
     * Runs the main looper until the app is quiet, and follows the screens it starts and finishes: a finished
     * screen's result goes to the screen below when that started it for a result; a screen that finishes under
     * another (the launcher under the login) leaves the stack too.
     */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        // At most 15 s per settle; returns sooner once 1.5 s pass with no screen started or
        // finished.
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && !screens.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!screens.isEmpty()) browser.load(top().getWindow().getDecorView());
            // One started intent per round, so screens started in a burst open in their order.
            IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
            boolean changed = false;
            if (next != null) {
                // CLEAR_TASK closes every open screen first, so the new one starts an empty stack.
                if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    while (!screens.isEmpty()) close(screens.pop());
                }
                open(next.intent, next.requestCode);
                changed = true;
            } else if (screens.stream().anyMatch(screen -> screen.get().isFinishing())) {
                ActivityController<? extends Activity> done = screens.stream()
                        .filter(screen -> screen.get().isFinishing()).findFirst().get();
                boolean onTop = done == screens.peek();
                screens.remove(done);
                // Paused before the result goes below, as the platform pauses a finishing screen
                // first.
                if (done.get().isResumed()) done.pause();
                IntentForResult started = startedWith.get(done.get());
                // A result goes back only from the screen in front that was started with a request
                // code; one finishing underneath sends none.
                if (onTop && !screens.isEmpty() && started.requestCode >= 0) {
                    shadowOf(top()).receiveResult(started.intent, shadowOf(done.get()).getResultCode(),
                            shadowOf(done.get()).getResultIntent());
                }
                close(done);
                // The screen below resumes only when the one that left was in front.
                if (onTop && !screens.isEmpty()) screens.peek().resume();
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
        // The same text shown twice in a row prints once.
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("(toast) " + toast);
            lastToast = toast;
        }
        if (screens.isEmpty()) {
            System.out.println("=== the app has closed ===");
            return;
        }
        // While the browser shows a page, it prints in place of the app's screen.
        if (browser.print()) return;
        Activity activity = top();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("--- dialog ---");
            print(dialog.getWindow().getDecorView(), "  ");
            System.out.println("--- under it ---");
        }
        if (popup() != null) {
            System.out.println("--- popup ---");
            print(popup().getContentView(), "  ");
            System.out.println("--- under it ---");
        }
        print(activity.getWindow().getDecorView(), "  ");
        System.out.flush();
    }

    private void print(View view, String indent) {
        // A view that is not visible hides its whole subtree; find() skips it the same way.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idOf(view);
        if (view instanceof FixSentenceContainerView) { // the words as the view places them, not in child order
            FixSentenceContainerView words = (FixSentenceContainerView) view;
            for (int i = 0; i < words.getChildCount(); i++) System.out.println(indent + words.getWord(i));
            return;
        }
        if (view instanceof WebView) {
            System.out.print(indent + "[web" + id + "]");
            browser.print((WebView) view, indent + "  ");
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + "[field" + id + "] \"" + field.getText() + "\""
                    + (field.getHint() != null ? " (" + field.getHint() + ")" : ""));
        } else if (view instanceof CompoundButton) { // a switch or check box shows whether it is on, as on a phone
            CompoundButton button = (CompoundButton) view;
            // stripTrailing drops the space after the state when the button has no text.
            System.out.println((indent + (view instanceof CheckBox || view instanceof RadioButton ? "[check" : "[switch") + id
                    + (button.isChecked() ? ": on] " : ": off] ") + button.getText()).stripTrailing());
        } else if (view instanceof Button) {
            System.out.println(indent + "[button" + id + "] " + ((Button) view).getText());
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            StringBuilder links = new StringBuilder();
            // One "[link n]" per clickable span, numbered from 1, as "tap link n" expects.
            for (int i = 1; i <= links(view).length; i++) links.append("  [link ").append(i).append("]");
            if (text.length() > 0) System.out.println(indent + text + (view.hasOnClickListeners() ? "  [tap" + id + "]" : "") + links);
        } else if (view instanceof ImageView && view.hasOnClickListeners()) {
            CharSequence label = view.getContentDescription();
            System.out.println(indent + "[image" + id + "]" + (label != null ? " " + label : ""));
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
        // Tried in order: id, text, content description, links; text and description ignore case;
        // the first hit depth first wins.
        if (idOf(view).trim().equals(key)) return view;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(key)) return view;
        if (view.getContentDescription() != null && view.getContentDescription().toString().equalsIgnoreCase(key)) return view;
        // Matches the first view with at least n links.
        if (key.matches("link \\d+") && links(view).length >= Integer.parseInt(key.substring(5))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text's links (clickable spans), which a finger taps on a phone: `tap link <n>` taps the n-th. */
    private static ClickableSpan[] links(View view) {
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : new ClickableSpan[0];
    }

    /** A pop-up window shown over the screen in front (a list of options), or null. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A pop-up whose content belongs to a screen other than the front one is ignored.
        return popup != null && popup.isShowing() && onTop(popup.getContentView().getContext()) ? popup : null;
    }

    /** The dialog shown last over the screen in front, or null: a screen's dialogs show only while it is on top. */
    private Dialog dialog() {
        // Newest first, so the last dialog shown over the front screen wins.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && onTop(dialog.getContext())) return dialog;
        }
        return null;
    }

    /** Whether the screen this context belongs to is the one in front (a context of no screen shows over any). */
    private boolean onTop(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return !(context instanceof Activity) || context == top();
    }

    /** The dialog that shows over the screen in front, else the screen: what takes the taps beneath a pop-up. */
    private View front() {
        Dialog dialog = dialog();
        return (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView();
    }

    /**
     * What takes a tap, as on a phone: a dialog takes every tap until it is closed, a pop-up that takes the keys
     * (focusable) every tap too; another pop-up's taps outside it reach the dialog or screen beneath.
     */
    private View findOnScreen(String key) {
        PopupWindow popup = popup();
        View found = popup != null ? find(popup.getContentView(), key) : null;
        // A focusable pop-up swallows taps that miss it: null, without looking beneath.
        if (found != null || popup != null && popup.isFocusable()) return found;
        return find(front(), key);
    }

    private void tap(String key) {
        // The browser takes the tap first while a page shows.
        if (browser.tap(front(), key)) return;
        View view = findOnScreen(key);
        if (view == null) {
            System.out.println("(nothing to tap: " + key + ")");
            return;
        }
        if (key.matches("link \\d+")) {
            // find() returned a view with at least n links; the n-th sits at index n - 1.
            links(view)[Integer.parseInt(key.substring(5)) - 1].onClick(view);
            return;
        }
        // Walks up to the first ancestor that takes clicks; a disabled one is reported and takes
        // no tap.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v.isClickable()) {
                if (v.isEnabled()) v.performClick(); else System.out.println("(not enabled: " + key + ")");
                return;
            }
            // A list row has no click listener of its own; the list's item click gets the row's
            // position and id.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Nothing up the tree takes clicks; the found view gets performClick anyway.
        view.performClick();
    }

    /**
     * A finger holds an item (a list's row by the square handle at its left, else the view at its middle) and drags it
     * onto the other item's place.
     */
    private void drag(String[] keys) throws InterruptedException {
        View from = keys.length == 2 ? findOnScreen(keys[0].trim()) : null;
        View to = keys.length == 2 ? findOnScreen(keys[1].trim()) : null;
        if (from == null || to == null) {
            System.out.println("(nothing to drag: " + String.join(" onto ", keys) + ")");
            return;
        }
        int[] at = new int[2];
        int[] onto = new int[2];
        item(from).getLocationInWindow(at);
        float y = at[1] + item(from).getHeight() / 2f;
        // A row is held at its handle, as wide as the row is high: a 100 px row at x = 0 is held
        // at x = 50; any other view at its middle.
        float x = at[0] + (item(from) != from ? item(from).getHeight() : from.getWidth()) / 2f;
        long down = touch(0, MotionEvent.ACTION_DOWN, x, y);
        pass(100);
        // aimed at the other item where it stands once this one is held (sequencing words tilted by a wrong check stand up again)
        item(to).getLocationInWindow(onto);
        // One pixel inside the target's left edge, at its vertical middle.
        float toX = onto[0] + 1, toY = onto[1] + item(to).getHeight() / 2f;
        // Five moves 400 ms apart along the line: step 3 is three fifths of the way.
        for (int step = 1; step <= 5; step++) {
            touch(down, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 5, y + (toY - y) * step / 5);
            pass(400);
        }
        touch(down, MotionEvent.ACTION_UP, toX, toY);
        pass(500);
    }

    private static View item(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            // The ancestor whose parent is the list is the row; a view in no list stands for
            // itself.
            if (v.getParent() instanceof AdapterView) return v;
        }
        return view;
    }

    /** A finger's touch on the screen at window coordinates; returns the time the touch went down. */
    private long touch(long down, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down event starts its gesture now; later events carry that down time, so they stay one
        // gesture.
        top().dispatchTouchEvent(MotionEvent.obtain(down == 0 ? now : down, now, action, x, y, 0));
        return down == 0 ? now : down;
    }

    /**
     * The learner holds the record button and says the sentence, which the phone's microphone hears: the button of
     * the row that shows the sentence (a role play has one a line), else the one on the screen; with no record
     * button on the screen (the tech check asks to keep speaking) the learner just says it.
     */
    private void say(String sentence) throws Exception {
        View button = null;
        // Walks up from the sentence's view until an ancestor holds a record button, so a
        // role-play line gets its own row's button.
        for (View v = findOnScreen(sentence); v != null && button == null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            button = find(v, "recorder_button");
        }
        // Falls back to any record button on the screen.
        if (button == null) button = findOnScreen("recorder_button");
        if (button != null && !button.isEnabled()) {
            System.out.println("(the record button is not enabled)");
            return;
        }
        Microphone microphone = Microphone.saying(sentence);
        microphone.connect();
        if (button == null) {
            // No button: the sentence plays out, then half a second more.
            pass(microphone.millis() + 500);
            return;
        }
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        long down = touch(0, MotionEvent.ACTION_DOWN, x, y);
        // Held frame by frame until microphone.spoken(500) answers true, at most 15 s of app time.
        for (long held = 0; !microphone.spoken(500) && held < 15000; held += FRAME_MS) pass(FRAME_MS);
        touch(down, MotionEvent.ACTION_UP, x, y);
    }

    /** The phone's home button: the app goes to the background; a moment later the learner opens it from its icon. */
    private void home() throws InterruptedException {
        ActivityController<? extends Activity> screen = screens.peek();
        // Stopped, not destroyed; the same instance restarts and resumes.
        screen.pause().stop();
        pass(1000);
        screen.restart().resume();
    }

    private void headset(String change) {
        if (change.equals("plug") || change.equals("unplug")) Phone.headset(change.equals("plug"));
        else System.out.println("? headset plug | headset unplug");
    }

    private void call(String change) {
        // Same order as "ring", "answer", "end": answering takes the phone off hook, ending leaves
        // it idle.
        int[] states = {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE};
        int which = Arrays.asList("ring", "answer", "end").indexOf(change);
        if (which >= 0) Phone.call(states[which]);
        else System.out.println("? call ring | call answer | call end");
    }

    private void type(String key, String text) {
        // The browser takes the text first while a page shows.
        if (browser.type(front(), key, text)) return;
        View view = findOnScreen(key);
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else {
            System.out.println("(no field: " + key + ")");
        }
    }
}
