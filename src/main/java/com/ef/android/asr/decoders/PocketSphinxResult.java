/*
 * Recognition result exposed after decoding; NULL_RESULT stands for no hypothesis, reporting NO
 * MATCH with zero score and probability.
 */
package com.ef.android.asr.decoders;

public interface PocketSphinxResult {
	public static final PocketSphinxResult NULL_RESULT = new PocketSphinxResult() {
		@Override
		public int getProb() {
			return 0;
		}
		
		@Override
		public int getBestScore() {
			return 0;
		}
		
		@Override
		public String getBestHypothesis() {
			return "NO MATCH";
		}
	};
	
	public String getBestHypothesis();
	public int getBestScore();
	public int getProb();
}
