/*
 * Each run advances one step of a LoopView fling. It caps the speed at 2000, moves scrollOffset,
 * slows the velocity by 20 and requests a redraw. Once the speed is 20 or less, it cancels
 * scrolling and sends the settle message instead.
 */
package sybeto.chengyun.utils.date_picker.loopview;

public class FlingRunnable implements Runnable {
	
	final LoopView owner;

	float velocity;
	final float initialVelocity;

	FlingRunnable(LoopView owner, float initialVelocity) {
		this.owner = owner;
		this.initialVelocity = initialVelocity;
		// sentinel: velocity not yet taken from the initial velocity
		this.velocity = 2.14748365E9F;
	}

	public final void run() {
		if (this.velocity == 2.14748365E9F) {
			if (Math.abs(this.initialVelocity) > 2000.0F) {
				if (this.initialVelocity > 0.0F) {
					this.velocity = 2000.0F;
				} else {
					this.velocity = -2000.0F;
				}
			} else {
				this.velocity = this.initialVelocity;
			}
		}

		if (!(Math.abs(this.velocity) >= 0.0F && Math.abs(this.velocity) <= 20.0F)) {
			// A velocity of 2000 gives a step of 20. The offset is decreased, so a negative
			// velocity raises it.
			int step = (int) (this.velocity * 10.0F / 1000.0F);
			LoopView loopView = this.owner;
			loopView.scrollOffset -= step;


			// Without looping, the offset is clamped at the first or last item. The velocity is
			// set to ±40, so after this step's decrement it is 20 and the next run ends the fling.
			if (!this.owner.loopEnabled) {
				float itemHeight = this.owner.spacingMultiplier * this.owner.textHeight;
				if (this.owner.scrollOffset <= (int) (-this.owner.initPosition * itemHeight)) {
					this.velocity = 40.0F;
					this.owner.scrollOffset = (int) (-this.owner.initPosition * itemHeight);
				} else if (this.owner.scrollOffset >= (int) ((this.owner.items.size() - 1 - this.owner.initPosition) * itemHeight)) {
					this.owner.scrollOffset = (int) ((this.owner.items.size() - 1 - this.owner.initPosition) * itemHeight);
					this.velocity = -40.0F;
				}
			}

			if (this.velocity < 0.0F) {
				this.velocity += 20.0F;
			} else {
				this.velocity -= 20.0F;
			}

			this.owner.handler.sendEmptyMessage(1000);
		} else {
			this.owner.cancelScroll();
			this.owner.handler.sendEmptyMessage(2000);
		}
	}
}
