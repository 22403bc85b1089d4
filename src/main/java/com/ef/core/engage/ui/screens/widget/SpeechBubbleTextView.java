/*
 * Text view that paints a speech bubble behind its text: a body whose left and right sides bulge
 * out as curves, with a small triangular arrow at the bottom center. The bubble color is taken
 * from the view's background, which the constructors then swap for transparent. On the first draw,
 * onDraw takes the measured size and derives arrow sizes in PartialLength and shape points in
 * ControlPoints. It then shifts the text with top padding and caches the path. Later draws reuse
 * that path, so size changes after the first draw do not reshape the bubble.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SpeechBubbleTextView extends TextView {

    /**
     * Arrow height as a share of the view height; arrow width and side inset as shares of the view
     * width.
     */
    private static float ARROW_HEIGHT_RATIO = 0.20f;
    private static float ARROW_WIDTH_RATIO = 0.15f;
    private static float EDGE_LENGTH_RATIO = 0.15f;

    private float canvasWidth;
    private float canvasHeight;
    private Paint backgroundPaint;
    private Path backgroundPath;

    public SpeechBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializePaints();
    }

    public SpeechBubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializePaints();
    }

    // place the text vertically centered within the bubble body
    private void setTextPosition(ControlPoints cPs) {
        TextPaint textPaint = getPaint();
        float textHeight = textPaint.descent() - textPaint.ascent();
        PointF textPoint = new PointF();
        textPoint.x = canvasWidth / 2;
        // Half the body height (view height minus arrow); the top padding puts the text line's
        // middle there, e.g. body bottom 80 and text height 20 give top padding 30.
        textPoint.y = (cPs.textBoxLowerLeftCorner.y / 2);
        setGravity(Gravity.TOP | Gravity.LEFT);
        setPadding(getPaddingLeft(), (int) (textPoint.y - textHeight / 2), getPaddingRight(), 0);
    }

    private void initializePaints() {
        // The XML background must be a ColorDrawable or this cast fails; its color becomes the
        // bubble fill, and the view's own background is cleared so only the bubble shape shows.
        ColorDrawable colorBg = (ColorDrawable) getBackground();
        setBackground(new ColorDrawable(Color.TRANSPARENT));

        backgroundPaint = new Paint();
        backgroundPaint.setColor(colorBg.getColor());
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (backgroundPath == null) {
            canvasWidth = getMeasuredWidth();
            canvasHeight = getMeasuredHeight();
            PartialLength pL = new PartialLength(canvasWidth, canvasHeight);
            ControlPoints cPs = new ControlPoints(pL);
            setTextPosition(cPs);
            backgroundPath = generatePath(cPs);
        }
        canvas.drawPath(backgroundPath, backgroundPaint);
        super.onDraw(canvas);
    }

    private Path generatePath(ControlPoints cPs) {
        Path path = new Path();

        // Starts at the lower left inset corner, curves out to the left edge middle and back in to
        // the upper left corner, runs straight along the top, mirrors the curves down the right
        // side, then follows the bottom through the arrow and ends back at the start.
        path.moveTo(cPs.lowerLeftCorner.x, cPs.lowerLeftCorner.y);
        path.quadTo(cPs.textBoxLowerLeftCorner.x, cPs.textBoxLowerLeftCorner.y, cPs.leftMiddle.x, cPs.leftMiddle.y);
        path.quadTo(cPs.textBoxUpperLeftCorner.x, cPs.textBoxUpperLeftCorner.y, cPs.upperLeftCorner.x, cPs.upperLeftCorner.y);
        path.lineTo(cPs.upperRightCorner.x, cPs.upperRightCorner.y);
        path.quadTo(cPs.textBoxUpperRightCorner.x, cPs.textBoxUpperRightCorner.y, cPs.rightMiddle.x, cPs.rightMiddle.y);
        path.quadTo(cPs.textBoxLowerRightCorner.x, cPs.textBoxLowerRightCorner.y, cPs.lowerRightCorner.x, cPs.lowerRightCorner.y);
        path.lineTo(cPs.triangleArrowRight.x, cPs.triangleArrowRight.y);
        path.lineTo(cPs.triangleArrowBottom.x, cPs.triangleArrowBottom.y);
        path.lineTo(cPs.triangleArrowLeft.x, cPs.triangleArrowLeft.y);
        path.lineTo(cPs.lowerLeftCorner.x, cPs.lowerLeftCorner.y);

        return path;
    }

    private class PartialLength {
        float arrowHeight;
        float arrowWidth;

        public PartialLength(float width, float height) {
            // E.g. a 200 x 100 view gives an arrow 20 high and 30 wide.
            arrowHeight = height * ARROW_HEIGHT_RATIO;
            arrowWidth = width * ARROW_WIDTH_RATIO;
        }
    }

    private class ControlPoints {
        PointF upperLeftCorner = new PointF();
        PointF upperRightCorner = new PointF();
        PointF lowerLeftCorner = new PointF();
        PointF lowerRightCorner = new PointF();

        PointF textBoxUpperLeftCorner = new PointF();
        PointF textBoxUpperRightCorner = new PointF();
        PointF textBoxLowerLeftCorner = new PointF();
        PointF textBoxLowerRightCorner = new PointF();

        PointF leftMiddle = new PointF();
        PointF rightMiddle = new PointF();

        PointF triangleArrowLeft = new PointF();
        PointF triangleArrowRight = new PointF();
        PointF triangleArrowBottom = new PointF();

        PointF textCenter = new PointF();

        public ControlPoints(PartialLength pL) {
            // For 200 x 100 with a 20 px arrow: top corners at x 30 and 170, body bottom at y 80,
            // side midpoints at y 40, arrow base from x 85 to 115 with its tip at (100, 100); the
            // text box corners are the curve control points at the view's outer edges.
            upperLeftCorner.x = canvasWidth * EDGE_LENGTH_RATIO;
            upperLeftCorner.y = 0;
            upperRightCorner.x = canvasWidth * (1.0f - EDGE_LENGTH_RATIO);
            upperRightCorner.y = 0;
            lowerLeftCorner.x = canvasWidth * EDGE_LENGTH_RATIO;
            lowerLeftCorner.y = canvasHeight - pL.arrowHeight;
            lowerRightCorner.x = canvasWidth * (1.0f - EDGE_LENGTH_RATIO);
            lowerRightCorner.y = canvasHeight - pL.arrowHeight;

            textBoxUpperLeftCorner.x = 0;
            textBoxUpperLeftCorner.y = 0;
            textBoxUpperRightCorner.x = canvasWidth;
            textBoxUpperRightCorner.y = 0;
            textBoxLowerLeftCorner.x = 0;
            textBoxLowerLeftCorner.y = canvasHeight - pL.arrowHeight;
            textBoxLowerRightCorner.x = canvasWidth;
            textBoxLowerRightCorner.y = canvasHeight - pL.arrowHeight;

            leftMiddle.x = 0;
            leftMiddle.y = (canvasHeight - pL.arrowHeight) / 2;
            rightMiddle.x = canvasWidth;
            rightMiddle.y = (canvasHeight - pL.arrowHeight) / 2;

            triangleArrowLeft.x = (canvasWidth - pL.arrowWidth) / 2;
            triangleArrowLeft.y = canvasHeight - pL.arrowHeight;
            triangleArrowRight.x = (canvasWidth + pL.arrowWidth) / 2;
            triangleArrowRight.y = canvasHeight - pL.arrowHeight;
            triangleArrowBottom.x = canvasWidth / 2;
            triangleArrowBottom.y = canvasHeight;

            textCenter.x = canvasWidth / 2;
            textCenter.y = (canvasHeight - pL.arrowHeight) / 2;
        }
    }

}
