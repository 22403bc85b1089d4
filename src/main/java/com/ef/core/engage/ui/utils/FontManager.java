package com.ef.core.engage.ui.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * The app's fonts by name, read once from an XML resource of this form:
 * <pre>
 * &lt;fonts&gt;
 *     &lt;font name="regular" file="fonts/regular.ttf" family="sans-serif" /&gt;
 * &lt;/fonts&gt;
 * </pre>
 * A font is loaded from the asset file; when the asset cannot be loaded the system family is
 * used instead. Views name the font they want (CustomizedFontTextView, EFEditText).
 */
public class FontManager {

    private static final String TAG_FONT = "font";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_FILE = "file";
    private static final String ATTR_FAMILY = "family";

    private static FontManager instance;

    private final Map<String, Typeface> typefaces = new HashMap<>();

    private FontManager() {
    }

    /**
     * One instance, created on first use; synchronised so two threads cannot create two.
     */
    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * Each font tag adds or replaces the font of its name, and a second call adds to the fonts
     * already read. A parse error stops reading but keeps the fonts read before it.
     */
    public void initialize(Context context, int xmlResId) {
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && TAG_FONT.equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, ATTR_NAME);
                    Typeface typeface = load(context, parser.getAttributeValue(null, ATTR_FILE),
                            parser.getAttributeValue(null, ATTR_FAMILY));
                    // A font without a name, or with neither a loadable file nor a family, is
                    // skipped.
                    if (name != null && typeface != null) {
                        typefaces.put(name, typeface);
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Timber.e(e, "Could not read the font list");
        } finally {
            parser.close();
        }
    }

    private Typeface load(Context context, String file, String family) {
        if (file != null) {
            try {
                // createFromAsset throws a RuntimeException when the asset cannot be read.
                return Typeface.createFromAsset(context.getAssets(), file);
            } catch (RuntimeException e) {
                // no such asset: the family below stands in
            }
        }
        return family != null ? Typeface.create(family, Typeface.NORMAL) : null;
    }

    /**
     * Shows the view's text in the font of that name, keeping a bold or italic textStyle given in
     * its layout; a name the list does not have leaves the view's font as it is.
     */
    public void applyTo(TextView view, String name) {
        Typeface typeface = name == null ? null : typefaces.get(name);
        if (typeface != null) {
            // The view's current style is passed, so bold or italic from the layout is kept. A
            // view without a typeface gets normal.
            view.setTypeface(typeface, view.getTypeface() != null ? view.getTypeface().getStyle() : Typeface.NORMAL);
        }
    }
}
