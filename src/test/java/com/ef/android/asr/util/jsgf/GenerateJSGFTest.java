/*
 * Builds a grammar with GenerateJSGF.genJSGF from three sentences full of punctuation. It then
 * parses the text with regular expressions: it collects each numbered <eN> rule body, and follows
 * the alternatives of the public <sentences> rule to their bodies. Each option must come out
 * upper-cased with punctuation removed.
 */
package com.ef.android.asr.util.jsgf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The grammar built from the options of a speaking activity accepts each option as spoken (the
 * normalized, upper-case words) through its public rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenerateJSGFTest {

    @Test
    public void grammarAcceptsEachOption() {
        // The options mix a comma and a question mark, an apostrophe that must survive, a double
        // dash that must disappear, and a trailing period after a digit.
        List<String> options = Arrays.asList("Hello, how are you?", "I'm fine -- thanks!", "See you at 5.");

        String grammar = GenerateJSGF.genJSGF(options, new GroupGenerator());

        assertTrue(grammar.startsWith("#JSGF V1.0;\n\ngrammar " + GenerateJSGF.GRAMMAR_NAME + ";\n"));
        Matcher top = Pattern.compile("(?m)^public <sentences> = (.*);$").matcher(grammar);
        assertTrue(grammar, top.find());
        Map<String, String> rules = new HashMap<>();
        Matcher rule = Pattern.compile("(?m)^(<e\\d+>) = (.*);$").matcher(grammar);
        while (rule.find()) {
            rules.put(rule.group(1), rule.group(2));
        }
        // the words the top rule accepts, one entry per alternative it references
        StringBuilder accepted = new StringBuilder("|");
        // Alternatives are split on " | " with its spaces, and each is looked up among the
        // collected rule bodies.
        for (String ref : top.group(1).split(" \\| ")) {
            accepted.append(rules.get(ref)).append('|');
        }
        // One <eN> rule per option, so three here.
        assertEquals(options.size(), rules.size());
        // Pipes on both sides force a whole-alternative match, so a longer sentence that merely
        // starts with these words would not pass.
        assertTrue(accepted.toString(), accepted.indexOf("|HELLO HOW ARE YOU|") >= 0);
        assertTrue(accepted.toString(), accepted.indexOf("|I'M FINE THANKS|") >= 0);
        assertTrue(accepted.toString(), accepted.indexOf("|SEE YOU AT 5|") >= 0);
    }
}
