/*
 * Reads mono 16-bit PCM from the microphone's voice-recognition input in blocks. The constructor
 * creates the recorder and fails at once if it did not initialise. read starts recording on first
 * use and returns one block per call, and close stops and releases the recorder. read never
 * returns null, so the stream never ends by itself.
 */
package com.ef.android.asr.datasources;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ef.android.asr.RawData;
import com.ef.android.asr.RawDataSource;
import com.ef.android.asr.exceptions.DataSourceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** read raw audio data from the on-device microphone
 *
 */
public class AudioInputSource implements RawDataSource {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(AudioInputSource.class);

	private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	private final int sampleRate;
	private final int readBufferSize;
	private final AudioRecord recorder;

	/** when set, the read() method throws an exception if no audio data was read.
     */
	private boolean firstRead;
	
	/**
	 * @throws DataSourceException if the audio recorder can't be initialised
	 */
	public AudioInputSource(final int aRequestedSampleRate) throws DataSourceException {
		super();
		this.sampleRate = aRequestedSampleRate;
		// The recorder buffer is four times the platform minimum in bytes, and each read asks for
		// a quarter of it counted in shorts: a 1280-byte minimum gives a 5120-byte buffer and
		// reads of 1280 samples, which is half the buffer.
		int androidBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, CHANNEL_CONFIG, ENCODING) * 4;
		this.readBufferSize = androidBufferSize / 4;

		this.recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, this.sampleRate, CHANNEL_CONFIG, ENCODING, androidBufferSize);
		
		if (this.recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
			this.recorder.release();
			throw new DataSourceException("Failed to initialise audio recorder");
		}
	}
	

	
	@Override public void close() {
		try {
			// A failing stop is only logged, so release still runs.
			this.recorder.stop();
		} catch (IllegalStateException e) {
			LOGGER.error("AudioRecorder.stop() threw IllegalStateException", e);
		}
		
		this.recorder.release();
	}

	@Override public RawData read() throws DataSourceException {

		// RawData keeps this array itself, so each block gets a fresh one.
		short[] data = new short[this.readBufferSize];
		
		if (this.recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			this.recorder.startRecording();
		}
		
		int dataSize = this.recorder.read(data, 0, this.readBufferSize);
		if (dataSize < 0) {
			throw new DataSourceException("Audio recorder returned error code " + dataSize);
		}
		
		if (firstRead && dataSize == 0) {
		    throw new DataSourceException("Audio recorder failed to read any data.");
		}
		firstRead = false;
		return new RawData().setData(data, dataSize);
	}
	

	@Override public String toString() {
		return "[AudioInputSource sampleRate=" + this.sampleRate + "]";
	}
}
