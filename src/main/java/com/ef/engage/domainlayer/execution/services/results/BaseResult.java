package com.ef.engage.domainlayer.execution.services.results;

import android.text.TextUtils;

import com.ef.core.datalayer.exception.ErrorObject;

/**
 * Base class of the returned result of web services
 * 
 *
 */
abstract public class BaseResult {

	//The result of the service is success or not?
	private boolean isSuccessful;
	public static final String HEAD_BODY_SPLITTER = "\n\n";
	//Once fail, the error object will be provided. 
	private ErrorObject errorInfo;
	
	/**
	 * Check if the result of the service call is successful or not
	 * 
	 * @return
	 */
	public boolean isSuccessful() {
		return isSuccessful;
	}

	/**
	 * Getter of error message.
	 * The error info object must have been set before calling this method.
	 * 
	 * @return
	 */
	public String getErrorMessage() {
		// Header and detail are joined by HEAD_BODY_SPLITTER, e.g. header "A" and detail "B" give
		// "A\n\nB"; a null or empty detail yields the header alone.
		String errorMsg =  (!TextUtils.isEmpty(errorInfo.getMsgDetail()))?
				errorInfo.getMsgHeader()+HEAD_BODY_SPLITTER+errorInfo.getMsgDetail():
					errorInfo.getMsgHeader();
		return errorMsg;
	}

	/**
	 * Set the successful status of the result
	 * 
	 * @param isSuccessful
	 */
	public void setSuccessful(boolean isSuccessful) {
		this.isSuccessful = isSuccessful;
	}

	/**
	 * Setter of the error object when the result is fail.
	 * 
	 * @param errorObject
	 */
	public void setErrorInfo(ErrorObject errorObject) {
		this.errorInfo = errorObject;
	}
	
	/**
	 * Getter of the Error Code
	 * 
	 * @return
	 */
	public int getErrorCode() {
		// Like getErrorMessage, this needs the error object to be set.
		return errorInfo.getCode();
	}

	/**
	 * Reads error message and code only when the error object has been set.
	 */
	@Override
	public String toString() {
		//Print format:
		//Result: BOOL | WebserviceError msg: [errorMsg] | WebserviceError code: [errorCode]
		StringBuilder resultStringBuilder = new StringBuilder();
		resultStringBuilder.append("Result: "+isSuccessful());
		if (errorInfo != null) {
			resultStringBuilder.append("| WebserviceError msg: "+getErrorMessage());
			resultStringBuilder.append(" | WebserviceError code: "+getErrorCode());
		}
		return resultStringBuilder.toString();
	}

	/**
	 * Getter of the error object
	 * 
	 * @return
	 */
	public ErrorObject getErrorInfo() {
		return errorInfo;
	}
}
