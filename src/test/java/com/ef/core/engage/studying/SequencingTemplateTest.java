/*
 * Drives a word-sequencing exercise through real touch events in Robolectric and checks how the
 * words reorder and how the check button judges them. setUp signs in, opens the sequencing module,
 * lets its prompt finish and only then looks up the FixSentenceContainerView, because the view
 * exists only once the module is open. Each test reads the order with currentOrder, moves words
 * with drag and asserts the new order or the verdict. drag sends DOWN, five MOVEs and UP to the
 * root view and advances the clock, so the container's moves have landed before the next read.
 */
package com.ef.core.engage.studying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.screens.ScreensSession;
import com.ef.core.engage.ui.screens.widget.FixSentenceContainerView;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Horizontal sequencing with an audio prompt (the stand-in's module 5221, first activity): the
 * words of "This is my menu" come shuffled, "This" already in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // a phone's screen: the words' rows get their room above the buttons
public class SequencingTemplateTest {

    /**
     * currentOrder reads exactly as many positions as this list holds, so its size decides how
     * many words each comparison covers.
     */
    private static final List<String> SENTENCE = Arrays.asList("This", "is", "my", "menu");

    /**
     * JUnit makes a new test instance for every test, so each test gets its own session and
     * nothing carries over between tests.
     */
    private final StudySession session = new StudySession();
    private FixSentenceContainerView words;

    @Before
    public void setUp() throws Exception {
        session.signIn();
        session.openModule(StudySession.UNIT_2, StudySession.LESSON_2_2, StudySession.MODULE_SEQUENCING);
        session.passIntroduction();
        // the prompt audio plays and the words show how they scroll
        StudySession.advance(6000);
        // Settling after the clock advance lets the words reach their final positions before drag
        // reads their screen locations.
        StudySession.settle();
        words = (FixSentenceContainerView) session.module.get().findViewById(R.id.fixSentenceView);
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void aDroppedWordTakesThePlaceItIsDroppedOn() throws Exception {
        List<String> expected = new ArrayList<>(currentOrder());
        // Worked example: from [This, menu, is, my], removing index 1 gives [This, is, my], and
        // inserting "menu" at 3 gives [This, is, my, menu]. The dropped word takes the target's
        // place and the words between shift left by one.
        expected.add(3, expected.remove(1));
        drag(wordView(words.getWord(1)), wordView(words.getWord(3)));
        assertEquals(expected, currentOrder());
    }

    @Test
    public void aWrongOrderFails() throws Exception {
        // This guard makes the test fail outright if the words ever start in the right order,
        // instead of checking a verdict on a correct sentence.
        assertNotEquals("the words start out of order", SENTENCE, currentOrder());

        // touching a word (without moving it) makes the order checkable
        drag(wordView(words.getWord(1)), wordView(words.getWord(1)));
        // The verdict is read only after one second of clock has passed, so the message is shown
        // before message() looks at it.
        session.module.get().findViewById(R.id.checkBtn).performClick();
        StudySession.advance(1000);

        assertEquals(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_TRY_AGAIN), message());
        assertNotEquals("the sentence is not shown as answered", View.VISIBLE,
                session.module.get().findViewById(R.id.answerLayout).getVisibility());

        // the tilted words still take a word dropped on them, two places on
        List<String> expected = new ArrayList<>(currentOrder());
        expected.add(3, expected.remove(1));
        drag(wordView(words.getWord(1)), wordView(words.getWord(3)));
        assertEquals(expected, currentOrder());
    }

    @Test
    public void theRightOrderPasses() throws Exception {
        // This loop runs at most ten passes, so a drag that does not take cannot loop forever.
        // Each pass drags the right word onto the first wrong position. For example, in [This, my,
        // menu, is] position 1 holds "my", so "is" is dragged onto it: removing index 3 and
        // inserting at 1 gives [This, is, my, menu].
        for (int attempt = 0; attempt < 10 && !SENTENCE.equals(currentOrder()); attempt++) {
            for (int position = 1; position < SENTENCE.size(); position++) {
                if (!SENTENCE.get(position).equals(words.getWord(position))) {
                    drag(wordView(SENTENCE.get(position)), wordView(words.getWord(position)));
                    // After one drag the positions have shifted, so the scan stops and the next
                    // pass compares against the new order.
                    break;
                }
            }
        }
        assertEquals(SENTENCE, currentOrder());

        session.module.get().findViewById(R.id.checkBtn).performClick();
        StudySession.advance(1000);

        assertEquals(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CORRECT), message());
        // Trimming makes the comparison ignore leading and trailing whitespace in the shown
        // answer.
        assertEquals("This is my menu",
                ((TextView) session.module.get().findViewById(R.id.answer)).getText().toString().trim());
        // The continue button is checked 3.5 seconds after the click in total (1000 plus 2500 ms).
        StudySession.advance(2500);
        assertEquals(View.VISIBLE, session.module.get().findViewById(R.id.continueBtn).getVisibility());
    }

    @Test
    public void aWordMovesInASentenceWithAPlacedWordTwice() throws Exception {
        // as the component sets a sentence up: "the" is in place twice
        words.removeAllViews();
        // Clearing both the child views and the word list before initSubViews lets the five-word
        // sentence replace the module's sentence fully; the second list names the placed words,
        // "the" twice.
        words.clearWords();
        words.initSubViews(Arrays.asList("the", "cat", "saw", "the", "dog"), R.layout.horizontal_sequencing_item,
                Arrays.asList("the", "the"));
        StudySession.settle();

        // The placed "the" words at 0 and 3 stay put, and the movable words [cat, saw, dog] in
        // slots 1, 2 and 4 become [saw, dog, cat]. That gives the asserted [the, saw, dog, the,
        // cat], not a plain remove-and-insert across the whole row.
        drag(wordView("cat"), wordView("dog"));
        assertEquals(Arrays.asList("the", "saw", "dog", "the", "cat"),
                Arrays.asList(words.getWord(0), words.getWord(1), words.getWord(2), words.getWord(3), words.getWord(4)));
    }

    /**
     * Only the first SENTENCE.size() positions are read, which is why the five-word test reads its
     * positions itself.
     */
    private List<String> currentOrder() {
        String[] order = new String[SENTENCE.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = words.getWord(i);
        }
        return Arrays.asList(order);
    }

    private String message() {
        return ((TextView) session.module.get().findViewById(R.id.multiquestion_message)).getText().toString();
    }

    private View wordView(String word) {
        return ScreensSession.findText(words, word);
    }

    /**
     * Drags a word by touch onto the place of another (onto itself: a touch), the events given to
     * the window as the screen gives them.
     */
    private static void drag(View word, View onto) throws InterruptedException {
        int[] from = new int[2];
        word.getLocationOnScreen(from);
        // The drag starts at the centre of the held word, in screen coordinates, matching the
        // coordinates dispatched to the root view.
        float fromX = from[0] + word.getWidth() / 2f;
        float fromY = from[1] + word.getHeight() / 2f;
        View window = word.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // aimed at the other word where it stands once this one is held (words tilted by a wrong check stand up)
        int[] to = new int[2];
        onto.getLocationOnScreen(to);
        // The target's location is read after ACTION_DOWN, and the drop point is one pixel inside
        // its left edge.
        float toX = to[0] + 1;
        float toY = to[1] + onto.getHeight() * 3 / 4f; // not level: a finger ends low on the word
        for (int step = 1; step <= 5; step++) {
            // Linear steps: move k is k/5 of the way, so the fifth lands exactly on (toX, toY).
            // For example, from x=100 to x=300 the moves go to 140, 180, 220, 260 and 300.
            float x = fromX + (toX - fromX) * step / 5;
            float y = fromY + (toY - fromY) * step / 5;
            // Event times run from down+20 to down+100 with the UP at down+120, so every event is
            // later than the one before.
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
            // the words take their new places between two moves of the finger
            StudySession.advance(200);
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, toY, 0));
        // Half a second plus a settle lets the drop finish before the caller reads the order.
        StudySession.advance(500);
        StudySession.settle();
    }
}
