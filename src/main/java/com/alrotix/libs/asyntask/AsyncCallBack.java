package com.alrotix.libs.asyntask;

/** The hooks AsyncTaskLoader calls; subclasses override the ones they need. */
public class AsyncCallBack {

	public AsyncCallBack(Object data) {
	}

	// Runs off the main thread.
	public void workToDo() {
	}

	// Runs on the main thread after workToDo, unless the task was cancelled.
	public void onComplete() {
	}

	// Run on the main thread instead of onComplete when the task was cancelled.
	public void onCancelled() {
	}

	public void onCancelled(boolean cancelled) {
	}
}
