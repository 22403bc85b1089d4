/*
 * Wraps an EditText and a counter label and checks the entered text against a word range on every
 * edit and whenever the editor gains focus. Both paths run handleInputText, which counts the
 * words, sets validInput and colours the counter. It also highlights text beyond the maximum and
 * reports progress and limit hits to an optional listener. The static format strings must be set
 * through setFormattedWordsPrefix before any instance is built, because the constructor formats
 * the counter with them. setLimit must supply a valid range before any checking happens.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.utils.Utils;

public class EditorCounter extends RelativeLayout implements View.OnFocusChangeListener {
    /**
     * Callbacks fire from handleInputText on each check; onTextChanging receives the current word
     * count and a completion percentage from 0 to 100.
     */
    interface InputTextChangingEventListener {
        public void onTextChanging(int previousWordCounter, int completionPercentage);

        public void onHitUpperLimitation();

        public void onHitLowerLimitation();
    }

    /**
     * Static, so every EditorCounter shares the same pair; formattedWords is used for counts above
     * 1, formattedWord for 0 and 1.
     */
    private static String formattedWords;
    private static String formattedWord;
    private TextWatcher textWatcher;
    private boolean validInput;
    /**
     * A single span instance is reused, so calling setSpan again moves the highlight instead of
     * stacking spans.
     */
    private BackgroundColorSpan backgroundColorSpan;
    /**
     * Character offset in the text where the first word beyond maxWords begins, as returned by
     * Utils.countExceededTextStart.
     */
    private int exceededTextStart = 0;

    @BindView(R.id.editor_text)
    EditText editText;
    @BindView(R.id.counter)
    TextView textView;

    private InputTextChangingEventListener eventListener;

    //maximum words allowed
    private int maxWords = -1;
    //minimum words required limitation
    private int minWords = -1;

    public EditorCounter(Context context) {
        this(context, null);
    }

    public EditorCounter(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundColorSpan = new BackgroundColorSpan(getResources().getColor(R.color.multichoice_incorrect));

        LayoutInflater.from(context).inflate(R.layout.view_editor_countor, this, true);
        setBackground(context.getResources().getDrawable(android.R.drawable.editbox_background_normal));
        // Binding must follow the inflate call, because editText and textView are used just below
        // and only exist once the layout is in place.
        ButterKnife.bind(this);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                handleInputText(text);
            }
        };

        //register the text watcher
        editText.addTextChangedListener(textWatcher);
        //reset text view output
        textView.setText(String.format(formattedWord, 0));
        //set on focus change listener
        editText.setOnFocusChangeListener(this);
    }

    private void handleInputText(String text) {
        textView.setTextColor(getResources().getColor(R.color.sp_grey));
        // Until setLimit gives maxWords above 0, minWords of 0 or more and minWords no larger than
        // maxWords, only the colour is reset; validInput and the label keep their old values.
        if (minWords < 0 || maxWords <= 0 || maxWords < minWords) {
            return;
        }

        if (text.length() > 0) {
            int wordsCount = Utils.countWordsFromInputText(text);

            if (wordsCount < minWords || wordsCount > maxWords) {
                validInput = false;
            } else {
                validInput = true;
            }

            if (wordsCount > maxWords) {
                textView.setTextColor(getResources().getColor(R.color.multichoice_incorrect));
                // The highlight runs from the first excess character to the end of the current
                // text, e.g. with maxWords 3 and "a b c d e" it covers "d e".
                exceededTextStart = Utils.countExceededTextStart(text, maxWords);
                int endText = editText.getText().length();
                editText.getText().setSpan(backgroundColorSpan,
                        exceededTextStart, endText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //hit the limit,
                if (eventListener != null) {
                    eventListener.onHitUpperLimitation();
                }
            } else {
                // Removing the span when back within the maximum clears any earlier highlight;
                // this is harmless if the span was never attached.
                editText.getText().removeSpan(backgroundColorSpan);
                if (wordsCount < minWords) {
                    textView.setTextColor(getResources().getColor(R.color.sp_grey));
                    //hit the limit
                    if (eventListener != null) {
                        eventListener.onHitLowerLimitation();
                    }
                } else if (wordsCount <= maxWords && wordsCount >= minWords) {
                    textView.setTextColor(getResources().getColor(R.color.sp_greenText));
                }
            }

            // without a minimum, any input counts as complete
            int completionPercentage = minWords > 0 ? Math.min((wordsCount * 100) / minWords, 100) : 100;
            // With minWords 50, 20 words give 40, and 80 words give 160, which is capped at 100.
            if (eventListener != null) {
                eventListener.onTextChanging(wordsCount, completionPercentage);
            }

            if (wordsCount <= 1) {
                textView.setText(String.format(formattedWord, wordsCount));
            } else {
                textView.setText(String.format(formattedWords, wordsCount));
            }
        } else {
            // Empty text is always invalid, even when minWords is 0, and progress is reported as 0
            // rather than 100.
            validInput = false;
            //update counter
            textView.setText(String.format(formattedWord, 0));

            if (eventListener != null) {
                if (minWords > 0) {
                    eventListener.onHitLowerLimitation();
                }
                eventListener.onTextChanging(0, 0);
            }
        }
    }

    /**
     * Call this before constructing any EditorCounter; the values apply to all instances.
     */
    public static void setFormattedWordsPrefix(String formattedWords, String formattedWord) {
        EditorCounter.formattedWords = formattedWords;
        EditorCounter.formattedWord = formattedWord;
    }

    public void enableEditing(boolean enable) {
        editText.setEnabled(enable);
    }

    public String getTextContent() {
        String text = editText.getText().toString();
        return text;
    }

    /**
     * Reflects the last check only; it is false until text has been checked within limits.
     */
    public boolean hasValidInput() {
        return this.validInput;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Checking on focus gain refreshes the counter for text set before setLimit or
        // setEventListener was called.
        if (hasFocus) {
            //handle the view content immediately.
            String text = editText.getText().toString();
            handleInputText(text);
        }
    }

    public void setEventListener(InputTextChangingEventListener listener) {
        this.eventListener = listener;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * The maximum comes first; current text is not re-checked until the next edit or focus gain.
     */
    public void setLimit(int maxWords, int minWords) {
        this.maxWords = maxWords;
        this.minWords = minWords;
    }

    public void setTextContent(String text) {
        // setText fires the text watcher, so the new content is checked at once.
        editText.setText(text);
    }
}
