/*
 * Shows a text whose gaps the learner fills, keeping the text between gaps and the current answers
 * as parallel lists parsed by setDataSource. Every change goes through setAnswer, which re-renders
 * the spanned text, restarts the idle timer, and then tells the observer about first-time right
 * answers, progress and whether all answers are acceptable. render rebuilds the whole text each
 * time. It attaches a clickable span to each gap that opens either an option popup or an editor
 * dialog, and records where each gap starts for the line queries used by hints. At most one popup
 * or dialog is open at a time; it and the idle timer are dropped when the view leaves its window
 * or the data is reset.
 */
package com.ef.core.engage.ui.screens.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.listener.AnswerCorrectionChecker;
import com.ef.core.engage.ui.viewmodels.listener.AnswerResultObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text with gaps to fill. An empty gap is written in the text as a run of five or more underscores
 * (or as "{}"); a gap with an answer as the answer in braces ("I _____ to school." and
 * "I {} to school." have one empty gap, "I {go} to school." the same gap answered), which is also
 * how getFormattedFullText writes the answers.
 * <p>
 * A gap is filled by tapping it: with {@link InputStyle#POPUP_WINDOW} from a list of its options
 * (plus an entry that empties it), with {@link InputStyle#EDITOR_TEXT} by typing into a dialog
 * that refuses more words than the word limit. With options, the answers are judged
 * ("error correction"): right ones turn green, wrong ones red, and after a while without an
 * answer the observer is told so it can offer a hint at the first line with a gap not yet right.
 * The observer is also told how many gaps are answered and right, and whether all are
 * acceptable: judged right, or (free form) all filled.
 */
public class GapFillTextView extends TextView {

    public enum InputStyle {
        POPUP_WINDOW,
        EDITOR_TEXT
    }

    /**
     * Group 1 is the text inside braces and is null for an underscore run; "I {go} to _____ now"
     * gives the parts ["I ", " to ", " now"] and the answers ["go", ""].
     */
    private static final Pattern GAP_PATTERN = Pattern.compile("\\{([^{}]*)\\}|_{5,}");
    private static final String LEFT_BRACKET = "{";
    private static final String RIGHT_BRACKET = "}";
    /**
     * Ten non-breaking spaces, so an empty gap still has width to underline and tap and is not
     * split across lines.
     */
    private static final String EMPTY_GAP = "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0";
    /**
     * Milliseconds without an answer before onIdleState fires: 10 s.
     */
    private static final long IDLE_DELAY = 10000L;

    /**
     * Bound to the main looper, so onIdleState always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable idleTask = new Runnable() {
        @Override
        public void run() {
            if (answerResultObserver != null) {
                answerResultObserver.onIdleState();
            }
        }
    };

    private final int colourCorrect;
    private final int colourIncorrect;
    /**
     * The text colour at construction; gaps are drawn in it rather than in the default link
     * colour.
     */
    private final int colourGap;

    private InputStyle inputStyle = InputStyle.POPUP_WINDOW;
    private AnswerCorrectionChecker answerCorrectionChecker;
    private AnswerResultObserver answerResultObserver;

    /** Text between the gaps: one more part than there are gaps. */
    private final List<String> textParts = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();
    /**
     * Per gap, whether it has ever been judged right, so onAnswerCorrectForFirstTime fires at most
     * once per gap; the flag stays set when a right answer is later changed.
     */
    private final List<Boolean> everCorrect = new ArrayList<>();
    /**
     * Element i is the String[] of gap i's choices; the list is empty when answers are typed.
     */
    private List<?> options = Collections.emptyList();
    /** Where each gap starts in the shown text, to find its line. */
    private final List<Integer> gapStarts = new ArrayList<>();

    private String deletionString = "";
    private String editorHint = "";
    private String editorWarningMsg = "";
    private String editorConfirmText = "";
    /**
     * Zero or a negative value means no limit.
     */
    private int wordCountMaxLimitation;
    private boolean reviewMode;
    private ListPopupWindow optionsPopup;
    private Dialog editorDialog;

    public GapFillTextView(Context context) {
        this(context, null);
    }

    public GapFillTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colourCorrect = getResources().getColor(R.color.multichoice_correct);
        colourIncorrect = getResources().getColor(R.color.multichoice_incorrect);
        colourGap = getCurrentTextColor();
        // LinkMovementMethod routes taps to the gaps' ClickableSpans; the transparent highlight
        // hides the selection it would otherwise draw over a tapped gap.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    // ------------------------------------------------------------------ set-up

    public void setInputStyle(InputStyle inputStyle) {
        this.inputStyle = inputStyle;
    }

    public void setAnswerCorrectionChecker(AnswerCorrectionChecker answerCorrectionChecker) {
        this.answerCorrectionChecker = answerCorrectionChecker;
    }

    /**
     * An observer set after the text is told at once whether the answers are acceptable (a text
     * without gaps is).
     */
    public void setAnswerResultObserver(AnswerResultObserver answerResultObserver) {
        this.answerResultObserver = answerResultObserver;
        // Nothing is reported while no text is set (textParts is empty only before setDataSource
        // or after resetState) or in review mode.
        if (answerResultObserver != null && !textParts.isEmpty() && !reviewMode) {
            answerResultObserver.onHandleAllAnswerCorrect(areAllAnswersAccepted());
        }
    }

    public void setDeletionString(String deletionString) {
        this.deletionString = deletionString;
    }

    public void setEditorHint(String editorHint) {
        this.editorHint = editorHint;
    }

    public void setEditorWarningMsg(String editorWarningMsg) {
        this.editorWarningMsg = editorWarningMsg;
    }

    public void setEditorConfirmText(String editorConfirmText) {
        this.editorConfirmText = editorConfirmText;
    }

    /**
     * Most words one typed answer may have; 0 for no limit.
     */
    public void setWordCountMaxLimitation(int wordCountMaxLimitation) {
        this.wordCountMaxLimitation = wordCountMaxLimitation;
    }

    public boolean isReviewMode() {
        return reviewMode;
    }

    /**
     * In review mode the answers are shown and cannot be changed.
     */
    public void setReviewMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
        // Re-rendered because review mode drops the gaps' click spans.
        render();
    }

    public boolean isErrorCorrectionEnabled() {
        return inputStyle == InputStyle.POPUP_WINDOW;
    }

    /**
     * Shows the text with its gaps; options.get(i) (a String[]) are the choices of gap i, and a
     * text typed freely has no options.
     *
     * @throws IllegalArgumentException when the gaps to be chosen from and the option lists differ
     *                                  in number
     */
    public void setDataSource(List<?> options, String text) {
        List<String> parts = new ArrayList<>();
        List<String> given = new ArrayList<>();
        // A null text is parsed as empty, which gives one empty part and no gaps.
        Matcher matcher = GAP_PATTERN.matcher(text == null ? "" : text);
        int last = 0;
        while (matcher.find()) {
            parts.add(text.substring(last, matcher.start()));
            given.add(matcher.group(1) != null ? matcher.group(1) : "");
            last = matcher.end();
        }
        // Text after the last gap, so parts always has one more entry than given.
        parts.add(text == null ? "" : text.substring(last));
        // Checked before any field changes, so a mismatch leaves the current text and answers as
        // they were. A null or empty options list skips the check, and then no gap opens a popup.
        if (inputStyle == InputStyle.POPUP_WINDOW && options != null && !options.isEmpty()
                && options.size() != given.size()) {
            throw new IllegalArgumentException("The text has " + given.size() + " gaps but "
                    + options.size() + " option lists are given");
        }

        // Open inputs refer to gap indices of the old text, so they are closed first.
        dismissInputs();
        this.options = options != null ? options : Collections.emptyList();
        textParts.clear();
        textParts.addAll(parts);
        answers.clear();
        answers.addAll(given);
        everCorrect.clear();
        // Answers already given right in the text count as ever right, so they raise no first-time
        // event later.
        for (int i = 0; i < given.size(); i++) {
            everCorrect.add(isJudgedCorrect(i));
        }
        render();
        rescheduleHintTask();
        if (answerResultObserver != null && !reviewMode) {
            answerResultObserver.onHandleAllAnswerCorrect(areAllAnswersAccepted());
        }
    }

    /**
     * Forgets the text, the answers and any open input; review mode ends.
     */
    public void resetState() {
        // textParts is left empty, so setAnswerResultObserver reports nothing until new data is
        // set.
        dismissInputs();
        handler.removeCallbacks(idleTask);
        textParts.clear();
        answers.clear();
        everCorrect.clear();
        gapStarts.clear();
        options = Collections.emptyList();
        reviewMode = false;
        setText("");
    }

    // ------------------------------------------------------------------ answers

    /**
     * How many gaps hold their right answer.
     */
    public int retrieveCorrectAnswers() {
        // Zero without a checker or without gaps; the checker is handed a copy, so it cannot
        // change the answers.
        if (answerCorrectionChecker == null || answers.isEmpty()) {
            return 0;
        }
        return answerCorrectionChecker.retrieveCorrectAnswers(new ArrayList<>(answers));
    }

    /**
     * The text with every gap's answer in braces, as it is submitted.
     */
    public String getFormattedFullText() {
        // Every empty gap is written as "{}" whatever its original form; the parts ["I ", " to ",
        // " now"] with the answers ["go", ""] give "I {go} to {} now".
        StringBuilder text = new StringBuilder(textParts.isEmpty() ? "" : textParts.get(0));
        for (int i = 0; i < answers.size(); i++) {
            text.append(LEFT_BRACKET).append(answers.get(i)).append(RIGHT_BRACKET).append(textParts.get(i + 1));
        }
        return text.toString();
    }

    private boolean isJudgedCorrect(int gapIndex) {
        String answer = answers.get(gapIndex);
        // An empty answer is never right, and typed answers are never judged.
        return isErrorCorrectionEnabled() && answerCorrectionChecker != null && !answer.isEmpty()
                && answerCorrectionChecker.isAnswerCorrect(gapIndex, answer);
    }

    private boolean areAllAnswersAccepted() {
        for (String answer : answers) {
            // An answer made only of spaces counts as missing in every mode.
            if (answer.trim().isEmpty()) {
                return false;
            }
        }
        // Free-form answers, or a text with no gaps, are accepted once all gaps are filled. Judged
        // answers also need the checker's approval, so without a checker they are never all
        // accepted.
        if (!isErrorCorrectionEnabled() || answers.isEmpty()) {
            return true;
        }
        return answerCorrectionChecker != null && answerCorrectionChecker.allAnswerCorrect(new ArrayList<>(answers));
    }

    private void setAnswer(int gapIndex, String answer) {
        // Rendering comes before the observer calls, so the new colours are already shown when the
        // observer is told.
        answers.set(gapIndex, answer);
        render();
        rescheduleHintTask();
        if (answerResultObserver == null) {
            return;
        }
        // The first-time event comes before onAnswerSelected, and both report the same count of
        // right gaps.
        if (isJudgedCorrect(gapIndex) && !everCorrect.get(gapIndex)) {
            everCorrect.set(gapIndex, true);
            answerResultObserver.onAnswerCorrectForFirstTime(retrieveCorrectAnswers());
        }
        // Counts the non-empty answers; ["go", "", "is"] reports 2 selected of 3.
        int selected = 0;
        for (String given : answers) {
            if (!given.isEmpty()) {
                selected++;
            }
        }
        answerResultObserver.onAnswerSelected(retrieveCorrectAnswers(), selected, answers.size());
        answerResultObserver.onHandleAllAnswerCorrect(areAllAnswersAccepted());
    }

    // ------------------------------------------------------------------ hints and lines

    /**
     * Starts the wait for an answer again; when it runs out the observer hears onIdleState.
     * Only while answers are judged.
     */
    public void rescheduleHintTask() {
        // Removing first keeps at most one idle task queued; the task is not restarted in
        // free-form mode, in review mode or without gaps.
        handler.removeCallbacks(idleTask);
        if (isErrorCorrectionEnabled() && !reviewMode && !answers.isEmpty()) {
            handler.postDelayed(idleTask, IDLE_DELAY);
        }
    }

    /**
     * The line of the first gap that does not hold its right answer, or -1 when all do.
     */
    public int getHintLineIndex() {
        Layout layout = getLayout();
        for (int i = 0; i < answers.size(); i++) {
            if (!isJudgedCorrect(i)) {
                return layout != null ? layout.getLineForOffset(gapStarts.get(i)) : 0;
            }
        }
        return -1;
    }

    public int getFirstVisibleLineNumber() {
        Layout layout = getLayout();
        // The line at the top of the scrolled content, or 0 before layout.
        return layout == null ? 0 : layout.getLineForVertical(getScrollY());
    }

    public int getLastVisibleLineNumber() {
        Layout layout = getLayout();
        if (layout == null) {
            return 0;
        }
        // The bottom of the visible content in layout coordinates: the scroll offset plus the
        // height left after padding.
        int bottom = getScrollY() + getHeight() - getTotalPaddingTop() - getTotalPaddingBottom();
        return layout.getLineForVertical(bottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending idle callback and closes any popup or dialog still tied to this view's
        // window.
        handler.removeCallbacks(idleTask);
        dismissInputs();
    }

    // ------------------------------------------------------------------ showing

    private void render() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Offsets shift whenever an answer's length changes, so the starts are recomputed on every
        // render.
        gapStarts.clear();
        for (int i = 0; i < answers.size(); i++) {
            builder.append(textParts.get(i));
            int start = builder.length();
            gapStarts.add(start);
            String answer = answers.get(i);
            builder.append(answer.isEmpty() ? EMPTY_GAP : answer);
            int end = builder.length();
            // Review mode adds no click span, so its gaps cannot be tapped.
            if (!reviewMode) {
                builder.setSpan(new GapSpan(i), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The right or wrong colour goes only on answered gaps, and only in option mode with a
            // checker; empty gaps keep the plain gap colour.
            if (isErrorCorrectionEnabled() && !answer.isEmpty() && answerCorrectionChecker != null) {
                int colour = isJudgedCorrect(i) ? colourCorrect : colourIncorrect;
                builder.setSpan(new ForegroundColorSpan(colour), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!textParts.isEmpty()) {
            builder.append(textParts.get(textParts.size() - 1));
        }
        setText(builder);
    }

    private class GapSpan extends ClickableSpan {
        private final int gapIndex;

        GapSpan(int gapIndex) {
            this.gapIndex = gapIndex;
        }

        @Override
        public void onClick(View widget) {
            onGapClicked(gapIndex);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Replaces the default link look, so gaps are underlined in the normal text colour.
            paint.setUnderlineText(true);
            paint.setColor(colourGap);
        }
    }

    private void onGapClicked(int gapIndex) {
        if (reviewMode) {
            return;
        }
        // A tap counts as activity, so the idle wait starts again.
        rescheduleHintTask();
        if (inputStyle == InputStyle.EDITOR_TEXT) {
            showEditor(gapIndex);
        } else if (gapIndex < options.size()) {
            showOptions(gapIndex);
        }
    }

    /**
     * Keeps at most one popup or dialog open at a time.
     */
    private void dismissInputs() {
        if (optionsPopup != null) {
            optionsPopup.dismiss();
            optionsPopup = null;
        }
        if (editorDialog != null) {
            editorDialog.dismiss();
            editorDialog = null;
        }
    }

    /**
     * The gap's options, and below them, when the gap is answered, the entry that empties it.
     */
    private void showOptions(final int gapIndex) {
        dismissInputs();
        final List<String> items = new ArrayList<>();
        Collections.addAll(items, (String[]) options.get(gapIndex));
        // The deletion entry is appended last only when there is something to empty. The last row
        // is therefore the deletion exactly when canDelete holds, even if deletionString matches
        // one of the options.
        final boolean canDelete = !answers.get(gapIndex).isEmpty();
        if (canDelete) {
            items.add(deletionString);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.view_text_center,
                R.id.text, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Only the deletion row shows the delete icon; row views are recycled, so every
                // row sets the icon's visibility.
                boolean deletion = canDelete && position == items.size() - 1;
                view.findViewById(R.id.image_delete).setVisibility(deletion ? VISIBLE : GONE);
                return view;
            }
        };
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAdapter(adapter);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            optionsPopup = null;
            boolean deletion = canDelete && position == items.size() - 1;
            // The deletion entry sets the answer to the empty string, which shows the gap empty
            // again.
            setAnswer(gapIndex, deletion ? "" : items.get(position));
        });
        optionsPopup = popup;
        popup.show();
    }

    /**
     * A dialog to type the gap's answer; OK is refused while the answer has more words than
     * allowed.
     */
    private void showEditor(final int gapIndex) {
        dismissInputs();
        View form = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_gapfill_form, null, false);
        final EditText editor = (EditText) form.findViewById(R.id.editor_box);
        final TextView warning = (TextView) form.findViewById(R.id.word_limit_message);
        final Button ok = (Button) form.findViewById(R.id.button_ok);
        editor.setHint(editorHint);
        // Pre-filled with the current answer, with the cursor placed at its end.
        editor.setText(answers.get(gapIndex));
        editor.setSelection(editor.getText().length());
        warning.setText(editorWarningMsg);
        // INVISIBLE rather than GONE, so the dialog keeps its size as the warning is shown and
        // hidden.
        warning.setVisibility(INVISIBLE);
        ok.setText(editorConfirmText);
        // The watcher is added after the text is set, so the pre-filled answer is not checked
        // until the first edit; the OK handler checks again.
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean tooLong = isOverWordLimit(s.toString());
                warning.setVisibility(tooLong ? VISIBLE : INVISIBLE);
                ok.setEnabled(!tooLong);
            }
        });

        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(form);
        ok.setOnClickListener(v -> {
            // Trimmed before the check; an empty result empties the gap.
            String typed = editor.getText().toString().trim();
            if (isOverWordLimit(typed)) {
                return;
            }
            dialog.dismiss();
            editorDialog = null;
            setAnswer(gapIndex, typed);
        });
        editorDialog = dialog;
        dialog.show();
    }

    private boolean isOverWordLimit(String text) {
        // With a limit of 3, a text counted as 4 words gives true; a limit of 0 turns the check
        // off.
        return wordCountMaxLimitation > 0 && Utils.countWordsFromInputText(text) > wordCountMaxLimitation;
    }
}
