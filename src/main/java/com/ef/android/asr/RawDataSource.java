package com.ef.android.asr;

import com.ef.android.asr.exceptions.DataSourceException;

/** a generic source of audio data.
 */
public interface RawDataSource {
    
    /**
     * @return null when no more RawData is available.
     * @throws DataSourceException when any problems with the data source lead to a truncated stream which should not be used
     */
    RawData read() throws DataSourceException;
    
    /** releases the data source once reading is over.
     */
    void close();
}
