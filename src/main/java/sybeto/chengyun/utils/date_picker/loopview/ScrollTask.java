/*
 * Moves a LoopView's totalScrollY by totalDistance, a tenth of what remains on each run. It posts
 * message 1000 after each step, and calls cancelScroll and posts message 3000 once nothing
 * remains.
 */
package sybeto.chengyun.utils.date_picker.loopview;

public class ScrollTask implements Runnable {
    final LoopView loopView;
    int totalDistance;
int remaining;
int step;
    ScrollTask(LoopView view, int y) {
        this.loopView=view;
        totalDistance=y;
        this.remaining=Integer.MAX_VALUE;
        this.step=0;
    }

    // 每次移动剩余距离的十分之一（至少 1），移动完成后停止并通知
    @Override
    public final void run() {
        // Integer.MAX_VALUE marks the first run, when remaining takes the full distance. For 25
        // the steps are 2, 2, 2, then 1 once below 20; -5 steps by -1, and a distance of 0 stops
        // on the first run.
        if (remaining == Integer.MAX_VALUE) {
            remaining = totalDistance;
        }
        step = (int) ((float) remaining * 0.1f);
        if (step == 0) {
            if (remaining < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }

        if (Math.abs(remaining) <= 0) {
            this.loopView.cancelScroll();
            this.loopView.handler.sendEmptyMessage(3000);
        } else {
            this.loopView.totalScrollY+=step;
            this.loopView.handler.sendEmptyMessage(1000);
            remaining -= step;
        }

    }


}
