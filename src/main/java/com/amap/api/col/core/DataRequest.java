/*
 * Runs a request whose result comes from downloaded bytes. execute returns null when no request
 * data is set; otherwise it fetches the bytes through HttpClient and passes them to the subclass's
 * parse, turning any failure into an AMapException after calling onFailure.
 */
package com.amap.api.col.core;

import com.amap.api.maps2d.AMapException;

abstract class DataRequest<T, V> extends BaseRequest {
	protected T data;
	private int retryCount;
	private int retryDelay;

	public DataRequest(T data) {
		this();
		this.data = data;
	}

	public DataRequest() {
		this.retryCount = 1;
		this.retryDelay = 0;
		this.retryCount = 1;
		// These later assignments win. With retryCount 1, the first NetworkException makes i reach
		// retryCount and is thrown, so the two-second sleep between attempts is not reached.
		this.retryDelay = 2;
	}

	public final V execute() throws AMapException {
		return this.data != null ? loadData() : null;
	}

	protected byte[] fetchBytes() throws AMapException {
		int i = 0;
		while (i < this.retryCount) {
			try {
				HttpClient.prepare();
				return HttpClient.requestBytes(this);
			} catch (NetworkException e) {
				i++;
				if (i >= this.retryCount) {
					throw new AMapException(e.getErrorMessage());
				}
				try {
					Thread.sleep((long) (this.retryDelay * 1000));
				} catch (InterruptedException interrupted) {
					throw new AMapException(e.getMessage());
				}
				Logger.logException(e, "ProtocalHandler", "getData");
			}
		}
		return null;
	}

	private V loadData() throws AMapException {
		V v = null;
		try {
			v = parse(fetchBytes());
		} catch (AMapException e) {
			// onFailure runs before the rethrow, both for an AMapException and for any other
			// Throwable.
			onFailure();
			throw new AMapException(e.getErrorMessage());
		} catch (Throwable th) {
			Logger.logException(th, "ProtocalHandler", "GetDataMayThrow");
			onFailure();
			throw new AMapException(th.getMessage());
		}
		return v;
	}

	protected abstract V parse(byte[] bytes) throws AMapException;

	protected V onFailure() {
		return null;
	}
}
