/*
 * Passes the owner's selected index and text to its listener, which must already be set.
 */
package sybeto.chengyun.utils.date_picker.loopview;

public class ItemSelectedNotifier implements Runnable {
	final LoopView owner;

	ItemSelectedNotifier(LoopView owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.listener.onItemSelected(this.owner.getSelectedItem(), this.owner.getSelectedTxt());
	}
}
