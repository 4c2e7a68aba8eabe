package app.game.view;

import java.util.ArrayList;

/**
 * Interface that receives a step event with the elapsed time and the input
 * events of that step.
 */
public interface GameController {

    /**
     * Called once per frame on the render thread with elapsed seconds; the event list is reused
     * afterwards.
     */
    public abstract void update(float deltaTime, ArrayList inputEvents);
}
