/*
 * An image view that is also a Picasso Target, so Picasso can deliver bitmaps straight to it. Both
 * loaded bitmaps and resources set through setImageResource go through showBitmap, which draws
 * them as a circle when circular is set.
 */
package com.ef.evc2015.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoImageView extends AppCompatImageView
    implements Target {

    boolean circular;

    public PicassoImageView(Context context) {
        this(context, null);
    }

    public PicassoImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void showBitmap(Bitmap bitmap) {
        if (circular) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory
                .create(getResources(), bitmap);
            drawable.setCircular(true);
            setImageDrawable(drawable);
        } else {
            setImageBitmap(bitmap);
        }
    }

    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        showBitmap(bitmap);
    }

    /**
     * A failed load leaves the current image in place.
     */
    @Override public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    /**
     * Only affects images shown after this call; the current drawable is not redrawn.
     */
    public void setCircular(boolean b) {
        this.circular = b;
    }

    @Override
    public void setImageResource(@DrawableRes int
                                     mipmapResId) {
        // The resource is decoded to a bitmap so it goes through showBitmap and gets the circular
        // treatment too.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mipmapResId);
        showBitmap(bitmap);
    }
}
