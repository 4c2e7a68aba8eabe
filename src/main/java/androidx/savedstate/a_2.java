package androidx.savedstate;

import android.os.Bundle;

import iteration.IterableMap;

/**
 * The saved-state registry: its providers by key, the Bundle it was restored from, and whether it
 * was restored.
 */
public final class a_2 {
    public final IterableMap<String, b_2> a = new IterableMap<>();
    public Bundle b;
    public boolean c;

    /**
     * A provider of the state saved under its key.
     */
    public interface b_2 {
        Bundle a();
    }
}
