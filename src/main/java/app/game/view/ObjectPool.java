package app.game.view;

import java.util.ArrayList;

public final class ObjectPool<T> {

	/**
	 * Factory for new objects.
	 *
	 * @param <T> The type of the object to be instantiated.
	 */
	public static interface Factory<T> {
	}

	public final Factory<T> factory;
	public final ArrayList<T> pool;

	/**
	 * Creates a new object pool with room for 100 objects.
	 *
	 * @param factory The factory of the object.
	 */
	public ObjectPool(Factory<T> factory) {
		this.factory = factory;
		// Capacity matches the 100-event cap the game view enforces when returning events.
		this.pool = new ArrayList<>(100);
	}
}
