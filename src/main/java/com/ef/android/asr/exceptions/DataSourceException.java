package com.ef.android.asr.exceptions;

/**
 * Data Source Exception
 * */
public class DataSourceException extends Exception {

	/**
	 * Constructor
	 * 
	 * @param msg
	 *            message of exception
	 * */
	public DataSourceException(String msg) {
		super(msg);
	}
	
	/**
	 * Constructor with Throwable
	 * 
	 * @param msg  message
	 * @param e    Throwable
	 * */
	public DataSourceException(String msg, Throwable e) {
		super(msg, e);
	}
	
	/**
	 * Wraps a cause without its own message; Exception then takes the cause's toString as the
	 * message, or null when the cause is null.
	 */
	public DataSourceException(Throwable e) {
		super(e);
	}

}
