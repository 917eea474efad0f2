package com.alrotix.libs.asyntask;

/** Work queued on the main looper. */
public interface IHandler {
	void doWork();
}
