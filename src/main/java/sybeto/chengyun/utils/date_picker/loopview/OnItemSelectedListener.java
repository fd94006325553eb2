/*
 * Callback for a LoopView selection, giving the item's index and text.
 */
package sybeto.chengyun.utils.date_picker.loopview;

public interface OnItemSelectedListener {
	void onItemSelected(int index, String item);
}
