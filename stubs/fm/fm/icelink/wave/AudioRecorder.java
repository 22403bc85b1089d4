// Stand-in for fm.icelink.wave.AudioRecorder of the real-time media SDK (not served by any
// registry): writes 16-bit PCM to a WAV file (RIFF header completed on close).
package fm.icelink.wave;

import fm.icelink.AudioBuffer;
import fm.icelink.AudioFormat;
import fm.icelink.Log;
import fm.icelink.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioRecorder extends MediaRecorder {
    private final AudioFormat format;
    private RandomAccessFile file;
    private long dataBytes;

    public AudioRecorder(String path, AudioFormat format) {
        super(path);
        this.format = format;
    }

    protected synchronized boolean doOpen(String path) {
        try {
            file = new RandomAccessFile(path, "rw");
            file.setLength(0);
            file.write(new byte[44]);
            dataBytes = 0;
            return true;
        } catch (IOException e) {
            Log.error("Could not open " + path + ".", e);
            file = null;
            return false;
        }
    }

    public synchronized boolean write(AudioBuffer buffer, long timestamp) {
        if (file == null || !buffer.getFormat().getIsPcm()) {
            return false;
        }
        try {
            byte[] pcm = buffer.getDataBuffer().getData();
            file.write(pcm);
            dataBytes += pcm.length;
            return true;
        } catch (IOException e) {
            Log.error("Could not write audio.", e);
            return false;
        }
    }

    protected synchronized boolean doClose() {
        if (file == null) {
            return false;
        }
        try {
            int channels = format.getChannelCount();
            int rate = format.getClockRate();
            file.seek(0);
            file.writeBytes("RIFF");
            file.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
            file.writeBytes("WAVEfmt ");
            file.writeInt(Integer.reverseBytes(16));
            file.writeShort(Short.reverseBytes((short) 1));
            file.writeShort(Short.reverseBytes((short) channels));
            file.writeInt(Integer.reverseBytes(rate));
            file.writeInt(Integer.reverseBytes(rate * channels * 2));
            file.writeShort(Short.reverseBytes((short) (channels * 2)));
            file.writeShort(Short.reverseBytes((short) 16));
            file.writeBytes("data");
            file.writeInt(Integer.reverseBytes((int) dataBytes));
            file.close();
            return true;
        } catch (IOException e) {
            Log.error("Could not close the WAV file.", e);
            return false;
        } finally {
            file = null;
        }
    }
}
