/*
 * Builds a pronunciation dictionary of word and phone-string entries for
 * PocketSphinxDecoder.setContext. parse splits text into lines, then splits each line into a word
 * and its phones and hands them to addWord. addWord rewrites aliased phones and numbers repeated
 * words. Entries stay sorted by word text, which fixes the order for iteration and toString.
 */
package com.ef.android.asr.decoders;

import com.ef.android.asr.exceptions.DecoderException;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class PocketSphinxDictionary implements Iterable<PocketSphinxDictionary.Entry> {
	
	/**
	 * Trims lines and drops blank ones, so empty text parses to an empty dictionary.
	 */
	private static final Splitter lineSplitter = Splitter.on("\n").trimResults().omitEmptyStrings();
	private static final Splitter whitespaceSplitter = Splitter.on(Pattern.compile("\\s+"));
	
	/**
	 * Each listed phone is replaced by its value, which may be two phones: EM becomes AH M.
	 */
	private static final ImmutableMap<String, String> phoneAliases =
			new ImmutableMap.Builder<String, String>()
				.put("AX", "AH")
				.put("AXR", "ER")
				.put("DX", "D")
				.put("EL", "L")
				.put("EM", "AH M")
				.put("EN", "AH N")
				.put("ENG", "IH NG")
				.put("NX", "N")
			.build();

	private static final Function<String, String> phoneMapper = new Function<String, String>() {
		@Override
		public String apply(String input) {
			String alias = phoneAliases.get(input);
			return alias != null ? alias : input;
		}
	};
	
	/**
	 * Counts how many times each base word was added; the count drives the numbered suffix.
	 */
	private HashMap<String, Integer> wordCounts = new HashMap<>();
	/**
	 * Ordering compares only the word, so an entry whose word text equals one already present is
	 * not added.
	 */
	private TreeSet<Entry> entries = new TreeSet<>();
	
	public static final class Entry implements Comparable<Entry> {
		public String word;
		public String phones;
		
		public Entry(String word, String phones) {
			this.word = word;
			this.phones = phones;
		}

		@Override
		public String toString() {
			return String.format("%s\t%s", word, phones);
		}

		@Override
		public int compareTo(Entry other) {
			return word.compareTo(other.word);
		}
	}
	
	public static PocketSphinxDictionary parse(CharSequence text) throws DecoderException {
		PocketSphinxDictionary dictionary = new PocketSphinxDictionary();
		
		for (String line : lineSplitter.split(text)) {
			// limit(2) keeps the first token as the word and the rest as phones: "READ R EH D"
			// gives READ and "R EH D". A line with a single token has no phones and is rejected.
			List<String> bits = whitespaceSplitter.limit(2).splitToList(line);
			if (bits.size() < 2) {
				throw new DecoderException("Invalid line in dictionary: " + line);
			}
			
			dictionary.addWord(bits.get(0), bits.get(1));
		}
		
		return dictionary;
	}
	
	public void addWord(String word, String phones) {
		Iterable<String> mappedPhones = Iterables.transform(
				whitespaceSplitter.split(phones), PocketSphinxDictionary.phoneMapper);
		
		// Phones are rejoined with single spaces after mapping, so "AX  N" becomes "AH N".
		phones = Joiner.on(' ').join(mappedPhones);
		
		// Trace for three adds of READ: the first is stored as READ and the count becomes 1, the
		// second as READ(2) with count 2, the third as READ(3).
		final int lastSuffix = wordCounts.containsKey(word) ? wordCounts.get(word) : 0;
		
		Entry entry = lastSuffix == 0 ?
				new Entry(word, phones) :
					new Entry(String.format("%s(%d)", word, lastSuffix+1), phones);
					
		entries.add(entry);
		wordCounts.put(word, lastSuffix + 1);
	}
	
	@Override
	public Iterator<Entry> iterator() {
		return entries.iterator();
	}
	
	@Override
	public String toString() {
		return Joiner.on("\n").join(this);
	}
}
