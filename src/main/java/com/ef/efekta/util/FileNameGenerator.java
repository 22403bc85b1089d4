package com.ef.efekta.util;

/**
 * Generate file name
 */
public interface FileNameGenerator {

    String generate(String tag);
}
