/*
 * Maps LoopView message codes to calls on this handler's thread: redraw, settle after a fling, or
 * handle a stopped scroll. Unknown codes are ignored.
 */
package sybeto.chengyun.utils.date_picker.loopview;

import android.os.Handler;
import android.os.Message;

public class LoopHandler extends Handler {

	final LoopView owner;

	LoopHandler(LoopView owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case MSG_INVALIDATE:
			this.owner.invalidate();
			break;
		case MSG_FLING:
			this.owner.settle(LoopView.ACTION.FLING);
			break;
		case MSG_STOP_SCROLL:
			this.owner.onScrollStopped();
			break;
		default:
			break;
		}
	}

	/**
	 * FlingRunnable sends 1000 on each step and 2000 when the fling ends.
	 */
	public static final int MSG_INVALIDATE = 1000;
	public static final int MSG_FLING = 2000;
	public static final int MSG_STOP_SCROLL = 3000;
}
