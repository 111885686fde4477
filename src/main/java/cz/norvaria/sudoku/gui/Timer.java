/*
 * Counts elapsed seconds on its own thread and stores the count in the activity's private
 * preferences, so a new Timer continues from the saved value. run sleeps one second per loop until
 * stop is called. Each tick either adds one and saves the result while running, or only rereads
 * the value while paused, then hands the value to the listener. Callers set the pause state and
 * the listener, then start the timer in a Thread.
 */
package cz.norvaria.sudoku.gui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cz.norvaria.sudoku.ITimerTick;

public class Timer implements Runnable {

	private static final int SECOND = 1000;

	private static final String SUDOKU_TIMER = "TIMER";

	private boolean mStop = false;

	private boolean mPause = false;

	private ITimerTick mTimerTick;

	private Context mContext;

	public Timer(Context context) {
		mContext = context;
	}

	public void run() {
		while (!mStop) {
			try {
				// An interrupt is swallowed, so the loop only ticks early and keeps going until
				// mStop is set.
				Thread.sleep(SECOND);
			} catch (InterruptedException e) {
			}
			tick();
		}
	}

	public void pause() {
		mPause = true;
	}

	public void unpause() {
		mPause = false;
	}

	private void tick() {
		if (mPause) {
			if (mTimerTick != null) {
				mTimerTick.tick(getValue());
			}
		} else {
			int incrVal = increase();
			if (mTimerTick != null) {
				mTimerTick.tick(incrVal);
			}
		}
	}

	/**
	 * Synchronized together with getValue and saveValue, so the read, increment and commit run as
	 * one step on this object.
	 */
	private synchronized int increase() {
		int value = getValue();
		value++;
		saveValue(value);
		return value;
	}

	public synchronized int getValue() {
		return ((Activity) mContext).getPreferences(Context.MODE_PRIVATE)
				.getInt(SUDOKU_TIMER, 0);
	}

	private synchronized void saveValue(int value) {
		SharedPreferences.Editor editor = ((Activity) mContext)
				.getPreferences(Context.MODE_PRIVATE).edit();
		editor.putInt(SUDOKU_TIMER, value);
		editor.commit();
	}

	public void reset() {
		saveValue(0);
		unpause();
	}

	public void setTimerTick(ITimerTick timerTick) {
		mTimerTick = timerTick;
	}

	public synchronized void stop() {
		mStop = true;
	}

	public synchronized boolean isStop() {
		return mStop;
	}

}
