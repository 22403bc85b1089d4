package com.ef.core.engage.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ef.core.engage.ui.utils.ASRRecognizer;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The phone's microphone, in the start and the tests: what Robolectric's AudioRecord reads, at the rate and in
 * the channels each recording asks for and at the pace of a real microphone. It gives a sentence spoken by
 * espeak-ng (made 16-bit mono PCM at the recogniser's rate by sox, without its random dither), then silence for as
 * long as the recording runs, under a room's low noise (the same each time): a phone's microphone never hears digital
 * silence, after which the recogniser misses a last word that ends in a stop ("See you, bank.").
 */
public final class Microphone {

    /** Words a minute: slowly, as a learner speaks. */
    private static final int SPEED = 120;
    /** The most one read returns, in seconds. */
    private static final double BLOCK_SECONDS = 0.1;
    /** A room's noise, at most this far either side of zero (about -48 dBFS). */
    private static final int ROOM_NOISE = 128;

    /**
     * The speech's samples, at the recogniser's rate; empty for a silent microphone.
     */
    private final short[] speech;
    private final int sampleRate = ASRRecognizer.SAMPLE_RATE;
    /** How much of the speech was read, in its samples. */
    private double position;
    /** When the last sample of the speech was read (System.nanoTime), or -1 before. */
    private volatile long spokenAt = -1;
    private final int noiseLevel;
    /**
     * A fixed seed: the same reads hear the same noise in every run.
     */
    private final Random noise = new Random(1);

    private Microphone(short[] speech, int noiseLevel) {
        this.speech = speech;
        this.noiseLevel = noiseLevel;
    }

    /**
     * Needs espeak-ng and sox on the path; a tool that exits other than 0 fails the test with its
     * output. The temporary files go even then.
     */
    public static Microphone saying(String sentence) throws Exception {
        File wav = File.createTempFile("speech", ".wav");
        File raw = File.createTempFile("speech", ".raw");
        try {
            run("espeak-ng", "-s", Integer.toString(SPEED), "-w", wav.getPath(), sentence);
            // -D turns sox's dither off, so the same sentence gives the same samples each time.
            run("sox", "-D", wav.getPath(), "-r", Integer.toString(ASRRecognizer.SAMPLE_RATE), "-c", "1", "-b", "16",
                    "-e", "signed-integer", "-t", "raw", raw.getPath());
            byte[] bytes = Files.readAllBytes(raw.toPath());
            // Two bytes a sample; an odd last byte is dropped.
            short[] samples = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            return new Microphone(samples, ROOM_NOISE);
        } finally {
            wav.delete();
            raw.delete();
        }
    }

    /**
     * No speech and no noise: every read gives exact zeros, and the first read already counts as
     * the end of the speech.
     */
    public static Microphone silent() {
        return new Microphone(new short[0], 0);
    }

    /** Makes every AudioRecord read from this microphone. */
    public void connect() {
        // One provider for every AudioRecord; the lambda's record gives each read its own rate and
        // channels.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                return read(record, size, (i, sample) -> buffer[offset + i] = sample);
            }

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Half as many samples as bytes, each written low byte first; the count returned
                // is in bytes again.
                return 2 * read(record, size / 2, (i, sample) -> {
                    buffer[offset + 2 * i] = (byte) sample;
                    buffer[offset + 2 * i + 1] = (byte) (sample >> 8);
                });
            }
        });
    }

    /** In a test: a finger holds the record button at its middle while the learner says the sentence, and a little silence after. */
    public void sayHolding(View button) throws InterruptedException {
        connect();
        touch(button, MotionEvent.ACTION_DOWN);
        // Blocks this thread while the recording's own thread reads, paced in real time.
        awaitSilence(500);
        touch(button, MotionEvent.ACTION_UP);
    }

    /** A finger on the screen at the view's middle: the window hands the touch to the view found there. */
    private static void touch(View view, int action) {
        // Lets the main looper's clock run, so the button has its place before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the screen is laid out
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
        // Runs what the touch posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How long the sentence takes to say. */
    public long millis() {
        // Whole milliseconds, rounded down: 24000 samples at 16000 a second give 1500.
        return speech.length * 1000L / sampleRate;
    }

    /** Waits until the speech was read and the given time of silence after it; fails when nothing records. */
    public void awaitSilence(long millis) throws InterruptedException {
        // Twenty seconds of real time from the call, for the speech and the silence after it
        // together.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!spoken(millis)) {
            if (System.nanoTime() > end) {
                throw new AssertionError("nothing recorded from the microphone");
            }
            Thread.sleep(20);
        }
    }

    /** Whether the speech was read and the given time of silence after it. */
    public boolean spoken(long millis) {
        // spokenAt is written on the recording's thread; volatile makes it seen here.
        return spokenAt >= 0 && System.nanoTime() - spokenAt >= TimeUnit.MILLISECONDS.toNanos(millis);
    }

    /** Reads up to the given number of samples at the recording's rate, each frame's channels alike. */
    private int read(AudioRecord record, int size, Samples into) {
        int channels = record.getChannelCount();
        // Whole frames within the caller's room, and at most 0.1 s: at 44100 Hz, 4410 frames. Room
        // for less than one frame reads nothing.
        int frames = Math.min(size / channels, (int) (record.getSampleRate() * BLOCK_SECONDS));
        // A recording at twice the speech's rate gives a step of 0.5, so each speech sample is
        // heard twice.
        double step = (double) sampleRate / record.getSampleRate();
        // Keeps position and the noise in step when several recordings read.
        synchronized (this) {
            for (int i = 0; i < frames; i++) {
                // Uniform noise from -noiseLevel to +noiseLevel; a level of 0 adds nothing.
                int heard = (position < speech.length ? speech[(int) position] : 0) + noise.nextInt(2 * noiseLevel + 1) - noiseLevel;
                // Clamped before the cast, so noise on a loud peak does not wrap to the other
                // sign.
                short sample = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, heard));
                for (int c = 0; c < channels; c++) {
                    into.put(i * channels + c, sample);
                }
                position += step;
            }
        }
        // Set once only, by the first read that reaches the end of the speech.
        if (position >= speech.length && spokenAt < 0) {
            spokenAt = System.nanoTime();
        }
        try {
            // Takes as long as the samples last: 1600 frames at 16000 Hz, 100 ms.
            Thread.sleep(frames * 1000L / record.getSampleRate());
        } catch (InterruptedException e) {
            // Keeps the interrupt for the caller; the samples already made are still returned.
            Thread.currentThread().interrupt();
        }
        // Samples, not frames: a stereo read returns twice the frames.
        return frames * channels;
    }

    private interface Samples {
        void put(int index, short sample);
    }

    private static void run(String... command) throws Exception {
        // Error output joins standard output, so reading the one stream cannot leave the tool
        // stuck on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(command[0] + ": " + output, 0, process.waitFor());
    }
}
