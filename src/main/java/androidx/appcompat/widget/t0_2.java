package androidx.appcompat.widget;

import android.app.Activity;

/**
 * A deferred action on an object; kind 2 closes the activity.
 */
public final class t0_2 implements Runnable {
    public final int a;
    public final Object b;

    public t0_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        if (a == 2) {
            ((Activity) b).finish();
        }
    }
}
