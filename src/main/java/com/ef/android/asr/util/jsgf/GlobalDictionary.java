/*
 * Reads a dictionary file line by line into a map from each line's first whitespace-separated
 * token to the rest of that line, trimmed, and logs every entry as it is stored.
 */
package com.ef.android.asr.util.jsgf;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GlobalDictionary {
    private static final Logger logger = LoggerFactory.getLogger(GlobalDictionary.class.getSimpleName());
    public static HashMap<String,String> loadWordsAndPhonesFromGlobalDic(String globalDictionary) throws FileNotFoundException {
        File file = new File(globalDictionary);
        HashMap<String, String> phoneMap = new HashMap<>();
        Scanner scan = new Scanner(file);
        while (scan.hasNextLine()) {


            String line = scan.nextLine();
            Scanner s = new Scanner(line);
            // For the line "HELLO HH AH L OW" the key is HELLO and the value is "HH AH L OW"; a
            // blank line makes next() throw NoSuchElementException, a one-token line makes
            // nextLine() throw, and a repeated key keeps the later line's value.
            String key = s.next();
            String value =s.nextLine().trim();
            phoneMap.put(key, value);
            logger.info("{}-   -{}", key, value);
        }
        return phoneMap;
    }
}
