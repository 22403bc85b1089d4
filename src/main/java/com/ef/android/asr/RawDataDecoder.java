package com.ef.android.asr;

import com.ef.android.asr.exceptions.DecoderException;

/** generic interface to any kind of speech recognition system.
 */
public interface RawDataDecoder<ResultT> {
    
    /** must be called before any process() calls */
    void start() throws DecoderException;
    
    /** decode a block of raw audio data. 
     * @param audio
     * @throws DecoderException
     */
    void process(RawData audio) throws DecoderException;
    
    
    /** called to finish the processing of decoded data and produce the result.
     */
    ResultT finish() throws DecoderException;
}
