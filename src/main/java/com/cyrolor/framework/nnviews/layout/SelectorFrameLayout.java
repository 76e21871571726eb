/*
 * A FrameLayout that overrides touch dispatch: motion actions other than down, up, cancel and move
 * go to the standard FrameLayout dispatch. It also exposes half the system tap timeout as a shared
 * constant.
 */
package com.cyrolor.framework.nnviews.layout;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SelectorFrameLayout extends FrameLayout {

	/**
	 * Computed once when the class loads, with integer division, so a tap timeout of 101 ms gives
	 * 50.
	 */
	public static final int halfTapTimeout = ViewConfiguration.getTapTimeout() / 2;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// down, up, cancel and move events have no touch handler to go to and fail here
		if(event.getAction() == MotionEvent.ACTION_DOWN){

			float x = event.getX();
			float y = event.getY();

			throw new NullPointerException();

		} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){

			throw new NullPointerException();

		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {

			float x = event.getX();
			float y = event.getY();

			throw new NullPointerException();

		} else
			return super.dispatchTouchEvent(event);
	}

	protected SelectorFrameLayout() {
		super(null);
	}
}
