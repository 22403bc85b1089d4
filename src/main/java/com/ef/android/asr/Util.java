package com.ef.android.asr;

import com.ef.android.asr.exceptions.DecoderException;

public class Util {

	/** combines the results for two decoders.
	 * @param <ResultT1>
	 * @param <ResultT2>
	 * @param <ResultT>
	 * @param d1
	 * @param d2
	 * @param result
	 * @return a decoder feeding both decoders and filling the given result pair
	 */
	public static <ResultT1, ResultT2, ResultT extends ResultPair<ResultT1, ResultT2>> RawDataDecoder<ResultT> conjoin(
			final RawDataDecoder<ResultT1> d1, 
			final RawDataDecoder<ResultT2> d2,
			final ResultT result) {

		// Both decoders see every call in the same order; if d1 throws, d2 is not called for that
		// step.
		return new RawDataDecoder<ResultT>() {
			
			@Override public void process(RawData aData) throws DecoderException {
				d1.process(aData);
				d2.process(aData);
			}

			// finish() of d1 runs before d2; an exception from d1 leaves the second result unset.
			@SuppressWarnings("unchecked")
            @Override public ResultT finish() throws DecoderException {
				result.setFirst(d1.finish());
				result.setSecond(d2.finish());
				// The same result object is returned each time, so callers sharing it see later
				// overwrites.
				return result;
			}

			@Override
			public void start() throws DecoderException {
				d1.start();
				d2.start();
				
			}
		};
	}
	

	/** combines two decoders into one producing a new ResultPair
	 * @param d1
	 * @param d2
	 * @return a decoder feeding both decoders
	 */
	public static <ResultT1, ResultT2> RawDataDecoder<ResultPair<ResultT1, ResultT2>> conjoin(
			final RawDataDecoder<ResultT1> d1, 
			final RawDataDecoder<ResultT2> d2) {
			return conjoin(d1, d2, new ResultPair<ResultT1, ResultT2>()); 
	}
	
	
	/** generic pair for combining two decoders.
	 *
	 * @param <ResultT1>
	 * @param <ResultT2>
	 */
	public static class ResultPair<ResultT1, ResultT2> {
		/**
		 * Fields stay null until the conjoined decoder's finish() sets them.
		 */
		private ResultT1 first;
		private ResultT2 second;
		
		public ResultT1 getFirst() {
			return this.first;
		}

		public ResultT2 getSecond() {
			return this.second;
		}
		
		void setFirst(final ResultT1 first) {
			this.first = first;
		}
		
		void setSecond(final ResultT2 second) {
			this.second = second;
		}
	}
}
