// Stands in for the back end's speech scoring engine: recognises a recording with PocketSphinx (the SWIG
// binding and JNI library the build makes from Debian's packages, Debian's en-us model and CMU dictionary)
// among the expected sentence and the other sentences of its activity, and scores how much of the expected
// sentence it heard, in order.
package com.ef.stub.backend;

import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;
import edu.cmu.pocketsphinx.Hypothesis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SpeechScorer {

    private static final String MODEL = "/usr/share/pocketsphinx/model/en-us/en-us";
    private static final Pattern WORD = Pattern.compile("<Word\\b[^>]*\\btrans=\"([^\"]*)\"");
    private static final Pattern DICTIONARY = Pattern.compile("<!\\[CDATA\\[(.*?)]]>", Pattern.DOTALL);

    private SpeechScorer() {
    }

    /**
     * 0 to 100: twice the expected words heard in their order over the words expected and heard; 0 when none of
     * the sentences was heard. The grammars are the app's speech XML (a Dictionary of "WORD phones" lines and one
     * Word element a word); the recording is 16-bit PCM of one channel at 16 kHz, the model's rate.
     */
    static synchronized int score(short[] pcm, String expectedGrammar, List<String> otherGrammars) {
        System.loadLibrary("pocketsphinx_jni");
        List<String> expected = words(expectedGrammar);
        Map<String, String> pronunciations = new HashMap<>();
        Set<List<String>> sentences = new LinkedHashSet<>();
        sentences.add(expected);
        for (String grammar : otherGrammars) {
            sentences.add(words(grammar));
            pronunciations.putAll(pronunciations(grammar));
        }
        pronunciations.putAll(pronunciations(expectedGrammar));
        Config config = Decoder.defaultConfig();
        config.setString("-hmm", MODEL);
        config.setString("-dict", CourseContent.CMU_DICT);
        config.setString("-logfn", "/dev/null");
        Decoder decoder = new Decoder(config);
        try {
            StringBuilder choices = new StringBuilder();
            for (List<String> sentence : sentences) {
                if (!sentence.isEmpty() && sentence.stream().allMatch(word -> known(decoder, word, pronunciations))) {
                    choices.append(choices.length() > 0 ? " | " : "").append("( ").append(String.join(" ", sentence)).append(" )");
                }
            }
            if (expected.isEmpty() || choices.length() == 0) {
                return 0;
            }
            decoder.setJsgfString("score", "#JSGF V1.0;\ngrammar score;\npublic <sentence> = " + choices + ";\n");
            decoder.setSearch("score");
            decoder.startUtt();
            decoder.processRaw(pcm, pcm.length, false, true);
            decoder.endUtt();
            Hypothesis hypothesis = decoder.hyp();
            String heard = hypothesis == null ? "" : hypothesis.getHypstr().trim();
            if (heard.isEmpty()) {
                return 0;
            }
            List<String> heardWords = Arrays.asList(heard.split("\\s+"));
            return 200 * inOrder(expected, heardWords) / (expected.size() + heardWords.size());
        } finally {
            decoder.delete();
        }
    }

    /** The grammar's words (its Word elements, else its text), lower case as the CMU dictionary has them. */
    private static List<String> words(String grammar) {
        List<String> words = new ArrayList<>();
        Matcher word = WORD.matcher(grammar);
        while (word.find()) {
            words.add(word.group(1).toLowerCase(Locale.ROOT));
        }
        if (words.isEmpty()) {
            for (String w : grammar.replaceAll("<[^>]*>", " ").split("[^A-Za-z']+")) {
                if (!w.isEmpty()) {
                    words.add(w.toLowerCase(Locale.ROOT));
                }
            }
        }
        return words;
    }

    /** The phones of each word of the grammar's Dictionary. */
    private static Map<String, String> pronunciations(String grammar) {
        Map<String, String> phones = new HashMap<>();
        Matcher dictionary = DICTIONARY.matcher(grammar);
        while (dictionary.find()) {
            for (String line : dictionary.group(1).split("[\r\n]+")) {
                String[] parts = line.trim().split("\\s+", 2);
                if (parts.length == 2) {
                    phones.putIfAbsent(parts[0].toLowerCase(Locale.ROOT), parts[1]);
                }
            }
        }
        return phones;
    }

    /** Whether the decoder can say the word: from its dictionary, else from the grammar's. */
    private static boolean known(Decoder decoder, String word, Map<String, String> pronunciations) {
        if (decoder.lookupWord(word) != null) {
            return true;
        }
        if (!pronunciations.containsKey(word)) {
            return false;
        }
        decoder.addWord(word, pronunciations.get(word), 0);
        return true;
    }

    /** The length of the longest common subsequence of the two word lists. */
    private static int inOrder(List<String> a, List<String> b) {
        int[][] lengths = new int[a.size() + 1][b.size() + 1];
        for (int i = 1; i <= a.size(); i++) {
            for (int j = 1; j <= b.size(); j++) {
                lengths[i][j] = a.get(i - 1).equals(b.get(j - 1)) ? lengths[i - 1][j - 1] + 1
                        : Math.max(lengths[i - 1][j], lengths[i][j - 1]);
            }
        }
        return lengths[a.size()][b.size()];
    }
}
