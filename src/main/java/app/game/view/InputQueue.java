package app.game.view;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The game view's touch listener: presses and releases wait in pendingEvents, under this queue's
 * lock, until the view's loop moves them to events for the next frame.
 */
public final class InputQueue implements View.OnTouchListener {
    public final ObjectPool<InputEvent> eventPool = new ObjectPool<>(new EventFactory());
    public final ArrayList<InputEvent> events = new ArrayList<>();
    public final ArrayList<InputEvent> pendingEvents = new ArrayList<>();

    public static final class InputEvent {
        /**
         * 1 pressed, 2 released.
         */
        public int type;
        public int x;
        public int y;
    }

    public static final class EventFactory implements ObjectPool.Factory<InputEvent> {
    }

    public InputQueue(GameView view) {
        view.setOnTouchListener(this);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motion) {
        int action = motion.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return true;
        }
        synchronized (this) {
            ArrayList<InputEvent> pool = eventPool.pool;
            InputEvent event = pool.isEmpty() ? new InputEvent() : pool.remove(pool.size() - 1);
            event.type = action == MotionEvent.ACTION_DOWN ? 1 : 2;
            event.x = (int) motion.getX();
            event.y = (int) motion.getY();
            pendingEvents.add(event);
        }
        return true;
    }
}
