// Stand-in for fm.icelink.android.AudioTrackSink of the real-time media SDK (not served by any
// registry): plays 16-bit PCM through android.media.AudioTrack (voice call stream), opened on the
// first frame.
package fm.icelink.android;

import android.media.AudioManager;
import android.media.AudioTrack;

import fm.icelink.AudioBuffer;
import fm.icelink.AudioConfig;
import fm.icelink.AudioFormat;
import fm.icelink.AudioFrame;
import fm.icelink.AudioSink;

public class AudioTrackSink extends AudioSink {
    private final AudioConfig config;
    private AudioTrack track;

    public AudioTrackSink(AudioConfig config) {
        super(AudioFormat.getPcm(config));
        this.config = config;
    }

    protected synchronized void doProcessFrame(AudioFrame frame, AudioBuffer buffer) {
        if (getDisabled()) {
            return;
        }
        if (track == null) {
            int channelMask = config.getChannelCount() == 1 ? android.media.AudioFormat.CHANNEL_OUT_MONO : android.media.AudioFormat.CHANNEL_OUT_STEREO;
            int minBuffer = AudioTrack.getMinBufferSize(config.getClockRate(), channelMask, android.media.AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, config.getClockRate(), channelMask,
                android.media.AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096), AudioTrack.MODE_STREAM);
            track.play();
        }
        byte[] pcm = buffer.getDataBuffer().getData();
        track.write(pcm, 0, pcm.length);
    }

    protected synchronized void doDestroy() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }

    public String getLabel() {
        return "Android AudioTrack Sink";
    }
}
