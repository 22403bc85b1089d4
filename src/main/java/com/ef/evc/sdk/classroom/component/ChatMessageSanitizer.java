package com.ef.evc.sdk.classroom.component;

import android.text.Html;
import android.text.TextUtils;

/**
 * Chat text crosses to web clients as HTML: outgoing text is trimmed and HTML-escaped, incoming
 * text is reduced to plain text (tags dropped, entities decoded). Null becomes an empty string.
 */
public class ChatMessageSanitizer {

    public String sanitizeIncoming(String message) {
        if (message == null) {
            return "";
        }
        // Example: "<b>hi</b> &amp; you" becomes "hi & you".
        return Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    public String sanitizeOutgoing(String text) {
        if (text == null) {
            return "";
        }
        // The text is trimmed before escaping. Example: " a<b " becomes "a&lt;b".
        return TextUtils.htmlEncode(text.trim());
    }
}
