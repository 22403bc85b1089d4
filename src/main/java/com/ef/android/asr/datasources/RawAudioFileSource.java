package com.ef.android.asr.datasources;

import com.ef.android.asr.RawData;
import com.ef.android.asr.RawDataSource;
import com.ef.android.asr.exceptions.DataSourceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * read raw 16 bit audio samples straight from a binary file. The encoding of
 * this file cannot be checked.
 */
public class RawAudioFileSource implements RawDataSource {

    /**
     * 512 bytes gives at most 256 16 bit samples per read.
     */
    private static final int BUFFER_CAPACITY_BYTES = 512;

    private static final Logger logger = LoggerFactory.getLogger(RawAudioFileSource.class);
	
	public enum ByteOrder {
	    LE, 
	    BE
	}

    /** 
     * description returned by toString(), built on creation
     */
	private String description;
	
	/** file to read from
	 */
	private final FileInputStream inputStream;
	
	/** how to put bytes into shorts
	 */
	private final ByteOrder byteOrder;

	/** raw audio data from the file ready for casting to short
     */
    private final byte[] buffer;

	/** reads raw samples from the given file
	 * @param file
	 * @param byteOrder
	 * @throws DataSourceException if the file can't be opened
	 */
	public RawAudioFileSource(final File file, final ByteOrder byteOrder) throws DataSourceException {
        super();
        this.description = "[RawAudioFileSource byteOrder=" + byteOrder.name() + " file=" + file + "]";
        buffer = new byte[BUFFER_CAPACITY_BYTES];

	    try {
            this.inputStream = new FileInputStream(file);
            this.byteOrder = byteOrder;
        } catch (FileNotFoundException e) {
            throw new DataSourceException(e);
        }
	}
	
    private RawData readBigEndian(final int dataLength) {
        // Full capacity is allocated even when fewer samples were read; RawData size marks the
        // valid part.
        short samples[] = new short[BUFFER_CAPACITY_BYTES>>1];
        for (int i=0; i<dataLength; i++) {
            final int dataOffset = i<<1;
            // The high byte keeps its sign and the low byte is masked, e.g. bytes 0xFF 0x01 give
            // 0xFF01.
            samples[i] = (short) ((this.buffer[dataOffset]<<8) | (this.buffer[dataOffset+1] & 0xff));
        }
	    return new RawData().setData(samples, dataLength);
	}
	
    private RawData readLittleEndian(final int dataLength) {
        short samples[] = new short[BUFFER_CAPACITY_BYTES>>1];
        for (int i=0; i<dataLength; i++) {
            final int dataOffset = i<<1;
            samples[i] = (short) ((this.buffer[dataOffset+1]<<8) | (this.buffer[dataOffset] & 0xff));
        }

	    return new RawData().setData(samples, dataLength);
    }
	
	@Override public void close() {
	    try {
            this.inputStream.close();
        } catch (IOException e) {
            logger.error("FileInputStream.close() threw IOException", e);
        }
	}

	@Override public RawData read() throws DataSourceException {
	    
	    int byteCount;
	    try {
	        byteCount = this.inputStream.read(this.buffer, 0, BUFFER_CAPACITY_BYTES);
        } catch (IOException e) {
            throw new DataSourceException(e);
        }
	    
	    // An odd trailing byte is dropped; end of stream gives -1 >> 1, still -1, so it yields
	    // null.
	    int sampleCount = byteCount>>1;
	    // A single byte read gives zero samples and an empty block, not end of stream.
	    if (sampleCount >= 0) {
            switch (this.byteOrder) {
            case LE:
                return this.readLittleEndian(sampleCount);
            case BE:
                return this.readBigEndian(sampleCount);
            }
        }
	    
	    // ... end of stream
        return null;
	}

    @Override public String toString() {
        return this.description;
    }
}
