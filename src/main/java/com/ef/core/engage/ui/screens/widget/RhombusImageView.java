/*
 * Diamond-shaped image view that, when it has no image, fills the diamond with a solid color from
 * its XML attributes. The constructor reads the color once. The shader's getBitmap override uses
 * it to build a plain bitmap whenever the parent shader returns none.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

import com.ef.core.engage.R;
import com.github.siyamed.shapeimageview.DiamondImageView;
import com.github.siyamed.shapeimageview.shader.ShaderHelper;
import com.github.siyamed.shapeimageview.shader.SvgShader;

public class RhombusImageView extends DiamondImageView {

    private int solidColor;

    public RhombusImageView(Context context) {
        this(context, null);
    }

    public RhombusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RhombusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RhombusImageView, defStyleAttr, 0);
            // Index 0 of the styleable array; transparent by default, and transparent also turns
            // the fill-in bitmap off.
            solidColor = a.getColor(0, Color.TRANSPARENT);

            a.recycle();
        }
    }

    @Override
    public ShaderHelper createImageViewHelper() {
        return new SvgShader(R.raw.imgview_diamond) {
            @Override
            protected Bitmap getBitmap() {
                Bitmap bitmap = super.getBitmap();

                if (bitmap == null && solidColor != Color.TRANSPARENT) {
                    // Layout params width and height are used directly as pixel sizes, so this
                    // needs fixed dimensions in the layout; e.g. 48 x 48 gives 2304 pixels, all
                    // set to solidColor.
                    int width = getLayoutParams().width;
                    int height = getLayoutParams().height;

                    int size = width * height;
                    int[] pixels = new int[size];

                    for (int i = 0; i < size; i++) {
                        pixels[i] = solidColor;
                    }

                    bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                }

                return bitmap;
            }
        };
    }
}
