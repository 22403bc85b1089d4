/*
 * A clickable text span that opens its URL through a VIEW intent and draws its text in the given
 * colour, underlined or not.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class HyperlinkClickSpan extends ClickableSpan {

    Context context;
    String url;
    int color;
    boolean underline;

    public HyperlinkClickSpan(Context context, String url, int color, boolean underline) {
        this.context = context;
        this.url = url;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        Uri webpage = Uri.parse(url);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
        // The intent starts from the stored context; if no app handles the URI, Android throws
        // ActivityNotFoundException.
        context.startActivity(webIntent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overriding without calling super replaces ClickableSpan's default link colour and
        // underline with these values.
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
