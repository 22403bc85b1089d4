package com.ef.android.asr;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs one decode session on the calling thread; a single instance is meant to be called once,
 * since the source is closed when call() returns or throws.
 */
public class DecodeTask<ResultT> implements Callable<ResultT> {
	
	private static final Logger logger = LoggerFactory.getLogger(DecodeTask.class.getSimpleName());	
	
	private final RawDataDecoder<ResultT> decoder;
	private final RawDataSource source;
	/**
	 * Volatile because finish() is called from another thread while call() is looping.
	 */
	private volatile boolean finished;
	
	/** Limits the number of samples read from the source. */
	private int sampleLimit = Integer.MAX_VALUE;
	
	
	
	public DecodeTask(final RawDataDecoder<ResultT> decoder, final RawDataSource source) {
		this.decoder = decoder;
		this.source = source;
	}
	

	/** 
	 * Feeds the decoder from the raw data source. This task will run until the data source
	 * is exhausted, the sample limit is reached or the finish() method is called.
	 * any exceptions will result in the entire thing failing.
	 * @return the complete recognition result
	 */
	@Override public ResultT call() throws Exception {
		
	    int feedCount = 0;
	    RawData feedData = null;

		try {
			final long startTime = System.nanoTime();
			decoder.start();
			
			do {
			    
			    // Checked before each read, so a limit is only enforced per block: the last block
			    // may carry the total past the limit.
			    if (this.finished || (feedCount >= this.sampleLimit)) {
			        break;
			    }
			    
			    // read a block of data
				long readTime = System.nanoTime();
				feedData = this.source.read();
				
				if (feedData == null) {
				    // end of data
				    break;
				}
				
				// featurize and recognise it
				long preDecodeTime = System.nanoTime();
				decoder.process(feedData);
				
				long decodeTime = System.nanoTime();				
				// Counted after process(), so a block that makes the decoder throw is not added to
				// the total.
				feedCount += feedData.getSize();
				
				logger.info("{} samples {} [read:{} decode:{} total:{} ms]", 
						feedData.getSize(), 
						feedData.hexFormat(0, Math.min(8, feedData.getSize())),
						(preDecodeTime-readTime)/1000000.0,
						(decodeTime - preDecodeTime)/1000000.0,
						(decodeTime - readTime)/1000000.0);
			} while (true);

			
			long totalTime = System.nanoTime() - startTime;
			logger.info("total {} samples [{} ms]", feedCount, totalTime/1000000.0d);
			
			return this.decoder.finish();

		} finally {
		    // The source is closed whether decoding succeeds or throws, including when start()
		    // fails.
		    source.close();
		}
		
	}
	
	
	/** Stops the decode loop before the next read.
	 */
	public void finish() {
	    // Takes effect only after the current read and process finish, then the decoder's result
	    // is still returned.
	    this.finished = true;
	}


	public void setSampleLimit(int limit) {
	    this.sampleLimit = limit;
	}
}
