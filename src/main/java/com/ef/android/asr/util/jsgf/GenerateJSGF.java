package com.ef.android.asr.util.jsgf;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Locale;

/**
 * Builds a JSGF grammar whose public rule accepts exactly the given sentences, for the
 * recognizer to match speech against. A RuleGenerator writes the rules; the header and the
 * "public" of the first (top) rule are written here.
 */
public class GenerateJSGF {

    /**
     * Name written into the grammar header. It names the grammar, not a rule.
     */
    public static final String GRAMMAR_NAME = "sentences";

    public static final Normalizer normalizer = new Normalizer();

    /**
     * Writes the rules for the alternatives, the top rule first.
     */
    public interface RuleGenerator {
        void generator(PrintWriter file, List<String> alternatives);
    }

    /**
     * Turns a sentence into the word sequence a grammar rule can hold.
     */
    public static class Normalizer {

        /**
         * Lower-cases the text and collapses white space. With removePunctuation, every
         * character that is neither a letter, a digit nor an apostrophe inside a word becomes a
         * word break, so "Hello, Mr. Brown's dog!" gives "hello mr brown's dog".
         */
        public String normalize(String text, boolean removePunctuation) {
            String result = text.toLowerCase(Locale.US);
            if (removePunctuation) {
                // The second pass removes apostrophes at the start or end of a word, so only ones
                // inside a word, as in "brown's", are kept.
                result = result.replaceAll("[^\\p{L}\\p{N}']+", " ")
                        .replaceAll("(^|\\s)'+|'+(\\s|$)", " ");
            }
            // This runs in both modes. Input that is all white space gives an empty string.
            return result.trim().replaceAll("\\s+", " ");
        }
    }

    public static String genJSGF(List<String> options, RuleGenerator generator) {
        StringWriter grammar = new StringWriter();
        PrintWriter writer = new PrintWriter(grammar);
        // The header ends in "public " with no rule after it, so the generator must write the top
        // rule first.
        writer.format("#JSGF V1.0;\n\ngrammar %s;\n\npublic ", GRAMMAR_NAME);
        generator.generator(writer, options);
        // The writer is flushed before the text is read back.
        writer.flush();
        return grammar.toString();
    }
}
