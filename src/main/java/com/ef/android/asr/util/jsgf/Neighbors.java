/*
 * Holds a fixed table, built once in a static initializer, that maps each upper-case ARPAbet phone
 * symbol to a list of substitute tokens: the phone itself first, then pair tokens naming a
 * neighbor. getGrammarForPhoneme turns one list into a parenthesized alternation so a grammar can
 * accept the phone or any of its listed neighbors.
 */
package com.ef.android.asr.util.jsgf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Neighbors {
    /**
     * Filled only by the initializer; get hands out these Arrays.asList lists directly, and since
     * they are fixed-size, callers cannot add or remove entries.
     */
    private static Map<String, List<String>> neighborMap = new HashMap<String, List<String>>();
    static {
        // Each call uses its first argument as the key and the rest as the list, in order; calling
        // again with an existing key would replace the earlier list.
        addNeighbors("IY", "IY", "IY-IH");
        addNeighbors("IH", "IH", "IH-IY", "IH-EH");
        addNeighbors("EH", "EH", "EH-IH", "EH-ER", "EH-AE");
        addNeighbors("AE", "AE", "AE-EH", "AE-ER", "AE-AH");
        addNeighbors("AH", "AH", "AH-AE", "AH-ER", "AH-AA");
        addNeighbors("AA", "AA", "AA-AH", "AA-ER", "AA-AO");
        addNeighbors("AO", "AO", "AO-AA", "AO-ER", "AO-UH");
        addNeighbors("UH", "UH", "UH-AO", "UH-UW");
        addNeighbors("UW", "UW", "UW-UH");
        addNeighbors("ER", "ER", "ER-EH", "ER-AH", "ER-AO");

        addNeighbors("EY", "EY", "EY-EH", "EY-IY", "EY-AY");
        addNeighbors("OY", "OY", "OY-AO", "OY-IY", "OY-AY");
        addNeighbors("AY", "AY", "AY-AA", "AY-IY", "AY-OY", "AY-EY");
        addNeighbors("AW", "AW", "AW-AA", "AW-UH", "AW-OW");
        addNeighbors("OW", "OW", "OW-AO", "OW-UH", "OW-AW");

        addNeighbors("P", "P", "P-T", "P-B", "P-HH");
        addNeighbors("T", "T", "T-CH", "T-K", "T-D", "T-P", "T-HH");
        addNeighbors("CH", "CH", "CH-SH", "CH-JH", "CH-T");
        addNeighbors("K", "K", "K-G", "K-T", "K-HH");
        addNeighbors("SH", "SH", "SH-S", "SH-ZH", "ZH-CH");
        addNeighbors("S", "S", "S-SH", "S-Z", "S-TH");

        addNeighbors("B", "B", "B-P", "B-D");
        addNeighbors("D", "D", "D-T", "D-JH", "D-G", "D-B");
        addNeighbors("JH", "JH", "JH-CH", "JH-ZH", "JH-D");
        addNeighbors("G", "G", "G-K", "G-D");
        addNeighbors("ZH", "ZH", "ZH-SH", "ZH-Z", "ZH-JH");
        addNeighbors("Z", "Z", "Z-S", "Z-DH", "Z-ZH");

        addNeighbors("TH", "TH", "TH-S", "TH-DH", "TH-F", "TH-HH");
        addNeighbors("F", "F", "F-HH", "F-TH", "F-V");
        addNeighbors("DH", "DH", "DH-TH", "DH-Z", "DH-V");
        addNeighbors("V", "V", "V-F", "V-DH");
        addNeighbors("HH", "HH", "HH-TH", "HH-F", "HH-P", "HH-T", "HH-K");

        addNeighbors("L", "L", "L-R", "L-W");
        addNeighbors("R", "R", "R-Y", "R-L");
        addNeighbors("Y", "Y", "Y-W", "Y-R");
        addNeighbors("W", "W", "W-L", "W-Y");

        addNeighbors("M", "M", "M-N");
        addNeighbors("N", "N", "N-M", "N-NG");
        // NG lists only itself, so its grammar is the single alternative "(NG)".
        addNeighbors("NG", "NG");
    }

    private static void addNeighbors(String phone, String... neighbors) {
        neighborMap.put(phone, Arrays.asList(neighbors));
    }

    /**
     * Lookup is exact, so a symbol not in the table, including a lower-case one, returns null.
     */
    public static List<String> get(String phone) {
        return neighborMap.get(phone);
    }

    public static String getGrammarForPhoneme(String phone) {
        StringBuilder grammarString = new StringBuilder();
        grammarString.append("(");
        // An unknown phone leaves neighborSymbols null, so the size() call throws
        // NullPointerException.
        List<String> neighborSymbols = Neighbors.get(phone);
        int lastSymbolIndex = neighborSymbols.size() - 1;
        int i = 0;
        for (String symbol : neighborSymbols) {
            grammarString.append(symbol);
            // The separator goes between items but not after the last one; for "M" the result is
            // "(M | M-N)".
            if (i != lastSymbolIndex) {
                grammarString.append(" | ");
            }
            i++;
        }
        grammarString.append(")");
        return grammarString.toString();
    }
}
