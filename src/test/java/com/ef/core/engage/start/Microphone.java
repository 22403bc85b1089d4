package com.ef.core.engage.start;

import static org.junit.Assert.assertEquals;

import com.ef.core.engage.ui.utils.ASRRecognizer;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The phone's microphone, in the start and the tests: what Robolectric's AudioRecord reads, at the rate the
 * recogniser records and at the pace of a real microphone. It gives a sentence spoken by
 * espeak-ng (made 16-bit mono PCM by sox), then silence for as long as the recording runs.
 */
public final class Microphone implements ShadowAudioRecord.AudioRecordSource {

    /** Words a minute: slowly, as a learner speaks. */
    private static final int SPEED = 120;
    /** The most one read returns, in seconds. */
    private static final double BLOCK_SECONDS = 0.1;

    private final short[] speech;
    private final int sampleRate = ASRRecognizer.SAMPLE_RATE;
    private int position;
    /** When the last sample of the speech was read (System.nanoTime), or -1 before. */
    private volatile long spokenAt = -1;

    private Microphone(short[] speech) {
        this.speech = speech;
    }

    public static Microphone saying(String sentence) throws Exception {
        File wav = File.createTempFile("speech", ".wav");
        File raw = File.createTempFile("speech", ".raw");
        try {
            run("espeak-ng", "-s", Integer.toString(SPEED), "-w", wav.getPath(), sentence);
            run("sox", wav.getPath(), "-r", Integer.toString(ASRRecognizer.SAMPLE_RATE), "-c", "1", "-b", "16",
                    "-e", "signed-integer", "-t", "raw", raw.getPath());
            byte[] bytes = Files.readAllBytes(raw.toPath());
            short[] samples = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            return new Microphone(samples);
        } finally {
            wav.delete();
            raw.delete();
        }
    }

    public static Microphone silent() {
        return new Microphone(new short[0]);
    }

    /** Makes every AudioRecord read from this microphone. */
    public void connect() {
        ShadowAudioRecord.setSourceProvider(record -> this);
    }

    /** Waits until the speech was read and the given time of silence after it. */
    public void awaitSilence(long millis) throws InterruptedException {
        while (!spoken(millis)) {
            Thread.sleep(20);
        }
    }

    /** Whether the speech was read and the given time of silence after it. */
    public boolean spoken(long millis) {
        return spokenAt >= 0 && System.nanoTime() - spokenAt >= TimeUnit.MILLISECONDS.toNanos(millis);
    }

    @Override
    public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
        int count = Math.min(size, (int) (sampleRate * BLOCK_SECONDS));
        for (int i = 0; i < count; i++) {
            buffer[offset + i] = position < speech.length ? speech[position++] : 0;
        }
        if (position >= speech.length && spokenAt < 0) {
            spokenAt = System.nanoTime();
        }
        try {
            Thread.sleep(count * 1000L / sampleRate);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return count;
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(command[0] + ": " + output, 0, process.waitFor());
    }
}
