package com.alrotix.libs.asyntask;

/** Work done off the main thread, then a completion on it. */
public interface IDoBackGround {
	void onDoBackGround(boolean isCancelled);

	void onCompleted();
}
