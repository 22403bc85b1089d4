/*
 * Content parser that can also be handed a blurb dictionary, which an implementation may consult
 * while parsing.
 */
package com.ef.engage.domainlayer.content.interfaces;

import com.ef.engage.domainlayer.content.parsers.JsonActivityParser;
import com.ef.mobile.contentmanager.interfaces.ContentParser;

public interface ActivityParser<T> extends ContentParser<T> {
    void setBlurbDictionary(JsonActivityParser.BlurbDict blurbDict);
}
