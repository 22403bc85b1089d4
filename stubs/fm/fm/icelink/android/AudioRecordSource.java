// Stand-in for fm.icelink.android.AudioRecordSource of the real-time media SDK (not served by any
// registry): captures 16-bit PCM from the microphone (android.media.AudioRecord) in 20 ms frames
// on a thread of its own.
package fm.icelink.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import fm.icelink.AudioBuffer;
import fm.icelink.AudioConfig;
import fm.icelink.AudioFormat;
import fm.icelink.AudioFrame;
import fm.icelink.AudioSource;
import fm.icelink.DataBuffer;
import fm.icelink.Future;
import fm.icelink.Promise;

public class AudioRecordSource extends AudioSource {
    private static final int FRAME_MS = 20;

    private final Context context;
    private final AudioConfig config;
    private volatile AudioRecord record;
    private volatile Thread thread;

    public AudioRecordSource(Context context, AudioConfig config) {
        super(AudioFormat.getPcm(config));
        this.context = context;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    protected Future<Object> doStart() {
        Promise<Object> promise = new Promise<Object>();
        try {
            int channelMask = config.getChannelCount() == 1 ? android.media.AudioFormat.CHANNEL_IN_MONO : android.media.AudioFormat.CHANNEL_IN_STEREO;
            final int frameBytes = config.getClockRate() * FRAME_MS / 1000 * 2 * config.getChannelCount();
            int minBuffer = AudioRecord.getMinBufferSize(config.getClockRate(), channelMask, android.media.AudioFormat.ENCODING_PCM_16BIT);
            final AudioRecord r = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, config.getClockRate(), channelMask,
                android.media.AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, frameBytes * 4));
            if (r.getState() != AudioRecord.STATE_INITIALIZED) {
                r.release();
                throw new Exception("The microphone could not be opened.");
            }
            r.startRecording();
            record = r;
            Thread t = new Thread(new Runnable() {
                public void run() {
                    capture(r, frameBytes);
                }
            }, "AudioRecordSource");
            thread = t;
            t.start();
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
        return promise;
    }

    private void capture(AudioRecord r, int frameBytes) {
        long start = System.nanoTime();
        long frames = 0;
        while (record == r) {
            byte[] pcm = new byte[frameBytes];
            int read = r.read(pcm, 0, frameBytes);
            if (read > 0) {
                byte[] data = read == frameBytes ? pcm : java.util.Arrays.copyOf(pcm, read);
                raiseFrame(new AudioFrame(FRAME_MS, new AudioBuffer(DataBuffer.fromBytes(data), getOutputFormat())));
                frames++;
            }
            // frames come at the rate they are recorded; a read that returned early waits for it
            long due = start + frames * FRAME_MS * 1000000L - System.nanoTime();
            if (read <= 0 || due > 0) {
                try {
                    Thread.sleep(Math.max(1, due / 1000000L));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    protected Future<Object> doStop() {
        Promise<Object> promise = new Promise<Object>();
        AudioRecord r = record;
        record = null;
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
            try {
                t.join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        if (r != null) {
            try {
                r.stop();
            } finally {
                r.release();
            }
        }
        promise.resolve(null);
        return promise;
    }

    /** Sends the capture to a Bluetooth headset (SCO). */
    public void routeToBluetoothHeadset() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
    }

    public String getLabel() {
        return "Android AudioRecord Source";
    }
}
