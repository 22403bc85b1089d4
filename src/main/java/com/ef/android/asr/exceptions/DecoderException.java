/*
 * Checked exception that carries a message, a wrapped cause, or both, and adds nothing to the
 * behavior of Exception.
 */
package com.ef.android.asr.exceptions;

public class DecoderException extends Exception {

	/**
	 * Constructor
	 * @param message message of exception
	 */
	public DecoderException(String message) {
		super(message);
	}

	public DecoderException(String message, Throwable cause) {
		super(message, cause);
	}

	public DecoderException(Throwable cause) {
		super(cause);
	}
	
	
	
}
