/*
 * Turns a JSON object holding an XML string into an Asr. deserialize checks the object's shape and
 * hands its xml field to a fresh DictionaryParser. The parser walks the XML with a pull parser,
 * filling two index-aligned translation lists from Word tags and taking the CDATA content of the
 * Dictionary tag. The raw xml, the optional text and the parsed parts then go to the Asr
 * constructor. XML syntax errors and read failures reach the caller as a JsonParseException, the
 * error type Gson callers already handle.
 */
package com.ef.core.engage.content.parsers;

import android.util.Xml;

import com.ef.core.engage.content.activities.Asr;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser class to be used with the ASR content type.
 * <p>
 * The embedded dictionary XML is read by the inner {@link DictionaryParser}.
 */
public class AsrParser implements JsonDeserializer<Asr> {

    /**
     * Content fields names.
     */
    public static final String JSON_XML = "xml";
    /**
     * Optional: deserialize uses an empty string when it is absent, while JSON_XML is required.
     */
    public static final String JSON_TEXT = "text";

    /**
     * XML fields names.
     */
    public static final String XML_TAG_DICTIONARY = "Dictionary";
    public static final String XML_TAG_WORD = "Word";
    public static final String XML_ATTR_TRANS = "trans";
    public static final String XML_ATTR_DISPLAY_TRANS = "display_trans";

    /**
     * Holds the results of one parse. The lists only ever grow, so a reused instance would keep
     * entries from earlier XML in front of new ones.
     */
    private class DictionaryParser {
        /**
         * Stays null unless a Dictionary tag is directly followed by a CDATA section; a later
         * Dictionary tag overwrites it.
         */
        String dictionaryText;
        /**
         * Kept in step with translations: index i of both lists comes from the same Word tag.
         */
        ArrayList<String> displayTranslations = new ArrayList<>();
        ArrayList<String> translations = new ArrayList<>();

        DictionaryParser parse(String xml) throws JsonParseException {
            StringReader sr = new StringReader(xml);
            try {
                XmlPullParser parser = Xml.newPullParser();
                // With namespace processing off, tag names are the raw names and
                // getAttributeValue(null, name) matches attributes by their plain names.
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                parser.setInput(sr);

                // Ends only at END_DOCUMENT; malformed XML makes next() throw, which the catch
                // below converts.
                while (true) {
                    final int token = parser.next();
                    if (token == XmlPullParser.END_DOCUMENT) break;

                    if (token != XmlPullParser.START_TAG) continue;

                    final String tag = parser.getName();
                    switch (tag) {
                        case XML_TAG_WORD: {
                            final String trans = parser.getAttributeValue(null, XML_ATTR_TRANS);
                            final String display_trans = parser.getAttributeValue(null, XML_ATTR_DISPLAY_TRANS);
                            // Both attributes must be present so that the two lists stay the same
                            // length; a Word with only trans="x" adds nothing to either list.
                            if (trans != null && display_trans != null) {
                                translations.add(trans);
                                displayTranslations.add(display_trans);
                            }
                            break;
                        }
                        case XML_TAG_DICTIONARY: {
                            // The dictionary content is expected as a CDATA section
                            if (parser.nextToken() == XmlPullParser.CDSECT) {
                                dictionaryText = parser.getText();
                            }
                            break;
                        }
                    }
                }

                return this;
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
                // Wrapping the cause lets the failure pass through Gson as a deserialization
                // error.
                throw new JsonParseException(e);
            } finally {
                // Runs on both success and failure, so the reader is always closed.
                sr.close();
            }
        }
    }

    @Override
    public Asr deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        // Arrays and primitives are rejected before any field lookup.
        if (!json.isJsonObject()) {
            throw new JsonParseException("'asr' element must be an object");
        }

        final JsonObject jsonObj = json.getAsJsonObject();
        if (!jsonObj.has(JSON_XML)) {
            throw new JsonParseException("'asr' element is missing required field: " + JSON_XML);
        }
        final String xml = jsonObj.get(JSON_XML).getAsString();
        // A new parser per element keeps lists from earlier elements out of this Asr.
        final DictionaryParser dictionaryParser = new DictionaryParser().parse(xml);
        final String text = jsonObj.has(JSON_TEXT) ? jsonObj.get(JSON_TEXT).getAsString() : "";

        // The unparsed xml is passed along with the values extracted from it.
        return new Asr(xml, text,
                dictionaryParser.displayTranslations,
                dictionaryParser.translations,
                dictionaryParser.dictionaryText);
    }
}
