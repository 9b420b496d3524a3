/*
 * Receives an HTTP result with its request id, or a failure.
 */
package com.pelrovio.sdk.interfaces;

import com.pelrovio.sdk.model.eneity.HttpResult;

public interface OnFrameHttpResultListener {

	public void onSuccess(HttpResult result, int reqID);

	public void onFail();

}
