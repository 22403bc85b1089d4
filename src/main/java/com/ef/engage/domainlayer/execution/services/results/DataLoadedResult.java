/*
 * Extends BaseResult with a typed payload and an integer tag, so one object carries success, an
 * optional ErrorObject and the data.
 */
package com.ef.engage.domainlayer.execution.services.results;

import com.ef.core.datalayer.exception.ErrorObject;

public class DataLoadedResult<T> extends BaseResult{
	private T data;
	private int tag;
	
	/**
	 * Leaves the error info null.
	 */
	public DataLoadedResult(boolean isSuccessful){
		setSuccessful(isSuccessful);
	}
	
	public DataLoadedResult(boolean isSuccessful, ErrorObject error){
		setSuccessful(isSuccessful);
		setErrorInfo(error);
	}
	
	/**
	 * Shortcut for a successful result; no ErrorObject is set, so callers must not read its error
	 * code or message.
	 */
	public static <T> DataLoadedResult<T> createResult(T data){
		DataLoadedResult<T> dataLoadedResult = new DataLoadedResult<>(true);
		dataLoadedResult.setData(data);
		return dataLoadedResult;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	
	/**
	 * Returns this so the tag can be chained onto construction.
	 */
	public DataLoadedResult<T> setTag(int tag) {
		this.tag = tag;
		return this;
	}
	
	public int getTag() {
		return this.tag;
	}
	


}
