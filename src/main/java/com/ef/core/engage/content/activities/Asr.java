/*
 * Holds the speech-recognition data for one answer: a display text, word lists, a dictionary
 * string and XML definitions, all exposed through read-only getters.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;
import java.util.List;

public class Asr implements Serializable {
    private List<String> dictWords;
    private String dictionary;
    private List<String> displayWords;
    private String text;
    private String xmlDefinitions;

    /**
     * Leaves every field null, so each getter returns null until the values are filled in some
     * other way.
     */
    public Asr() {

    }

    /**
     * The parameter order differs from the field order: the XML definitions come first and the
     * dictionary comes last. Both lists are stored by reference, so later changes the caller makes
     * to them show through the getters.
     */
    public Asr (String xmlDef, String text, List<String> displayWords,
                List<String> dictWords, String dict) {
        xmlDefinitions = xmlDef;
        this.text = text;
        this.displayWords = displayWords;
        this.dictWords = dictWords;
        dictionary = dict;
    }

    public List<String> getDictWords() {
        return dictWords;
    }

    public String getDictionary() {
        return dictionary;
    }

    public List<String> getDisplayWords() {
        return displayWords;
    }

    public String getText() {
        return text;
    }

    public String getXmlDefinitions() {
        return xmlDefinitions;
    }
}
