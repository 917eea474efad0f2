package com.alrotix.libs.asyntask;

import android.os.AsyncTask;

/** Runs an AsyncCallBack's work off the main thread and its completion on it. */
@SuppressWarnings("deprecation")
public class AsyncTaskLoader extends AsyncTask<AsyncCallBack, Void, AsyncCallBack> {

	@Override
	protected AsyncCallBack doInBackground(AsyncCallBack... callBacks) {
		callBacks[0].workToDo();
		return callBacks[0];
	}

	@Override
	protected void onPostExecute(AsyncCallBack callBack) {
		callBack.onComplete();
	}

	@Override
	protected void onCancelled(AsyncCallBack callBack) {
		// callBack is null when the task was cancelled before its work began.
		if (callBack != null) {
			callBack.onCancelled();
			callBack.onCancelled(true);
		}
	}
}
