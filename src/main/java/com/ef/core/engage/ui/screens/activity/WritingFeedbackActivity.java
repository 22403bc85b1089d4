/*
 * Shows a teacher's feedback on a writing task: lesson header, score stars, topic, notes and the
 * student's text with each correction marked in color. createView loads the Feedback record for
 * the activity id in the intent, fills the header, and runs one parser per paragraph of the first
 * prompt to build a single styled text. Each tapped correction span carries a running index into
 * teacherInputs, which holds every paragraph's teacher inputs in the same order.
 * CorrectionLinkMovementMethod stores the touch point so the correction popup can open there and
 * place its arrow under the finger.
 */
package com.ef.core.engage.ui.screens.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.core.datalayer.repository.data.WritingRecord;
import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.execution.constants.EngageConstants;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;
import com.ef.core.engage.ui.screens.fragment.WritingFragment;
import com.ef.core.engage.ui.screens.widget.TriangleView;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.efekta.baas.retrofit.model.request.WritingActivityAnswer.ParagraphComponent;
import com.ef.efekta.baas.retrofit.model.request.WritingActivityAnswer.Prompt;
import com.ef.efekta.baas.retrofit.model.request.WritingActivityAnswer.TeacherInput;
import com.ef.efekta.baas.retrofit.model.writing.Feedback;
import com.ef.efekta.baas.retrofit.model.writing.Status;
import com.ef.engage.common.ApplicationBlurbs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WritingFeedbackActivity extends BaseSimpleActivity implements PopupWindow.OnDismissListener {

  /**
   * Converts the feedback's last-modified time, which is in seconds, to the milliseconds that Date
   * and SimpleDateFormat expect.
   */
  private static final int MILLI_SECONDS_TIMES = 1000;

  @BindView(R.id.feedback_info_topic_content)
  TextView feedbackTopicContent;

  @BindView(R.id.feedback_info_topic_title)
  TextView feedbackTopicTitle;

  @BindView(R.id.feedback_info_notes_title)
  TextView feedbackNotesTitle;

  @BindView(R.id.feedback_info_notes_content)
  TextView feedbackNotesContent;

  @BindView(R.id.feedback_info_corrections_title)
  TextView feedbackCorrectionsTitle;

  @BindView(R.id.feedback_info_corrections_hint)
  TextView feedbackCorrectionsHint;

  @BindView(R.id.feedback_info_corrections_content)
  TextView feedbackCorrectionsContent;

  @BindView(R.id.lesson_info_score_number)
  TextView lessonScore;

  @BindView(R.id.lesson_info_number)
  TextView lessonNumber;

  @BindView(R.id.lesson_info_title)
  TextView lessonTitle;

  @BindView(R.id.retry_button)
  Button retryButton;

  @BindView(R.id.lesson_info_author)
  TextView lessonAuthor;

  @BindView(R.id.image_star_1)
  ImageView lessonStar1;

  @BindView(R.id.image_star_2)
  ImageView lessonStar2;

  @BindView(R.id.image_star_3)
  ImageView lessonStar3;

  @BindView(R.id.lesson_info_calender)
  TextView lessonCalender;

  @BindView(R.id.lesson_info_score_literal)
  TextView lessonScoreLiteral;

  /**
   * Created on the first tap and reused for every later tap; initCorrectionPopupWindow sets it up
   * again each time.
   */
  private PopupWindow correctionPopupWindow;
  /**
   * The complete corrections text from all paragraphs, separated by blank lines; onDismiss puts it
   * back into the view.
   */
  private SpannableStringBuilder spannableStringBuilder;
  /**
   * Global index shared by all parser instances. It increases once per clickable correction across
   * paragraphs, so the n-th span created matches teacherInputs.get(n) only if paragraphs are
   * parsed in the same order setTeacherInputs collects them.
   */
  private int currentClickableEventIndex = 0;
  /**
   * Raw screen coordinates of the last finger lift on the corrections text, written before the
   * span's onClick runs.
   */
  private int touchedX;
  private int touchedY;
  /**
   * Read from the intent; selects GapFillFeedbackParser instead of WritingFeedbackParser in
   * getParser.
   */
  private boolean fromGapFill;

  /**
   * Correction type codes as sent in TeacherInput.getType(). getCorrectionTypeBlurb maps each one
   * to a translated label, AS and RS also get a tap placeholder, and DD adds a strikethrough.
   */
  private static final String SPELLING = "SP";
  private static final String REMOVE_SPACE = "RS";
  private static final String WORD_ORDER = "WO";
  private static final String ADD_SPACE = "AS";
  private static final String AGREEMENT = "AG";
  private static final String POSSESSIVE = "PO";
  private static final String NEW_SENTENCE = "NS";
  private static final String VERB_TENSE = "VT";
  private static final String PLURAL = "PL";
  private static final String UNCLEAR_MEANING = "UM";
  private static final String SINGULAR = "SI";
  private static final String ARTICLE = "AR";
  private static final String COMBINE_SENTENCES = "CO";
  private static final String CAPITALISATION = "CC";
  private static final String DELETE = "DD";
  private static final String PREPOSITION = "PR";
  private static final String EXPRESSION_IDIOM = "EX";
  private static final String NO_SUCH_WORD = "NSW";
  private static final String PUNCTUATION = "PU";
  private static final String WORD_CHOICE = "WC";
  private static final String MISSING_WORD = "MW";

  /**
   * Flat list of all teacher inputs from the first prompt's paragraphs, indexed by
   * CorrectionClickEvent.index.
   */
  List<TeacherInput> teacherInputs = new ArrayList<>();
  private Feedback feedback;

  /**
   * Builds the "last modified" label. If the date is today, it shows e.g. "Today 14:05"; yesterday
   * gives the yesterday blurb with the time; otherwise it returns "MM/dd HH:mm" with a trailing
   * space. Both day checks compare yyyy-MM-dd strings in the default time zone and locale. Any
   * exception is printed and the empty string is returned.
   */
  private String getDateString() {
    String retVal = "";
    long mills = feedback.getLastModifiedTime() * MILLI_SECONDS_TIMES;
    String today = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_TODAY);
    String yesterday = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_YESTERDAY);
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      String lastModifiedDate = simpleDateFormat.format(mills);
      Date date = new Date(mills);
      Calendar cal = Calendar.getInstance();
      String todayDate = simpleDateFormat.format(cal.getTime());
      // Moves the calendar back one day so that the string for yesterday is formatted from the
      // same instance.
      cal.add(Calendar.DATE, -1);
      String yesterdayDate = simpleDateFormat.format(cal.getTime());
      final SimpleDateFormat shortDateFormat =
          new SimpleDateFormat("HH:mm", Locale.getDefault());
      String lastModifiedHourMinutes = shortDateFormat.format(date);
      if (lastModifiedDate.equals(todayDate)) {
        retVal = today + " " + lastModifiedHourMinutes;
      } else if (lastModifiedDate.equals(yesterdayDate)) {
        retVal = yesterday + " " + lastModifiedHourMinutes;
      } else {
        final SimpleDateFormat
            longDateFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        retVal = longDateFormat.format(date);
        retVal += " ";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return retVal;
  }

  /**
   * Shared state and span helpers for both parsers. It is an inner class so it can read activity
   * resources and advance currentClickableEventIndex. Each instance builds one paragraph into its
   * own spannableString, so the positions callers pass are offsets within that paragraph.
   */
  public abstract class AbstractWritingFeedbackParser {

    protected static final String LEFT_BRACKET = "{";
    protected static final String RIGHT_BRACKET = "}";
    protected static final String SPACE_HOLDER = "|";
    /**
     * Colors are looked up when the parser is constructed; getParser makes a new parser for every
     * paragraph.
     */
    private final int gray = getResources().getColor(R.color.grayColor);
    private final int black = getResources().getColor(R.color.blackColor);
    private final int red = getResources().getColor(R.color.sp_red);
    private final int green = getResources().getColor(R.color.sp_greenText);
    /**
     * The styled text for one paragraph. Only characters outside braces and space placeholders are
     * appended, so the braces never appear in the output.
     */
    protected SpannableStringBuilder spannableString = new SpannableStringBuilder("");

    // Space corrections get a visible placeholder so that there is something to tap
    protected int addSpaceHolderIfNeeded(String currentTeacherInputType) {
      if (isSpaceCorrection(currentTeacherInputType)) {
        spannableString.append(SPACE_HOLDER);
        return 1;
      }
      return 0;
    }

    /**
     * correctionIndex counts within this paragraph only. Each inner brace section uses one entry,
     * so the paragraph must have at least as many teacher inputs as inner sections.
     */
    protected String getCorrectionType(ParagraphComponent paragraphComponent,
                                       int correctionIndex) {
      return paragraphComponent.getTeacherInputs().get(correctionIndex).getType();
    }

    public abstract AbstractWritingFeedbackParser parseParagraph(ParagraphComponent
                                                                     paragraphComponent);

    public SpannableStringBuilder getParsedString() {
      return spannableString;
    }

    protected boolean isSpaceCorrection(String type) {
      return type.equals(ADD_SPACE) || type.equals(REMOVE_SPACE);
    }

    protected void setBlackText(int startPosition, int endPosition) {
      spannableString.setSpan(new ForegroundColorSpan(black), startPosition,
          endPosition,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The span stores the current global index and then advances it, linking this range to
     * teacherInputs at that position.
     */
    protected void setClickableText(int startPosition, int endPosition) {
      spannableString.setSpan(new CorrectionClickEvent(currentClickableEventIndex++),
          startPosition,
          endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    protected void setDeletingText(int startPosition, int endPosition) {
      spannableString.setSpan(new StrikethroughSpan(), startPosition, endPosition,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    protected void setGrayText(int startPosition, int endPosition) {
      spannableString.setSpan(new ForegroundColorSpan(gray), startPosition, endPosition,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    protected void setGreenText(int startPosition, int endPosition) {
      spannableString.setSpan(new ForegroundColorSpan(green), startPosition, endPosition,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    protected void setRedText(int startPosition, int endPosition) {
      spannableString
          .setSpan(new ForegroundColorSpan(red), startPosition, endPosition,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  /**
   * True when i is the index of the paragraph's last character.
   */
  private boolean isTouchEnd(int i, ParagraphComponent paragraphComponent) {
    return i == paragraphComponent.getText().length() - 1;
  }

  // Braces nest once: the outer level is the correct text, the inner level a mistake
  private class GapFillFeedbackParser extends AbstractWritingFeedbackParser {
    private static final int CORRECT_SECTION = 1;
    private static final int MISTAKE_SECTION = 2;

    @Override
    public AbstractWritingFeedbackParser parseParagraph(
        ParagraphComponent paragraphComponent) {
      int section = 0;
      int startPosition = 0;
      int endPosition = 0;
      int correctionIndex = 0;

      // startPosition and endPosition mark the pending range of appended text. They move together
      // after each brace, so each color covers exactly the text between two braces.
      for (int i = 0; i < paragraphComponent.getText().length(); i++) {
        String character = paragraphComponent.getText().substring(i, i + 1);
        if (character.equals(LEFT_BRACKET)) {
          section++;
          if (isInCorrectSection(section)) {
            setBlackText(startPosition, endPosition);
          } else if (isInMistakeSection(section)) {
            setGreenText(startPosition, endPosition);
            // For AS or RS, a placeholder is appended here and again at the closing brace, so an
            // empty space correction still spans tappable characters.
            int newEndPosition = addSpaceHolderIfNeeded(getCorrectionType(paragraphComponent,
                correctionIndex)) + endPosition;
            startPosition = endPosition;
            endPosition = newEndPosition;
            continue;
          }
        } else if (character.equals(RIGHT_BRACKET)) {
          if (isInMistakeSection(section)) {
            String correctionType =
                getCorrectionType(paragraphComponent, correctionIndex++);
            // Closing a mistake uses up one teacher input; its type decides whether a placeholder
            // is added and whether strikethrough applies.
            endPosition += addSpaceHolderIfNeeded(correctionType);
            setClickableText(startPosition, endPosition);
            setRedText(startPosition, endPosition);
            if (correctionType.equals(DELETE)) {
              setDeletingText(startPosition, endPosition);
            }
          } else if (isInCorrectSection(section)) {
            setGreenText(startPosition, endPosition);
          }
          section--;
        } else {
          spannableString.append(character);
          endPosition++;
          // Plain text after the last brace has no closing brace to color it, so the final
          // character paints the pending range black.
          if (isTouchEnd(i, paragraphComponent)) {
            setBlackText(startPosition, endPosition);
          }

          // Skips moving startPosition, so the pending range keeps growing until the next brace.
          continue;
        }
        startPosition = endPosition;
      }
      return this;
    }

    private boolean isInCorrectSection(int section) {
      return section == CORRECT_SECTION;
    }

    private boolean isInMistakeSection(int section) {
      return section == MISTAKE_SECTION;
    }
  }

  // Braces nest once: the outer level is the student's text, the inner level a correction
  private class WritingFeedbackParser extends AbstractWritingFeedbackParser {
    private static final int NORMAL_SECTION = 1;
    private static final int CORRECTION_SECTION = 2;

    /**
     * Everything in the paragraph, braces included, is appended as is and grayed over the whole
     * range starting at 0, which holds because the builder is fresh for each paragraph.
     */
    private void setNonAnswerColor(ParagraphComponent paragraphComponent) {
      spannableString.append(paragraphComponent.getText());
      setGrayText(0, paragraphComponent.getText().length());
    }

    private void parseAnswerText(ParagraphComponent paragraphComponent) {
      int section = 0;
      int startPosition = 0;
      int endPosition = 0;
      int correctionIndex = 0;

      for (int i = 0; i < paragraphComponent.getText().length(); i++) {
        String character = paragraphComponent.getText().substring(i, i + 1);
        if (character.equals(LEFT_BRACKET)) {
          section++;
          if (isInCorrectionSection(section)) {
            setBlackText(startPosition, endPosition);
            // Before entering a correction, the pending answer text is painted black, then the
            // range restarts at the correction, widened by a placeholder for space corrections.
            int newEndPosition = addSpaceHolderIfNeeded(getCorrectionType(paragraphComponent,
                correctionIndex)) + endPosition;
            startPosition = endPosition;
            endPosition = newEndPosition;
            continue;
          }
        } else if (character.equals(RIGHT_BRACKET)) {
          if (isInCorrectionSection(section)) {
            // Uses this paragraph's next teacher input. Together with setClickableText, this keeps
            // the local and global counters moving in step.
            String correctionType = getCorrectionType(paragraphComponent, correctionIndex++);
            endPosition += addSpaceHolderIfNeeded(correctionType);
            setClickableText(startPosition, endPosition);
            setRedText(startPosition, endPosition);
            if (correctionType.equals(DELETE)) {
              setDeletingText(startPosition, endPosition);
            }
          } else if (isInNormalSection(section)) {
            // Closing the outer section paints the answer text since the last inner brace black.
            setBlackText(startPosition, endPosition);
          }
          section--;
        } else {
          spannableString.append(character);
          endPosition++;
          continue;
        }
        startPosition = endPosition;
      }
    }

    @Override
    public AbstractWritingFeedbackParser parseParagraph(
        ParagraphComponent paragraphComponent) {
      // A paragraph that does not open with a brace is taken as non-answer text and shown wholly
      // in gray, with no clickable spans. Its teacher inputs are still collected, so the counter
      // skips past them to keep later indices in line.
      if (!paragraphComponent.getText().startsWith(LEFT_BRACKET)) {
        setNonAnswerColor(paragraphComponent);
        if (paragraphComponent.getTeacherInputs() != null) {
          currentClickableEventIndex += paragraphComponent.getTeacherInputs().size();
        }
      } else {
        parseAnswerText(paragraphComponent);
      }
      return this;
    }

    private boolean isInCorrectionSection(int section) {
      return section == CORRECTION_SECTION;
    }

    private boolean isInNormalSection(int section) {
      return section == NORMAL_SECTION;
    }
  }

  // Remembers where the user lifted the finger so the popup can be placed there
  private class CorrectionLinkMovementMethod extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        touchedX = Float.valueOf(event.getRawX()).intValue();
        touchedY = Float.valueOf(event.getRawY()).intValue();
      }

      return super.onTouchEvent(widget, buffer, event);
    }
  }

  /**
   * Clickable span for one correction. index points into teacherInputs and selects the type and
   * correction shown in the popup.
   */
  public class CorrectionClickEvent extends ClickableSpan {
    private static final String SPACE_AFTER_SPLIT = " ";
    private static final String CORRECT_TYPE_SPLIT = ":";
    private int index = -1;

    public CorrectionClickEvent(int index) {
      this.index = index;
    }

    /**
     * Builds the popup content from the teacher input at index and shows it at the touch point.
     * After the content is measured, the listener moves the arrow and the window. It is registered
     * before showAtLocation so it catches the first layout pass, and it removes itself so the
     * update runs once.
     */
    @Override
    public void onClick(View widget) {
      initCorrectionPopupWindow();
      LinearLayout layout =
          (LinearLayout) getLayoutInflater().inflate(R.layout.writing_feedback_correction_view,
              (ViewGroup) findViewById(android.R.id.content), false);
      final LinearLayout contentView = layout;
      final TriangleView triangleView = (TriangleView) layout.findViewById(R.id.triangleView);
      TextView textView = (TextView) layout.findViewById(R.id.textView);
      // An unknown or empty type gives an empty label, so the popup may show only the correction
      // text.
      String correctionsTypeText = getCorrectionTypeBlurb(teacherInputs.get(index).getType());
      textView
          .setText(getSpannableCorrection(correctionsTypeText, teacherInputs.get(index).getCorrection()));
      ViewTreeObserver vto = contentView.getViewTreeObserver();

      vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        private int width;
        private int height;

        @Override
        public void onGlobalLayout() {
          contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          width = contentView.getWidth();
          height = contentView.getHeight();
          LinearLayout.LayoutParams lp =
              (LinearLayout.LayoutParams) triangleView
                  .getLayoutParams();
          int padding = getResources().getDimensionPixelSize
              (R.dimen.writing_feedback_correction_padding);
          // leftMargin positions the arrow inside the popup so it sits under the touch, minus half
          // its width and the content padding.
          int halfTriangleWidth = triangleView.getWidth() / 2;
          // Near the right edge, the margin is pushed right by the amount the centred popup would
          // extend past the screen. Example: screen 1080, width 400, touchedX 1000 means an
          // overflow of 1000+200-1080=120, so the margin is 200+120-half-padding.
          if (touchedScreenRight()) {
            lp.leftMargin =
                width / 2 + (touchedX + width / 2 - Utils.getScreenWidth(WritingFeedbackActivity.this))
                    - halfTriangleWidth
                    - padding;
          } else if (touchedScreenLeft()) {
            lp.leftMargin = touchedX - halfTriangleWidth - padding;
          } else {
            // A centred popup puts the touch at its middle.
            lp.leftMargin = width / 2 - halfTriangleWidth - padding;
          }

          // Not enough room above the touch point: show the popup below it with the arrow on top
          if (touchedScreenTop()) {
            // Moving textView to the end puts the triangle above it; rotation 0 points it up at
            // the touch.
            contentView.removeView(textView);
            contentView.addView(textView);
            triangleView.setRotation(0);

            correctionPopupWindow.update(touchedX - width / 2, touchedY, width, height);
          } else {

            // Enough room above: the popup's bottom edge is placed at the touch point.
            correctionPopupWindow
                .update(touchedX - width / 2, touchedY - height, width, height);
          }
        }

        private boolean touchedScreenRight() {
          return touchedX + width / 2 > Utils.getScreenWidth(WritingFeedbackActivity.this);
        }

        private boolean touchedScreenLeft() {
          return touchedX - width / 2 < 0;
        }

        // The popup would not fit between the top of the screen and the touch point.
        private boolean touchedScreenTop() {
          return height > touchedY;
        }
      });
      correctionPopupWindow.setContentView(contentView);
      correctionPopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.TOP
          | Gravity.START, touchedX, touchedY);
    }

    /**
     * Colors correction spans with the paint's link color and no underline, while setRedText also
     * applies a red span to the same range.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(ds.linkColor);
      ds.setUnderlineText(false);
    }

    /**
     * Builds "type: correction" with the part after the colon in green, e.g. "Spelling" and "went"
     * give "Spelling: went" with ": went"'s text after the colon colored. An empty correction
     * returns just the type label.
     */
    private SpannableString getSpannableCorrection(String correctionType, String correctedWords) {
      if (TextUtils.isEmpty(correctedWords)) {
        return new SpannableString(correctionType);
      }
      final String text = correctionType + CORRECT_TYPE_SPLIT + SPACE_AFTER_SPLIT + correctedWords;
      SpannableString spannableString = new SpannableString(text);
      // Uses the first colon, so a colon inside the type label would move where the green starts.
      int startIndex = text.indexOf(CORRECT_TYPE_SPLIT);
      int endIndex = text.length();
      spannableString.setSpan(
          new ForegroundColorSpan(context.getResources()
              .getColor(R.color.green)
          ),
          startIndex + 1,
          endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      );
      return spannableString;
    }

    /**
     * Maps a type code to its translated label by exact match; null, empty or unlisted codes
     * return "".
     */
    private String getCorrectionTypeBlurb(final String correctionType) {
      if (!TextUtils.isEmpty(correctionType)) {
        if (correctionType.equals(AGREEMENT)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_AG);
        } else if (correctionType.equals(ARTICLE)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_AR);
        } else if (correctionType.equals(ADD_SPACE)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_AS);
        } else if (correctionType.equals(CAPITALISATION)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_CC);
        } else if (correctionType.equals(COMBINE_SENTENCES)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_CO);
        } else if (correctionType.equals(DELETE)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_DD);
        } else if (correctionType.equals(EXPRESSION_IDIOM)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_EX);
        } else if (correctionType.equals(MISSING_WORD)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_MW);
        } else if (correctionType.equals(NEW_SENTENCE)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_NS);
        } else if (correctionType.equals(NO_SUCH_WORD)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_NSW);
        } else if (correctionType.equals(PLURAL)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_PL);
        } else if (correctionType.equals(POSSESSIVE)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_PO);
        } else if (correctionType.equals(PREPOSITION)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_PR);
        } else if (correctionType.equals(PUNCTUATION)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_PU);
        } else if (correctionType.equals(REMOVE_SPACE)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_RS);
        } else if (correctionType.equals(SINGULAR)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_SI);
        } else if (correctionType.equals(SPELLING)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_SP);
        } else if (correctionType.equals(UNCLEAR_MEANING)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_UM);
        } else if (correctionType.equals(VERB_TENSE)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_VT);
        } else if (correctionType.equals(WORD_CHOICE)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_WC);
        } else if (correctionType.equals(WORD_ORDER)) {
          return Utils.getStaticTranslation(ApplicationBlurbs
              .BLURB_WRITING_FEEDBACK_CORRECTION_WO);
        }
      }
      return "";
    }
  }

  @Override
  protected void createView(Bundle savedInstanceState) {
    super.createView(savedInstanceState);
    setContentView(R.layout.activity_writing_feedback);
    initActionBar();
    ButterKnife.bind(this);
    initFeedback();
    initLessonInfo();
    setTeacherInputs();
  }

  /**
   * Replaces the default title with a custom view showing the translated teacher-feedback label,
   * and enables the up button that onOptionsItemSelected handles.
   */
  protected void initActionBar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar == null) return;
    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle("");
    final View actionBarCustomView = getLayoutInflater().inflate(R.layout
        .view_custom_actionbar_webview, null);

    TextView actionBarTitle = (TextView) actionBarCustomView.findViewById(R.id.titleTextView);
    actionBarTitle.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_TEACHER_FEEDBACK));

    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setCustomView(actionBarCustomView);
  }

  /**
   * Loads the record for the activity id from the intent; -1 is used when the extra is missing. If
   * no record comes back, feedback stays null, which initLessonInfo and setTeacherInputs then
   * dereference.
   */
  protected void initFeedback() {
    Intent intent = getIntent();
    int currentActivityId = intent.getIntExtra("Current_Activity_Id", -1);
    fromGapFill = intent.getBooleanExtra("From_Gap_FIll", false);
    List<Integer> activityIds = new ArrayList<>();
    activityIds.add(currentActivityId);
    List<WritingRecord> writingRecords = EFDroidApp.get().getDomainProvider()
        .getProgressService().getWritingRecords(activityIds);
    if (writingRecords != null && !writingRecords.isEmpty()) {
      feedback = writingRecords.get(0).getFeedback();
    }
  }

  /**
   * A new parser per call, so every paragraph starts with an empty builder and positions from 0.
   */
  private AbstractWritingFeedbackParser getParser() {
    return fromGapFill ? new GapFillFeedbackParser() : new WritingFeedbackParser();
  }

  /**
   * Fills the header and score, then builds the corrections text from the first prompt's
   * paragraphs in order, which sets the span indices that teacherInputs must follow.
   */
  private void initLessonInfo() {
    lessonNumber.setText(feedback.getMainTitle());
    lessonTitle.setText(feedback.getSubTitle());
    lessonAuthor.setText(feedback.getTeacher());
    lessonCalender.setText(getDateString());
    lessonScore.setText(String.valueOf(feedback.getOverview().getScore()));
    setProgressResult(EngageConstants.scoreToStars(feedback.getOverview().getScore()));
    // Only a tap on the right-hand drawable of the label opens the info popup
    lessonScoreLiteral.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          // Compares the raw screen x against the view's right edge minus its right padding, where
          // the compound drawable sits.
          if (event.getRawX() >= lessonScoreLiteral.getRight() - lessonScoreLiteral.getTotalPaddingRight()) {
            showScoreStarInfoPopup();
          }
        }
        // Returns true for every event, so the label consumes all touches.
        return true;
      }
    });

    feedbackTopicTitle.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_TOPIC));
    feedbackTopicContent.setText(feedback.getTopic().getTopicDescription());
    feedbackNotesTitle.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_TEACHER_NOTE));
    feedbackNotesContent.setText(feedback.getOverview().getTeacherNotes());
    feedbackCorrectionsTitle.setText(
        Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CORRECTION));
    feedbackCorrectionsHint.setText(
        "Hint: tap red words to see the teacher corrections.");
    spannableStringBuilder = new SpannableStringBuilder();
    List<Prompt> prompts = feedback.getPrompts();
    for (ParagraphComponent paragraphComponent : prompts.get(0).getParagraphes()) {
      spannableStringBuilder.append(getParser().parseParagraph(paragraphComponent).getParsedString());
      spannableStringBuilder.append("\n\n");
    }
    feedbackCorrectionsContent.setText(spannableStringBuilder);
    feedbackCorrectionsContent.setMovementMethod(new CorrectionLinkMovementMethod());
    retryButton.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_RETRY));
    // Retry is shown only when the feedback status is NotPassed.
    retryButton.setVisibility(feedback.getStatus() == Status.NotPassed ? View.VISIBLE : View.GONE);
  }

  @OnClick(R.id.retry_button)
  void onClick(View view) {
    setResult(WritingFragment.WRITING_RESULT);
    finish();
  }

  @Override
  public void onDismiss() {
    feedbackCorrectionsContent.setText(spannableStringBuilder);
  }

  /**
   * Collects inputs in paragraph order, skipping paragraphs with null inputs, which keeps the same
   * order the parsers use to number spans.
   */
  private void setTeacherInputs() {
    List<Prompt> prompts = feedback.getPrompts();
    for (ParagraphComponent paragraphComponent : prompts.get(0).getParagraphes()) {
      if (paragraphComponent.getTeacherInputs() != null) {
        teacherInputs.addAll(paragraphComponent.getTeacherInputs());
      }
    }
  }

  /**
   * Rebuilds the corrections text the same way as initLessonInfo. currentClickableEventIndex is
   * not reset here, so new spans continue numbering from where the last build stopped.
   */
  private void setWritingFeedback() {
    spannableStringBuilder = new SpannableStringBuilder();
    List<Prompt> prompts = feedback.getPrompts();
    for (ParagraphComponent paragraphComponent : prompts.get(0).getParagraphes()) {

      spannableStringBuilder.append(getParser().parseParagraph(paragraphComponent).getParsedString());
      spannableStringBuilder.append("\n\n");
    }
    feedbackCorrectionsContent.setText(spannableStringBuilder);
    feedbackCorrectionsContent.setMovementMethod(new CorrectionLinkMovementMethod());
  }

  /**
   * Focusable, outside-touchable and with a transparent background, so taps outside close the
   * popup, and onDismiss then runs through this activity.
   */
  private void initCorrectionPopupWindow() {
    if (correctionPopupWindow == null) {
      correctionPopupWindow = new PopupWindow();
    }
    correctionPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    correctionPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    correctionPopupWindow.setFocusable(true);
    correctionPopupWindow.setOutsideTouchable(true);
    correctionPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    correctionPopupWindow.setAnimationStyle(R.style.WritingFeedbackCorrectionPopupWindowAnimation);
    correctionPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    correctionPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    correctionPopupWindow.setOnDismissListener(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      default:
        return false;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Fills the first n of the three stars; any value outside 1–3 leaves all three images unchanged.
   */
  public void setProgressResult(int stars) {
    switch (stars){
      case 1 :
        lessonStar1.setImageResource(R.drawable.ic_star_celebration);
        break;
      case 2 :
        lessonStar1.setImageResource(R.drawable.ic_star_celebration);
        lessonStar2.setImageResource(R.drawable.ic_star_celebration);
        break;
      case 3 :
        lessonStar1.setImageResource(R.drawable.ic_star_celebration);
        lessonStar2.setImageResource(R.drawable.ic_star_celebration);
        lessonStar3.setImageResource(R.drawable.ic_star_celebration);
    }
  }

  /**
   * Shows the rating-info layout in a one-button dialog with a translated label and no button
   * listener.
   */
  public void showScoreStarInfoPopup() {
    View customView = LayoutInflater.from(this).inflate(R.layout.view_score_rating_info, null);
    showCustomDialogWithOneButton(customView,Utils.getStaticTranslation(ApplicationBlurbs.BLURB_GOT_IT),null);
  }
}
