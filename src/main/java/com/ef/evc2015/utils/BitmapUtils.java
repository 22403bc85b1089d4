/*
 * Blurs a bitmap by first downscaling it and then running RenderScript's intrinsic blur over the
 * smaller copy; the result keeps the reduced size, not the size of the source.
 */
package com.ef.evc2015.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapUtils {
    private static final float BITMAP_SCALE = 0.4f;
    private static final float BLUR_RADIUS = 23f;

    public static Bitmap blurImage(Context context, Bitmap originBitmap) {
        return blurImage(context, originBitmap, BITMAP_SCALE, BLUR_RADIUS);
    }

    public static Bitmap blurImage(Context context, Bitmap sourceBitmap, float scale, float blurRadius) {
        // Scales with filtering off; for example a 1000x500 source at the default 0.4 becomes
        // 400x200, which makes the blur cheaper and spreads the radius over more of the picture.
        Bitmap bitmap = Bitmap.createScaledBitmap(sourceBitmap, Math.round(sourceBitmap.getWidth() * scale),
                Math.round(sourceBitmap.getHeight() * scale), false);

        Bitmap outBit = Bitmap.createBitmap(bitmap);

        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation in = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation out = Allocation.createFromBitmap(renderScript, outBit);
        // ScriptIntrinsicBlur accepts radii above 0 up to 25, so the default of 23 sits near that
        // limit.
        intrinsicBlur.setRadius(blurRadius);
        intrinsicBlur.setInput(in);
        intrinsicBlur.forEach(out);

        out.copyTo(outBit);

        // Releases the native RenderScript objects created for this call.
        out.destroy();
        in.destroy();
        intrinsicBlur.destroy();
        renderScript.destroy();

        return outBit;
    }
}
