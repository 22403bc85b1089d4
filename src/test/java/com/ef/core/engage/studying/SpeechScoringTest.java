/*
 * Starts the back-end server through StudySession and writes a generated 16-bit WAV tone to the
 * app's cache directory. It sends the file with a three-word grammar to SpeechScoringServiceImpl
 * and polls until the callback has run. The callback stores the response and error in fields that
 * the test then checks, expecting no error and a success response.
 */
package com.ef.core.engage.studying;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ef.core.engage.speechscoring.SpeechScoringServiceImpl;
import com.ef.engage.datalayer.response.SpeechScoringResponse;
import com.ef.engage.datalayer.response.SpeechScoringResponseSuccess;
import com.ef.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A recording goes to the speech-scoring service (the back-end stand-in) and its score comes back
 * to the caller on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechScoringTest {

    /** The stand-in's language comparison activity (module 5121). */
    private static final String ACTIVITY_ID = "7005";
    /**
     * The grammar lists the words HELLO, AND and GOODBYE.
     */
    private static final String GRAMMAR = "<Grammar><Word trans=\"HELLO\"/><Word trans=\"AND\"/><Word trans=\"GOODBYE\"/></Grammar>";

    /**
     * tearDown stops this only when setUp got a server back.
     */
    private BackendServer backend;
    private SpeechScoringResponse response;
    private Throwable error;
    /**
     * Set last in the callback, after response and error, so that once waitFor sees it the other
     * two fields are filled.
     */
    private boolean answered;

    @Before
    public void setUp() throws IOException {
        backend = StudySession.startBackendIfNeeded();
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void aSpokenRecordingGetsAScore() throws Exception {
        // A 1.2 s recording is 9600 samples, or 19200 bytes of PCM.
        score(recording(1.2));

        assertNull(error);
        assertTrue(response instanceof SpeechScoringResponseSuccess);
    }

    private void score(File recording) throws Exception {
        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        new SpeechScoringServiceImpl("10001", ACTIVITY_ID).evaluateAudioRecord(recording, GRAMMAR, (r, t) -> {
            response = r;
            error = t;
            answered = true;
            return kotlin.Unit.INSTANCE;
        });
        // Polls until the callback has run; the result arrives asynchronously.
        StudySession.waitFor("the score", () -> answered);
    }

    /** 16-bit mono PCM WAV at 8 kHz: a tone (standing in for speech). */
    private static File recording(double seconds) throws IOException {
        int rate = 8000;
        // For example, 1.2 s × 8000 gives 9600 samples.
        int samples = (int) (seconds * rate);
        ByteBuffer pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            // A 220 Hz sine with amplitude 12000 stays within the 16-bit range of ±32767.
            pcm.putShort((short) (12000 * Math.sin(2 * Math.PI * 220 * i / rate)));
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The canonical 44-byte header is laid out as: RIFF size (36 + data, 19236 for 1.2 s), fmt
        // chunk size 16, PCM format 1, one channel, sample rate, byte rate (rate × 2), block align
        // 2, 16 bits, then the data size.
        header.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(header.array());
        bytes.write(pcm.array());
        // A fixed name, so each call overwrites the previous file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes.toByteArray());
        }
        return file;
    }
}
