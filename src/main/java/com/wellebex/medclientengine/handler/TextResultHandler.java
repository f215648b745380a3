/*
 * Sorts a result by status code: exactly 200 goes to onSuccess, and any other code, including 0,
 * goes to onFailure.
 */
package com.wellebex.medclientengine.handler;

public abstract class TextResultHandler {
	public void onResult(int statusCode, String text) {
		if (statusCode == 200) {
			onSuccess(statusCode, text);
		} else {
			onFailure(statusCode, text);
		}
	}

	protected abstract void onSuccess(int statusCode, String text);

	protected abstract void onFailure(int statusCode, String text);
}
