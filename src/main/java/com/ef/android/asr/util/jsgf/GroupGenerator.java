/*
 * Writes a JSGF fragment in which the <sentences> rule offers one numbered reference per input
 * phrase, and each reference gets its own rule holding the phrase normalized by the shared
 * GenerateJSGF.normalizer and upper-cased. As a GenerateJSGF.RuleGenerator it only formats into
 * the writer the caller passes and does not close it.
 */
package com.ef.android.asr.util.jsgf;

import java.io.PrintWriter;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupGenerator implements GenerateJSGF.RuleGenerator {
    private static final Logger logger = LoggerFactory.getLogger(GroupGenerator.class.getSimpleName());
    @Override
    public void generator(PrintWriter file, List<String> alternatives) {
        String sentenceRule = "" ;
        String alternativesRule = "";
        // Reference <e0> is placed in the header before the loop, which is why the loop only adds
        // separators from index 1 on.
        sentenceRule += "<sentences>" + " = " + "<e0>";
        int count = 0;
        for (String alternative : alternatives) {
            String rule = GenerateJSGF.normalizer.normalize(alternative, true).toUpperCase();
            String ref = "<e" + count + ">";
            // For ["hi", "bye"] this builds "<sentences> = <e0> | <e1>;" and the rules "<e0> =
            // HI;" and "<e1> = BYE;", assuming normalize keeps those words unchanged.
            if (count > 0) {
                sentenceRule += " |" + " " + ref;
            }
            alternativesRule += ref + " = " + rule + ";" + "\n";
            count += 1;
        }
        // The <sentences> rule is written before the rules it references, so it comes first in the
        // output.
        sentenceRule += ";\n";
        file.format("%s", sentenceRule);
        file.format("%s", alternativesRule);

        logger.info("Write: {}", sentenceRule);
        logger.info("Write: {}", alternativesRule);
    }
}
