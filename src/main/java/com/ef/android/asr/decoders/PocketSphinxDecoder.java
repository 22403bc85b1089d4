/*
 * Wraps a native PocketSphinx decoder as a RawDataDecoder that turns raw audio samples into a
 * recognition result. Setup fills a Config with fixed search settings plus file paths and sample
 * rate, and getEngine builds the decoder from it. setContext loads words and a JSGF grammar into
 * one search named by DEFAULT_SEARCH. Decoding then runs as start, process for each chunk, and
 * finish, which ends the utterance and copies the hypothesis into a result object.
 */
package com.ef.android.asr.decoders;

import com.ef.android.asr.RawData;
import com.ef.android.asr.RawDataDecoder;
import com.ef.android.asr.exceptions.DecoderException;

import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;
import edu.cmu.pocketsphinx.Hypothesis;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PocketSphinxDecoder implements RawDataDecoder<PocketSphinxResult> {
	static private final Logger log = LoggerFactory.getLogger(PocketSphinxDecoder.class);
	
	static { System.loadLibrary("pocketsphinx_jni"); }
	
	static public class Setup {
		private Config config;
		
		public Setup() {
			// Starts from the library defaults and overrides a few search options; model,
			// dictionary and sample rate are left to the builder methods.
			config = Decoder.defaultConfig();
			
			config.setInt("-maxhmmpf", 2000);
			config.setInt("-maxwpf", 10);
			config.setInt("-pl_window", 2);
			config.setBoolean("-backtrace", true);
			config.setBoolean("-bestpath", false);
		}
		
		/**
		 * Each builder method writes one option into the shared Config and returns this, so calls
		 * can be chained before getEngine.
		 */
		public Setup hmmPath(File path) {
			config.setString("-hmm", path.getPath());
			return this;
		}
		
		public Setup dict(File dict) {
			config.setString("-dict", dict.getPath());
			return this;
		}
		
		public Setup sampleRate(int sampleRate) {
			config.setFloat("-samprate", sampleRate);
			return this;
		}
		
		/**
		 * Every call builds a new engine from the same Config object, so setter calls made
		 * afterwards change the Config that later engines receive.
		 */
		public PocketSphinxDecoder getEngine() {
			return new PocketSphinxDecoder(config);
		}
	}
	
	public static Setup setup() {
		return new Setup();
	}
	
	/**
	 * Set after a successful setContext; it tells the dictionary overload to rebuild the decoder
	 * before adding new words.
	 */
	private boolean contextSet;
	private static final String DEFAULT_SEARCH = "_default";
	private Decoder decoder;
	
	private PocketSphinxDecoder(Config config) {
		decoder = new Decoder(config);
	}
	
	@Deprecated
	public void setContext(File dictionary, File grammar) throws DecoderException {
		log.info("setContext dictionary={} grammar={}", dictionary, grammar);
		try {
			if (!dictionary.exists())
				throw new DecoderException("Dictionary file does not exist: " + dictionary);
			if (!grammar.exists())
				throw new DecoderException("Grammar file does not exist: " + grammar);
			
			decoder.loadDict(dictionary.getPath(), null, null);
			decoder.setJsgfFile(DEFAULT_SEARCH, grammar.getPath());
			
			contextSet = true;
		} catch (Exception e) {
			throw new DecoderException("setContext(File, File):" + e.getMessage(), e);
		}
	}
	
	public void setContext(PocketSphinxDictionary dictionary, String grammar) throws DecoderException {
		log.info("setContext dictionary=[AsrDictionary \"{}\"]\n" +
				"grammar=\"{}\"", dictionary, grammar);
		try {
			if (contextSet) {
				// Rebuilds the decoder from its current config, so a second context starts from
				// the configured state rather than on top of the previous one.
				decoder.reinit(decoder.getConfig());
			}
			
			for (PocketSphinxDictionary.Entry e : dictionary) {
				// The final 0 leaves the search unchanged while words are added. The grammar set
				// next builds the search over them.
				decoder.addWord(e.word, e.phones, 0);
			}
		
			decoder.setJsgfString(DEFAULT_SEARCH, grammar);
			contextSet = true;
		} catch (Exception e) {
			throw new DecoderException("setContext(AsrDictionary, String): " + e.getMessage(), e);
		}
	}

	@Override
	public void start() throws DecoderException {
		// Relies on setContext having created the DEFAULT_SEARCH search; selecting it must come
		// before startUtt.
		decoder.setSearch(DEFAULT_SEARCH);
		decoder.startUtt();
	}
	
	@Override
	public void process(RawData data) throws DecoderException {
		// Passes the whole chunk as partial utterance data; a negative return code is the
		// decoder's error signal.
		int rc = decoder.processRaw(data.getData(), data.getSize(), false, false);
		if (rc < 0) {
			throw new DecoderException("decoder.processRaw() returned " + rc);
		}
	}

	@Override
	public PocketSphinxResult finish() throws DecoderException {
		decoder.endUtt();
		final Hypothesis hypothesis = decoder.hyp();
		// No hypothesis yields the shared NULL_RESULT rather than null.
		if (hypothesis == null)
			return PocketSphinxResult.NULL_RESULT;
		
		log.info("[Hypothesis \"{}\" {} {}]", hypothesis.getHypstr(), hypothesis.getBestScore(), hypothesis.getProb());
		
		// Text and scores are copied into fields now, so the result does not depend on the
		// decoder's later state.
		return new PocketSphinxResult() {
			private String hypothesisText = hypothesis.getHypstr();
			private int bestScore = hypothesis.getBestScore();
			private int prob = hypothesis.getProb();
			
			@Override
			public String getBestHypothesis() {
				return hypothesisText;
			}

			@Override
			public int getBestScore() {
				return bestScore;
			}

			@Override
			public int getProb() {
				return prob;
			}
		};
	}

}
