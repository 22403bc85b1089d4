/*
 * An ImageView that, when its scale type is MATRIX, scales the drawable to cover the whole view
 * and aligns it to the top (centred horizontally) or the bottom. The mode comes from the first XML
 * attribute of the AlignImageView styleable, or from setCustomScaleType. The matrix is recomputed
 * each time layout changes the frame and each time an image is set. No matrix is computed before
 * the first frame change, because the size is unknown until then.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ef.core.engage.R;

/**
 * ImageView supporting a custom scale type set in XML.
 */
public class AlignImageView extends ImageView {

    /**
     * Alignment applied when the scale type is MATRIX.
     */
    public enum CustomScaleType {
        /**
         * fromInt maps 0 to TOP and 1 to BOTTOM. Every other integer, including the default -1,
         * becomes UNDEFINDED.
         */
        UNDEFINDED(-1), TOP(0), BOTTOM(1);

        final int nativeInt;

        CustomScaleType(int ni) {
            nativeInt = ni;
        }

        public static CustomScaleType fromInt(int i) {
            switch (i) {
                case 0:
                    return TOP;
                case 1:
                    return BOTTOM;
                case -1:
                default:
                    return UNDEFINDED;
            }
        }
    }

    private CustomScaleType mCustomScaleType;

    /**
     * Stays false until setFrame first reports a changed frame. Until then, image setters skip
     * matrix setup because the view has no real size.
     */
    private boolean mHasFrame;
    /**
     * A single instance that every matrix computation reuses.
     */
    private Matrix mMatrix;

    public AlignImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlignImageView, defStyle, 0);

        // Reads styleable index 0 with a default of -1, so a missing attribute means UNDEFINDED.
        mCustomScaleType = CustomScaleType.fromInt(a.getInt(0, -1));

        mHasFrame = false;
        mMatrix = new Matrix();

        a.recycle();
    }

    public AlignImageView(Context context) {
        super(context);
        mCustomScaleType = CustomScaleType.UNDEFINDED;
        mMatrix = new Matrix();
    }

    /**
     * Uses the larger of the two axis scales, so the image covers the view and crops on one axis.
     * For example, a 200x100 view and a 100x100 image give scales 2 and 1, so scale is 2.
     */
    private void setupScaleMatrix(int width, int height) {
        if (! mHasFrame)
            return;

        if (getDrawable() == null)
            return;

        if (getScaleType() != ImageView.ScaleType.MATRIX)
            return;

        Matrix matrix = mMatrix;

        int imageWidth = getDrawable().getIntrinsicWidth();
        int imageHeight = getDrawable().getIntrinsicHeight();

        float widthScale = width / (float) imageWidth;
        float heightScale = height / (float) imageHeight;

        float scale = Math.max(widthScale, heightScale);

        switch (mCustomScaleType) {
            case TOP:
                // TOP moves the image's horizontal centre to x=0, scales about the origin, then
                // shifts it to the view's centre. With width 100, scale 2 and a view 200 wide, x
                // runs -50 to 50, then -100 to 100, then 0 to 200.
                matrix.setTranslate(-imageWidth / 2f, 0);
                matrix.postScale(scale, scale, 0, 0);

                float targetX = width / 2f;
                matrix.postTranslate(targetX, 0);

                break;
            case BOTTOM:
                // BOTTOM keeps the last height/scale source rows. With a 100-tall image, a
                // 100-tall view and scale 2, sourceY is 50, so rows 50 to 100 fill the view. The
                // full image width is stretched to the view width.
                float sourceY = imageHeight - height / scale;
                matrix.setRectToRect(new RectF(0, sourceY, imageWidth, imageHeight), new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
                break;
            case UNDEFINDED:
            default:
                // UNDEFINDED returns without touching the current image matrix.
                return;
        }
        setImageMatrix(matrix);
    }

    // setBackground delegates to 'setBackgroundDrawable()'
    @Override
    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            mHasFrame = true;
            setupScaleMatrix(r - l, b - t);
        }
        return changed;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        setupScaleMatrix(getWidth(), getHeight());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setupScaleMatrix(getWidth(), getHeight());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setupScaleMatrix(getWidth(), getHeight());
    }


    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        setupScaleMatrix(getWidth(), getHeight());
    }

    /**
     * Does not recompute the matrix. The new mode applies on the next frame change or image set.
     */
    public void setCustomScaleType(CustomScaleType customScaleType) {
        this.mCustomScaleType = customScaleType;
    }

}
