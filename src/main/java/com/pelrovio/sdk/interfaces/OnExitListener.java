/*
 * Reports whether an exit went ahead or was cancelled.
 */
package com.pelrovio.sdk.interfaces;

public interface OnExitListener {

	void onSuccess();

	void onCancel();
}
