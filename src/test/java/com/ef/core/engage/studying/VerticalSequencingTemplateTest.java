/*
 * Drives one drag-sequencing activity from sign-in to the check result. setUp signs in, switches
 * the active level, opens the module, passes its introduction and lets main-looper time run before
 * keeping the sequencing view in `lines`. Each test reorders rows by sending synthetic touch drags
 * to a row's handle, reads the order back with currentOrder, presses check and compares the
 * message shown. drag and currentOrder both use `lines`, so they only work after setUp has run.
 */
package com.ef.core.engage.studying;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.widget.VerticalDragSequencingView;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Vertical sequencing with an audio (the stand-in's level 2, module 6221, first activity): the
 * lines of a conversation come shuffled, "Cook!" already in place.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen, tall enough for the four lines (Robolectric's default one is not)
@Config(qualifiers = "w360dp-h780dp")
public class VerticalSequencingTemplateTest {

    /**
     * The expected order. Position 0 holds the line that starts in place, so the sorting loop only
     * checks positions 1 to 3.
     */
    private static final List<String> CONVERSATION = Arrays.asList("Cook!", "Hi, how are you?", "Fine, thanks.", "Goodbye!");

    private final StudySession session = new StudySession();
    private VerticalDragSequencingView lines;

    @Before
    public void setUp() throws Exception {
        session.signIn();
        // level 2, as the change-course screen picks it
        AbstractDomainProvider domain = EFDroidApp.get().getDomainProvider();
        // The level change finishes later, so waitFor polls until the active level reports id 1002
        // before the module is opened.
        domain.getCoursewareService().changeLevel(1002);
        StudySession.waitFor("level 2", () -> domain.getActiveLevel() != null && domain.getActiveLevel().getLevelId() == 1002);
        session.openModule(2022, 3222, 6221);
        session.passIntroduction();
        // the audio plays and the lines come
        StudySession.advance(6000);
        // settle runs the work that the advanced time queued, so the sequencing view has its rows
        // before it is looked up.
        StudySession.settle();
        lines = (VerticalDragSequencingView) session.module.get().findViewById(R.id.sequencingView);
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void aWrongOrderFails() throws Exception {
        // Dragging row 1 onto row 2 changes the order. If the shuffle made that drag produce the
        // right order by chance, a second drag moves it away again, so check is pressed on a wrong
        // order.
        drag(1, 2);
        if (CONVERSATION.equals(currentOrder())) {
            drag(2, 3);
        }
        // The check result appears on a delay, and advance(1000) lets it show before message()
        // reads it.
        session.module.get().findViewById(R.id.checkBtn).performClick();
        StudySession.advance(1000);

        assertEquals(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_TRY_AGAIN), message());
        assertEquals("the lines stay to be ordered", View.VISIBLE, lines.getVisibility());
    }

    @Test
    public void theRightOrderPasses() throws Exception {
        // a line that belongs higher goes up one place at a time
        for (int attempt = 0; attempt < 10 && !CONVERSATION.equals(currentOrder()); attempt++) {
            // Scans from position 1 for the first wrong line and drags the right one up one place.
            // The break restarts the scan after each drag, because the order has changed. Example:
            // Cook!, Fine, Hi, Goodbye; position 1 expects "Hi, how are you?", found at index 2,
            // so drag(2, 1) runs. The outer loop is capped at 10 passes.
            for (int position = 1; position < CONVERSATION.size(); position++) {
                if (!CONVERSATION.get(position).equals(lines.getItemByPosition(position))) {
                    // The index is looked up again after each drag, because earlier drags have
                    // moved rows.
                    int at = currentOrder().indexOf(CONVERSATION.get(position));
                    drag(at, at - 1);
                    break;
                }
            }
        }
        // If ten passes did not sort the lines, the test fails here rather than at the check.
        assertEquals(CONVERSATION, currentOrder());

        session.module.get().findViewById(R.id.checkBtn).performClick();
        StudySession.advance(1000);

        assertEquals(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CORRECT), message());
        assertEquals(View.VISIBLE, session.module.get().findViewById(R.id.answerLayout).getVisibility());
    }

    /**
     * Reads one line per position through getItemByPosition. The array length comes from
     * CONVERSATION, so it assumes the view holds exactly four lines.
     */
    private List<String> currentOrder() {
        String[] order = new String[CONVERSATION.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = lines.getItemByPosition(i);
        }
        return Arrays.asList(order);
    }

    private String message() {
        return ((TextView) session.module.get().findViewById(R.id.multiquestion_message)).getText().toString();
    }

    /**
     * Holds a line by its handle and drags it onto the place of another, the events given as the
     * screen gives them.
     */
    private void drag(int from, int to) throws InterruptedException {
        // `from` and `to` are child indexes of `lines`, and the events go to `lines` itself. x is
        // the handle's centre, computed from its left edge and width; fromY and toY are the
        // vertical centres of the source and target rows.
        View row = lines.getChildAt(from);
        View handle = row.findViewById(R.id.indicatorLayout);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float fromY = row.getTop() + row.getHeight() / 2f;
        float toY = lines.getChildAt(to).getTop() + lines.getChildAt(to).getHeight() / 2f;
        // Every event shares the down time `down`; the move times grow by 20 ms per step and the
        // up event is stamped at down + 200.
        long down = SystemClock.uptimeMillis();
        lines.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        StudySession.advance(100);
        for (int step = 1; step <= 5; step++) {
            // Five moves cover the distance evenly. Example: fromY 100 and toY 300 give 140, 180,
            // 220, 260, 300.
            float y = fromY + (toY - fromY) * step / 5;
            lines.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
            StudySession.advance(400);
        }
        // The release happens at the target row's centre, after 400 ms of looper time per move.
        lines.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, toY, 0));
        StudySession.advance(500);
        // settle runs the work queued by the drop, so the rows are in their new order before
        // currentOrder reads them.
        StudySession.settle();
    }
}
