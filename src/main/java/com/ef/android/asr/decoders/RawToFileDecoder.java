/*
 * Encodes 16-bit PCM samples to AAC with an Android MediaCodec encoder, passes the encoded buffers
 * to an AfWriter and returns the writer's output file. A static block maps each supported MIME
 * type to an OMX encoder, and the constructor configures that encoder for the requested format.
 * Calls go start, process any number of times, then finish. process alternates queueing input
 * chunks with draining one output slot. finish queues end-of-stream and drains until the encoder
 * reports it or a deadline passes. finish, and process on failure, release the codec and the
 * writer, so the instance cannot be used again.
 */
package com.ef.android.asr.decoders;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.ef.android.asr.RawData;
import com.ef.android.asr.RawDataDecoder;
import com.ef.android.asr.afwriter.AfWriter;
import com.ef.android.asr.exceptions.DecoderException;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RawToFileDecoder implements RawDataDecoder<File> {
	static private final Logger log = LoggerFactory.getLogger(RawToFileDecoder.class);
	static private final ImmutableMap<String, String> codecsByMime;
	
	static {
		// A TreeMap keyed by MIME type; when several encoders match a type, the last one listed
		// replaces earlier ones.
		TreeMap<String, String> map = new TreeMap<>();
		
		Predicate<String> mp4Filter = new Predicate<String>() {
			@Override
			public boolean apply(String type) {
				return type.equals(MediaFormat.MIMETYPE_AUDIO_AAC);
			}
		};
		
		for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
			MediaCodecInfo codec = MediaCodecList.getCodecInfoAt(i);
			// Skips decoders and any codec whose name lacks the OMX. prefix.
			if (!codec.isEncoder() || !codec.getName().startsWith("OMX."))
				continue;
			
			for (String type : Iterables.filter(
					Arrays.asList(codec.getSupportedTypes()),
					mp4Filter)) {
				// Only the AAC type passes the filter, so the map holds at most that one key.
				map.put(type, codec.getName());
			}
		}
		
		codecsByMime = ImmutableMap.copyOf(map);
		log.info("codecs: [{}]", Joiner.on(' ').join(codecsByMime.entrySet()));
	}
	
	private final AfWriter writer;
	private final MediaCodec codec;
	private final int sampleRate;
	private ByteBuffer[] inputBuffers;
	private ByteBuffer[] outputBuffers;
	private long samplesQueued;
	private long bytesDequeued;
	private boolean outputEnded;
	
	/**
	 * The finish budget is 100 ms in total, and each buffer dequeue waits at most 1 ms.
	 */
	static final private long FINISH_TIMEOUT_MICRO_S = 100000;
	static final private long BUFFER_TIMEOUT_MICRO_S = 1000;
	
	public RawToFileDecoder(AfWriter writer, MediaFormat format)
			throws DecoderException {
		this.writer = writer;
		
		String mime = format.getString(MediaFormat.KEY_MIME);
		// Null when the MIME type is not AAC or no encoder was found; that path throws
		// IOException, which is rewrapped below.
		String codecName = codecsByMime.get(mime);

		log.info("outputFile: {} mimeType: {} codecName: {}", writer.getOutputFile(), mime, codecName);

		try {
			sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
			
			if (codecName != null) {
				log.info("codec: {}", codecName);
				codec = MediaCodec.createByCodecName(codecName);
				codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			} else {
				throw new IOException("No codec found for media type '" + mime + "'");
			}
		} catch (IOException | RuntimeException e) {
			// RuntimeExceptions from createByCodecName or configure are also turned into
			// DecoderException.
			throw new DecoderException("Failed to initialise codec '" + codecName + "'", e); 
		}
	}
	
	private long presentationTimeUs() {
		// Multiplies before dividing to keep precision; long arithmetic avoids overflow. Example:
		// 22050 samples queued at 44100 Hz give 500000 us.
		return samplesQueued * 1000000/sampleRate;
	}
	
	private int queueInput(RawData data, int offset) throws DecoderException {
		final int index = codec.dequeueInputBuffer(BUFFER_TIMEOUT_MICRO_S);
		// -1 means no free input buffer within the wait; returning 0 makes process drain output
		// and retry from the same offset.
		if (index == -1) {
			log.info("wait for input buffer");
			return 0; // no input buffer free yet; the caller retries
		}
		
		if (index < 0)
			throw new DecoderException("dequeueInputBuffer returned " + index);

		final ByteBuffer byteBuffer = inputBuffers[index];
		byteBuffer.clear();

		// Writes through a short view of the byte buffer. The view's limit caps the chunk, and the
		// remaining samples cap it further: with 2048 shorts of room and 904 samples left, length
		// is 904.
		final ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
		int length = shortBuffer.limit();
		if (data.getSize() - offset < length) {
			length = data.getSize() - offset;
		}
		shortBuffer.put(data.getData(), offset, length);
		// The short view keeps its own position, so the byte position is set to shorts times two
		// to mark how many bytes were filled.
		byteBuffer.position(shortBuffer.position() * 2);
		
		log.trace("put data {} {}", offset, length);
		log.trace("put shortBuffer {} of {}", shortBuffer.position(), shortBuffer.limit());
		log.trace("put buffer {} of {}", byteBuffer.position(), byteBuffer.limit());
		
		// The timestamp is taken before the counter advances, so it marks the first sample in this
		// buffer.
		long presentationTimeUs = presentationTimeUs();
		samplesQueued += length;
		
		codec.queueInputBuffer(index, 0, byteBuffer.position(), presentationTimeUs, 0);
		return length;
	}

	
	private int drainOutput() throws DecoderException {
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		int outputIndex = codec.dequeueOutputBuffer(info, BUFFER_TIMEOUT_MICRO_S);
		
		if (outputIndex < 0) {
			switch (outputIndex) {
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				// this is an ok condition
				log.info("INFO_TRY_AGAIN_LATER ({})", outputIndex);
				break;
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
				log.info("INFO_OUTPUT_FORMAT_CHANGED ({})", outputIndex);
				MediaFormat outputFormat = codec.getOutputFormat();
				// The writer is started when the encoder reports its output format, before any
				// encoded data is written.
				writer.start(outputFormat);
				break;
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				log.info("INFO_OUTPUT_BUFFERS_CHANGED ({})", outputIndex);
				// Refreshes the cached array, since later indices refer to the new buffers.
				outputBuffers = codec.getOutputBuffers();
				break;
			default:
				throw new DecoderException("dequeueOutputBuffer returned " + outputIndex);
			}

			return 0;
		}

		// Codec-config buffers are skipped and released straight back to the codec.
		if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
			codec.releaseOutputBuffer(outputIndex, false);
			return 0;
		}

		ByteBuffer buffer = outputBuffers[outputIndex];
		buffer.position(info.offset);
		buffer.limit(info.size);
	
		try {
			writer.writeData(buffer, info);
		} catch (IOException e) {
			log.error("failed write");
			throw new DecoderException("AfWriter.write() threw IOException", e);
		}
		log.info("written {} bytes [{} us]", info.size, info.presentationTimeUs);
		
		// Hands the buffer back to the encoder only after the writer has consumed it.
		codec.releaseOutputBuffer(outputIndex, false);
		
		if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
			log.info("dequeued output EOS.");
			// Stops the drain loop in finish.
			outputEnded = true;
		}

		bytesDequeued += info.size;
		
		if (info.size > 0) {
			log.info("DEQUEUED: {} bytes", info.size);
		}
		
		return info.size;
	}
	
	public static List<String> getSupportedMediaTypes() {
		return codecsByMime.keySet().asList();
	}
	
	@Override
	public void start() throws DecoderException {
		log.info("START");

		codec.start();
		// The buffer arrays are only valid after codec.start; queueInput and drainOutput index
		// into them.
		inputBuffers = codec.getInputBuffers();
		outputBuffers = codec.getOutputBuffers();		
	}

	@Override
	public void process(RawData data) throws DecoderException {
		try {
			int total = data.getSize();
			int offset = 0;
			
			// Loops until every sample is queued; draining on each pass frees buffers so the
			// encoder can accept more input.
			while (offset < total) {
				int dequeued = queueInput(data, offset);
				offset += dequeued;
				
				if (dequeued > 0)
					log.info("QUEUED: {} samples ({} remaining)", dequeued, total - offset);
				
				drainOutput();
			}
		} catch (DecoderException de) {
			// On failure both resources are released before rethrowing.
			codec.release();
			writer.release();
			
			throw de;
		}
	}

	@Override
	public File finish() throws DecoderException {
		log.info("finish()");
		
		class Deadline {
			/**
			 * One deadline, created on entry, bounds both the wait for an input buffer and the
			 * wait for end-of-stream output.
			 */
			private final long endNanos = System.nanoTime() + FINISH_TIMEOUT_MICRO_S * 1000;
			boolean expired() {
				return System.nanoTime() > endNanos;
			}
		}
		
		Deadline deadline = new Deadline();
		
		try {
			int index;
			// Drains output while waiting, because a full encoder may only free an input buffer
			// once its output is taken.
			for (index = codec.dequeueInputBuffer(BUFFER_TIMEOUT_MICRO_S);
					index < 0 && !deadline.expired();
					index = codec.dequeueInputBuffer(BUFFER_TIMEOUT_MICRO_S)) {
				drainOutput();
			}
			
			if (index < 0)
				throw new DecoderException("failed to get input buffer in finish()");
			
			// An empty buffer flagged end-of-stream, stamped just after the last queued sample.
			codec.queueInputBuffer(index, 0, 0, presentationTimeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			log.info("queued input EOS.");

			while(!outputEnded && !deadline.expired())
				drainOutput();
			
			log.info("total dequeued {} bytes", bytesDequeued);
			
			if (!outputEnded)
				throw new DecoderException("failed to finish processing within timeout");
			
			log.info("FINISH");
			// The writer is stopped only on success; the finally block releases both resources
			// either way.
			writer.stop();
			
			return writer.getOutputFile();
		} finally {
			codec.release();
			writer.release();
		}
	}
}
