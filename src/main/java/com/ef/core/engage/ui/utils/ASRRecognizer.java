/*
 * Records microphone audio, recognises it against a grammar with PocketSphinx and saves the same
 * audio to a file, all on a background task. startRecording wraps the microphone in a source that
 * reports each block's peak level, then feeds every block to two decoders joined by Util.conjoin:
 * one runs the shared PocketSphinx engine, the other writes the audio file. stopRecording asks the
 * task to finish, and the listener posts the combined result or any error to the main thread. Only
 * one recognition holds the engine at a time; a recognition started while another still decodes
 * waits on this object's monitor until the first releases it.
 */
package com.ef.core.engage.ui.utils;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.ef.android.asr.DecodeTask;
import com.ef.android.asr.RawData;
import com.ef.android.asr.RawDataDecoder;
import com.ef.android.asr.RawDataSource;
import com.ef.android.asr.TaskListener;
import com.ef.android.asr.TaskProcessor;
import com.ef.android.asr.Util;
import com.ef.android.asr.afwriter.AfWriter;
import com.ef.android.asr.afwriter.MediaMuxerAdapter;
import com.ef.android.asr.datasources.AudioInputSource;
import com.ef.android.asr.decoders.PocketSphinxDecoder;
import com.ef.android.asr.decoders.PocketSphinxDictionary;
import com.ef.android.asr.decoders.PocketSphinxResult;
import com.ef.android.asr.decoders.RawToFileDecoder;
import com.ef.android.asr.exceptions.DataSourceException;
import com.ef.android.asr.exceptions.DecoderException;
import com.ef.core.engage.application.EFDroidApp;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the learner from the microphone and recognises what was said with PocketSphinx,
 * limited to a grammar of the expected sentences, while the same audio is saved to a file.
 * <p>
 * Set the pronunciation dictionary (setDictionary) and the JSGF grammar (setGrammar), then
 * startRecording and stopRecording. The recognition runs on a background thread and ends in
 * onResult (best hypothesis and the recorded file) or onError, both called on the main thread, as
 * the components that show the answer expect; onSampleLevel reports the loudest
 * sample of each block read while recording. The acoustic model is the one EFDroidApp unpacks
 * into its files folder.
 */
public abstract class ASRRecognizer implements TaskListener<ASRRecognizer.Result> {

    /** The acoustic model (Debian's en-us model, shipped as hub4wsj_sc_8k) is a 16 kHz one. */
    public static final int SAMPLE_RATE = 16000;
    /**
     * AAC encoder bit rate in bits per second, used only for the .m4a file and not for the WAV
     * fallback.
     */
    private static final int AAC_BIT_RATE = 32000;

    protected Context context;

    /**
     * Read by RecognitionDecoder.start when a recognition begins, so a change takes effect with
     * the next recording, not the running one.
     */
    private String dictionary;
    private String grammar;
    /**
     * Created on first use and kept across recordings; engineDictionary and engineGrammar record
     * which context it already holds.
     */
    private PocketSphinxDecoder engine;
    /** The dictionary and grammar the engine was last set up with. */
    private String engineDictionary;
    private String engineGrammar;
    /** The recognition that is using the engine; another one waits until it is done. */
    private RecognitionDecoder engineUser;
    /**
     * Non-null only between startRecording and stopRecording; it is cleared when stopping is
     * requested, not when recognition completes.
     */
    private TaskProcessor<Util.ResultPair<PocketSphinxResult, File>> taskProcessor;

    /**
     * What was recognised in one recording.
     */
    public static class Result {
        private final String bestHypothesis;
        private final File audioFile;

        public Result(String bestHypothesis, File audioFile) {
            this.bestHypothesis = bestHypothesis;
            this.audioFile = audioFile;
        }

        public String bestHypothesis() {
            return bestHypothesis;
        }

        public File audioFile() {
            return audioFile;
        }
    }

    public ASRRecognizer(Context context) {
        this.context = context;
    }

    /**
     * @param dictionary pronunciations, one "WORD PHONES" a line (lines may also be separated by
     *                   carriage returns)
     */
    public void setDictionary(String dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * @param grammar a JSGF grammar of the sentences that can be recognised
     */
    public void setGrammar(String grammar) {
        this.grammar = grammar;
    }

    /**
     * The loudest sample of a block just recorded (called on the recording thread).
     */
    public abstract void onSampleLevel(short level);

    /**
     * Starts listening; a recording already running goes on.
     */
    public void startRecording() {
        // A second start while recording is ignored. After stopRecording a new recording may start
        // while the last one is still being recognised; its RecognitionDecoder.start then waits
        // for the engine.
        if (taskProcessor != null) {
            return;
        }
        File folder = new File(context.getCacheDir(), "asr");
        folder.mkdirs();
        // Base name without an extension; RecordingDecoder adds ".m4a" or ".wav" depending on
        // which writer it manages to set up.
        File audioFile = new File(folder, "recording-" + System.currentTimeMillis());

        RawDataSource source;
        try {
            source = new LevelReportingSource(new AudioInputSource(SAMPLE_RATE));
        } catch (DataSourceException e) {
            // This failure is reported directly on the calling thread, unlike task errors, which
            // are posted to the main looper.
            onError(e.getMessage());
            return;
        }

        // Kept in a local so the error callback can release the engine claim when finish, which
        // normally releases it, is never reached.
        final RecognitionDecoder recognition = new RecognitionDecoder();
        // Every block goes to both decoders; the result types show that the first part is the
        // recognition result and the second the saved file.
        final RawDataDecoder<Util.ResultPair<PocketSphinxResult, File>> decoder =
                Util.conjoin(recognition, new RecordingDecoder(audioFile));
        final TaskProcessor<Util.ResultPair<PocketSphinxResult, File>> processor =
                new TaskProcessor<>(new DecodeTask<>(decoder, source));
        taskProcessor = processor;
        processor.start(new TaskListener<Util.ResultPair<PocketSphinxResult, File>>() {
            @Override
            public void onError(String message) {
                // Without this, a failure after start had claimed the engine would leave
                // engineUser set, and every later recognition would wait in start forever.
                recognition.release();
                new Handler(Looper.getMainLooper()).post(() -> ASRRecognizer.this.onError(message));
            }

            @Override
            public void onResult(Util.ResultPair<PocketSphinxResult, File> result) {
                Result recognised = new Result(result.getFirst().getBestHypothesis(), result.getSecond());
                // Posted to the main looper so subclasses can update views from onResult and
                // onError.
                new Handler(Looper.getMainLooper()).post(() -> ASRRecognizer.this.onResult(recognised));
            }
        });
    }

    /**
     * Stops listening; the result follows once the audio read so far is recognised.
     */
    public void stopRecording() {
        if (taskProcessor != null) {
            // Clearing the field straight away lets the next startRecording go ahead while this
            // task drains and decodes what it has already read.
            taskProcessor.finish();
            taskProcessor = null;
        }
    }

    /**
     * PocketSphinx, set up on the recognition thread: the engine is created once, and given the
     * dictionary and grammar again when they changed.
     */
    private class RecognitionDecoder implements RawDataDecoder<PocketSphinxResult> {

        @Override
        public void start() throws DecoderException {
            try {
                synchronized (ASRRecognizer.this) {
                    // A loop rather than a single wait, so a spurious wake-up or a notifyAll that
                    // another waiter wins sends this thread back to waiting.
                    while (engineUser != null) {
                        try {
                            ASRRecognizer.this.wait();
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag that catching InterruptedException
                            // cleared, so code further up the thread still sees it.
                            Thread.currentThread().interrupt();
                            throw new DecoderException("Interrupted while waiting for the recognition engine", e);
                        }
                    }
                    // Claims the engine before any setup, so no other recognition can change its
                    // context or feed it audio until release.
                    engineUser = this;
                    if (engine == null) {
                        File model = new File(context.getFilesDir(), EFDroidApp.HMM_PACKAGE);
                        engine = PocketSphinxDecoder.setup().hmmPath(model).sampleRate(SAMPLE_RATE).getEngine();
                    }
                    // Reloads the dictionary and grammar only when they changed since the last
                    // setup; repeated recordings with the same grammar skip this step.
                    if (!equal(dictionary, engineDictionary) || !equal(grammar, engineGrammar)) {
                        // Turns carriage returns into line feeds so lines split only by "\r" are
                        // still separate; a null dictionary becomes an empty text.
                        String lines = dictionary == null ? "" : dictionary.replace('\r', '\n');
                        engine.setContext(PocketSphinxDictionary.parse(lines), grammar);
                        engineDictionary = dictionary;
                        engineGrammar = grammar;
                    }
                }
            } catch (LinkageError | RuntimeException e) {
                // the native PocketSphinx library or its model is missing
                throw new DecoderException("Speech recognition engine unavailable: " + e, e);
            }
            // Runs outside the lock; the engineUser claim alone keeps other recognitions away from
            // the engine from here until release.
            engine.start();
        }

        @Override
        public void process(RawData audio) throws DecoderException {
            engine.process(audio);
        }

        @Override
        public PocketSphinxResult finish() throws DecoderException {
            try {
                return engine.finish();
            } finally {
                // Releasing in finally frees the engine even when finish throws.
                release();
            }
        }

        private void release() {
            synchronized (ASRRecognizer.this) {
                // Only the owner clears the claim, so a second call, such as onError after finish
                // already released, does nothing.
                if (engineUser == this) {
                    engineUser = null;
                    ASRRecognizer.this.notifyAll();
                }
            }
        }

        private boolean equal(String a, String b) {
            // Null-safe comparison: two nulls are equal, and a null and a non-null text are not.
            return a == null ? b == null : a.equals(b);
        }
    }

    /**
     * Saves the recording as AAC in an MP4 file; where the device has no AAC encoder, as a
     * 16-bit PCM WAV file.
     */
    private static class RecordingDecoder implements RawDataDecoder<File> {
        private final File baseFile;
        private RawDataDecoder<File> delegate;

        RecordingDecoder(File baseFile) {
            this.baseFile = baseFile;
        }

        @Override
        public void start() throws DecoderException {
            File m4a = new File(baseFile.getPath() + ".m4a");
            AfWriter writer = null;
            try {
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                format.setInteger(MediaFormat.KEY_BIT_RATE, AAC_BIT_RATE);
                writer = new MediaMuxerAdapter(m4a);
                delegate = new RawToFileDecoder(writer, format);
            } catch (IOException | DecoderException | RuntimeException | LinkageError e) {
                if (writer != null) {
                    writer.release();
                }
                // Removes a partly created .m4a so only the WAV file is left behind.
                m4a.delete();
                delegate = new WaveFileDecoder(new File(baseFile.getPath() + ".wav"));
            }
            delegate.start();
        }

        @Override
        public void process(RawData audio) throws DecoderException {
            delegate.process(audio);
        }

        @Override
        public File finish() throws DecoderException {
            return delegate.finish();
        }
    }

    /**
     * Writes the samples as a mono 16-bit PCM WAV file.
     */
    private static class WaveFileDecoder implements RawDataDecoder<File> {
        /**
         * Size of a canonical PCM WAV header: RIFF chunk header 12 bytes, fmt chunk 24, data chunk
         * header 8.
         */
        private static final int HEADER_SIZE = 44;
        private final File file;
        private RandomAccessFile out;
        /**
         * Number of audio bytes written, needed for the sizes in the header that finish writes; it
         * is two per sample.
         */
        private int dataBytes;

        WaveFileDecoder(File file) {
            this.file = file;
        }

        @Override
        public void start() throws DecoderException {
            try {
                out = new RandomAccessFile(file, "rw");
                // Truncates any older file of the same name before the header placeholder is
                // written.
                out.setLength(0);
                // Zeros reserve room for the header, whose sizes are known only in finish.
                out.write(new byte[HEADER_SIZE]);
            } catch (IOException e) {
                throw new DecoderException("Cannot write " + file, e);
            }
        }

        @Override
        public void process(RawData audio) throws DecoderException {
            // Two bytes per 16-bit sample, little-endian as WAV needs.
            byte[] bytes = new byte[audio.getSize() * 2];
            short[] samples = audio.getData();
            for (int i = 0; i < audio.getSize(); i++) {
                // Low byte first: sample -2 (0xFFFE) is written as 0xFE then 0xFF.
                bytes[2 * i] = (byte) (samples[i] & 0xff);
                bytes[2 * i + 1] = (byte) ((samples[i] >> 8) & 0xff);
            }
            try {
                out.write(bytes);
                dataBytes += bytes.length;
            } catch (IOException e) {
                throw new DecoderException("Cannot write " + file, e);
            }
        }

        @Override
        public File finish() throws DecoderException {
            try {
                // Goes back to overwrite the zero placeholder with the real header now that
                // dataBytes is known.
                out.seek(0);
                out.writeBytes("RIFF");
                // RandomAccessFile writes big-endian, so each number is byte-reversed into WAV's
                // little-endian order. RIFF size is 36 plus the data: one second of audio is 32000
                // data bytes, giving 32036.
                out.writeInt(Integer.reverseBytes(36 + dataBytes));
                out.writeBytes("WAVEfmt ");
                // Fmt chunk fields in order: chunk size 16, format 1 (PCM), 1 channel, sample
                // rate, byte rate 16000 × 2 = 32000, block align 2 and 16 bits per sample.
                out.writeInt(Integer.reverseBytes(16));
                out.writeShort(Short.reverseBytes((short) 1));
                out.writeShort(Short.reverseBytes((short) 1));
                out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
                out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
                out.writeShort(Short.reverseBytes((short) 2));
                out.writeShort(Short.reverseBytes((short) 16));
                out.writeBytes("data");
                out.writeInt(Integer.reverseBytes(dataBytes));
                out.close();
            } catch (IOException e) {
                throw new DecoderException("Cannot write " + file, e);
            }
            return file;
        }
    }

    /**
     * Passes the microphone's blocks on and reports the loudest sample of each.
     */
    private class LevelReportingSource implements RawDataSource {
        private final RawDataSource source;

        LevelReportingSource(RawDataSource source) {
            this.source = source;
        }

        @Override
        public RawData read() throws DataSourceException {
            RawData data = source.read();
            if (data != null) {
                // Starts at zero, so an empty block reports 0.
                short max = 0;
                short[] samples = data.getData();
                for (int i = 0; i < data.getSize(); i++) {
                    // Math.abs works on int here, so -32768 gives 32768, which min clamps to
                    // 32767; casting it to short without the clamp would give -32768.
                    short value = (short) Math.min(Short.MAX_VALUE, Math.abs(samples[i]));
                    if (value > max) {
                        max = value;
                    }
                }
                // Called on the thread that reads the audio, once for every non-null block.
                onSampleLevel(max);
            }
            return data;
        }

        @Override
        public void close() {
            source.close();
        }
    }
}
