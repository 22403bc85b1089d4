/*
 * Carries one block of 16-bit audio samples: the array and the count of its leading entries that
 * hold data, which may be less than the array's length.
 */
package com.ef.android.asr;

import java.util.Formatter;

public class RawData {
	private short[] data;
	private int size;
	
	public short[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }

	public RawData setData(final short[] aData, final int aSize) {
	    data = aData;
        size = aSize;
        return this;
	}
	
	
	/** helper for logging
	 */
    public String hexFormat(int start, int end) {
        Formatter f = new Formatter(new StringBuilder());
        
        while (start < end) { 
            // Negative samples print as unsigned values, so -2 gives fffe.
            f.format(" %04x", this.data[start]);
            start++;
        }
        
        return f.toString();
    }
}
