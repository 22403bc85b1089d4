package com.ef.android.asr.afwriter;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Formatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a class to generate a playable .aac file from a byte stream of aac audio data. This class only handles
 * writing the file (it adds the ADTS headers).
 */
public class RawAacAdapter implements AfWriter {

    private static final Logger logger = LoggerFactory.getLogger(RawAacAdapter.class);

    /** aac audio object type, a.k.a. "profile" */
    private final int aacProfile;

    /** sample rate code used in the adts header */
    private final int sampleRateIndex;

    /** where we're writing the file */
    private final FileChannel channel;

    /** used to reduce allocation churn */
    private final ByteBuffer header;

    /**
     * target file
     */
    private final File outputFile;

    public RawAacAdapter(File outFile, MediaFormat format) throws IOException {
        super();
        this.outputFile = outFile;
        // Throws if the format lacks a profile or sample rate key.
        this.aacProfile = format.getInteger(MediaFormat.KEY_AAC_PROFILE);
        this.sampleRateIndex = getSampleRateIndex(format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        // The file is opened here and stays open until release().
        this.channel = new FileOutputStream(outFile).getChannel();
        // Reused for every packet, so writeData() is not safe to call from several threads at
        // once.
        this.header = ByteBuffer.allocate(7);
    }

    private String toHex(ByteBuffer buf, int maxBytes) {
        buf.position(0);
        Formatter f = new Formatter(new StringBuilder());
        // Clamps to the buffer limit, e.g. a 10 byte buffer prints 10 bytes even when maxBytes is
        // 16.
        maxBytes = buf.limit() > maxBytes ? maxBytes : buf.limit();

        for (int i = 0; i < maxBytes; ++i) {
            // Reading moves the buffer position to maxBytes; callers must reset it before writing
            // again.
            f.format("%02x", buf.get());
        }

        return f.toString();
    }

    /**
     * Mono; this value is folded into the 0x40 term of the fourth header byte.
     */
    private static final int CHANNEL_CONFIG = 1;

    /**
     * Maps a sample rate to its ADTS sample rate index. Supported rates are 48000, 44100, 32000, 24000, 22050,
     * 16000, 12000, 11025 and 8000.
     * 
     * @param sampleRate
     *            from the MediaFormat
     * @return index of the sample rate as it'll be stored in the ADTS header
     * @throws IOException
     *             if the sample rate is not supported
     */
    private static int getSampleRateIndex(int sampleRate) throws IOException {

        switch (sampleRate) {
            case 48000:
                return 3;
            case 44100:
                return 4;
            case 32000:
                return 5;
            case 24000:
                return 6;
            case 22050:
                return 7;
            case 16000:
                return 8;
            case 12000:
                return 9;
            case 11025:
                return 10;
            case 8000:
                return 11;
            default:
                throw new IOException("RawAacAdapter: sample rate " + sampleRate + " is not supported");
        }
    }

    /**
     * writes the 7 byte aac adts header to the header buffer.
     * 
     * This shuffles longer values into byte sets so look closely at the bit manipulation.
     * 
     * @param inBufferInfo
     *            info of the packet; its size excludes the ADTS header.
     * @throws IOException
     */
    private void writeHeader(final MediaCodec.BufferInfo inBufferInfo) throws IOException {

        // ADTS frame length counts the 7 header bytes, e.g. a 100 byte packet gives 107.
        int packetSize = inBufferInfo.size + 7;

        this.header.position(0);
        this.header.put((byte) 0xFF);
        this.header.put((byte) 0xF9);
        // Profile is stored minus one in two bits, e.g. profile 2 gives binary 01 in the top bits.
        this.header.put((byte) (((this.aacProfile - 1) << 6) | (this.sampleRateIndex << 2)));
        // Top two bits of the 13 bit length go in the low bits alongside the channel config.
        this.header.put((byte) ((packetSize >> 11) | 0x40));
        // Next eight length bits: for 107, (107 & 0x7FF) >> 3 is 13.
        this.header.put((byte) ((packetSize & 0x7FF) >> 3));
        // Low three length bits, then 0x1F as the first five bits of the all ones buffer fullness.
        this.header.put((byte) (((packetSize & 0x07) << 5) | 0x1F));
        this.header.put((byte) 0xFC);
        // Rewound so the following channel write sends all seven bytes.
        this.header.position(0);
    }

    @Override
    public File getOutputFile() {
        return this.outputFile;
    }

    @Override
    public void release() {

        try {
            this.channel.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A close failure is turned into an IllegalStateException after logging.
            Preconditions.checkState(false);
        }
    }

    @Override
    public void start(MediaFormat mediaFormat) {
        // no op
    }

    @Override
    public void stop() {
        // no op
    }


    @Override
    public void writeData(ByteBuffer data, final MediaCodec.BufferInfo inBufferInfo) throws IOException {

        this.writeHeader(inBufferInfo);

        this.channel.write(this.header);
        // Writes from the buffer's current position; data is assumed positioned at the packet
        // start.
        this.channel.write(data);

        // Logged after writing, and toHex moves both buffers' positions as a side effect.
        logger.info("header: {} data: {} ({} bytes)", this.toHex(this.header, this.header.limit()), this.toHex(data, 16),
                inBufferInfo.size);
    }
}
