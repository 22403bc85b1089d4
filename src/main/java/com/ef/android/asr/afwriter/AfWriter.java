package com.ef.android.asr.afwriter;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/** generic interface for creating an encoded audio file, eg, aac, mp4 etc
 *
 */
public interface AfWriter {
    
    /** called before the first call to writeData()
     * @param format audio format for creating the file
     */
    void start(MediaFormat format);

    /** called after the last call to writeData()
     * 
     */
    void stop();
    
    /** 
     * @param data
     * @param info
     * @throws IOException
     */
    void writeData(ByteBuffer data, MediaCodec.BufferInfo info) throws IOException;
    
    
    /** called to release any resources once the thing
     * has finished playing with the writer.
     */
    void release();
    
    
    /**
     * @return the file being written
     */
    File getOutputFile();
}
