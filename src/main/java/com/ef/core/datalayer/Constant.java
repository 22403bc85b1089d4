package com.ef.core.datalayer;

import java.net.HttpURLConnection;

public final class Constant {

	public static final int ERROR_UPLOAD_PROGRESS_PARTIAL = -20;

	/**
	 * Same value as HTTP 400.
	 */
	public static final int ERROR_HTTP_CLIENT = HttpURLConnection.HTTP_BAD_REQUEST;

	/**
	 * Occurs when Json body can not parse to data object or vice versa.
	 */
	public static final int ERROR_PARSING_DATA = -111;

	/**
	 * Occurs when network is unavailable. (No internet)
	 */
	public static final int ERROR_NETWORK_NOT_AVAILABLE = -110;

	public static final int ERROR_NETWORK_CONNECTION = -112;
}
