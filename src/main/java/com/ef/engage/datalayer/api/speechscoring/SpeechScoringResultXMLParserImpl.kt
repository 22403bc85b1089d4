/*
 * Reads a speech scoring XML reply with a pull parser and returns either the server's error or a
 * float score. The root must be TPResult. An error attribute on the root takes priority; otherwise
 * the score attribute of a Sentence element is converted. A missing or non-numeric score becomes
 * an error with code "0".
 */
package com.ef.engage.datalayer.api.speechscoring

import android.util.Xml
import com.ef.engage.datalayer.response.SpeechScoringResponse
import com.ef.engage.datalayer.response.SpeechScoringResponseError
import com.ef.engage.datalayer.response.SpeechScoringResponseSuccess
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.InputStream

class SpeechScoringResultXMLParserImpl(
    private val parser: XmlPullParser = Xml.newPullParser()
) : SpeechScoringResultXMLParser {

    companion object {
        const val XML_RESPONSE_MAIN_TAG: String = "TPResult"

        const val XML_RESPONSE_SENTENCE_TAG: String = "Sentence"

        const val XML_RESPONSE_SCORE_ATTRIBUTE: String = "score"

        const val XML_RESPONSE_ERROR_ATTRIBUTE: String = "error"

        const val XML_RESPONSE_ERROR_MESSAGE_ATTRIBUTE: String = "reason"

        const val XML_RESPONSE_SCORE_NOT_FOUND_MESSAGE: String = "Score not found"

        const val XML_RESPONSE_SCORE_NOT_FLOAT_FORMAT: String = "Not possible to convert the score in string format"
    }

    /**
     * Malformed XML and read failures are thrown rather than returned, and
     * SpeechScoringApiWrapperImpl catches both. The one parser instance is reset by setInput on
     * each call.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    override fun parseXMLResponse(xmlResponseInputStream: InputStream): SpeechScoringResponse {
        parser.run {
            setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            setInput(xmlResponseInputStream, null)
            nextTag()

            // require throws XmlPullParserException unless the first tag is a TPResult start tag.
            require(XmlPullParser.START_TAG, null, XML_RESPONSE_MAIN_TAG)
            return  if (name == XML_RESPONSE_MAIN_TAG &&
                getAttributeValue(null, XML_RESPONSE_ERROR_ATTRIBUTE) != null) {
                // For example, <TPResult error="E1" reason="busy"> gives code "E1" and message
                // "busy"; reason may be null.
                SpeechScoringResponseError(
                    code = getAttributeValue(null, XML_RESPONSE_ERROR_ATTRIBUTE),
                    message = getAttributeValue(null, XML_RESPONSE_ERROR_MESSAGE_ATTRIBUTE)
                )
            }else{
                var score:String? = null
                // The loop ends at the first end tag it reaches. With <TPResult><Sentence
                // score="87.5"/></TPResult> it stops at the Sentence end with score "87.5"; each
                // Sentence start tag before that point overwrites score.
                while(next()!= XmlPullParser.END_TAG){
                    if(name == XML_RESPONSE_SENTENCE_TAG){
                        score = getAttributeValue(null, XML_RESPONSE_SCORE_ATTRIBUTE)
                    }
                }
                if(score!=null){
                    try {
                        // "87.5" becomes 87.5f, while a value such as "n/a" throws
                        // NumberFormatException and gives the not-float error.
                        SpeechScoringResponseSuccess(score.toFloat())
                    }catch (numberFormatException: NumberFormatException){
                        SpeechScoringResponseError(ERROR_CODE_UNABLE_TO_PARSE_XML_RESPONSE, XML_RESPONSE_SCORE_NOT_FLOAT_FORMAT)
                    }
                }else{
                    SpeechScoringResponseError(ERROR_CODE_UNABLE_TO_PARSE_XML_RESPONSE, XML_RESPONSE_SCORE_NOT_FOUND_MESSAGE)
                }

            }
        }
    }
}
