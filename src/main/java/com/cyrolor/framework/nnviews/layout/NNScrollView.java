package com.cyrolor.framework.nnviews.layout;

import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Vertical scroll view that stops intercepting a drag once it has moved further sideways than up
 * and down.
 */
public class NNScrollView extends ScrollView {

	public float totalDeltaX, totalDeltaY, lastX, lastY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// reset the deltas
				totalDeltaX = 0;
				totalDeltaY = 0;

				// store the last event touch X and Y
				lastX = event.getX();
				lastY = event.getY();
				break;

			case MotionEvent.ACTION_MOVE: {
				float currentX = event.getX();
				float currentY = event.getY();

				// add the change in X to the deltaX
				totalDeltaX += Math.abs(currentX - lastX);

				// add the change in Y to the deltaY
				totalDeltaY += Math.abs(currentY - lastY);

				// set last X and Y to current x and y
				lastX = currentX;
				lastY = currentY;

				// check if direction is more horizontal than vertical
				if (totalDeltaX > totalDeltaY)
					// let the child have the touch event
					return false;
			}
		}

		return super.onInterceptTouchEvent(event);
	}

	protected NNScrollView() {
		super(null);
	}
}
