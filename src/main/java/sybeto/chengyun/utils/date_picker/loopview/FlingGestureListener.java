/*
 * Forwards each fling to its LoopView, passing only the vertical velocity, and marks the fling as
 * consumed.
 */
package sybeto.chengyun.utils.date_picker.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	final LoopView owner;

	FlingGestureListener(LoopView owner) {
		this.owner = owner;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		this.owner.startFling(velocityY);
		return true;
	}
}
