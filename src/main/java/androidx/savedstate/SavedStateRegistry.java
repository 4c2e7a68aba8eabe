package androidx.savedstate;

import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;

/**
 * The saved-state registry: its providers by key, the Bundle it was restored from, and whether it
 * was restored.
 */
public final class SavedStateRegistry {
    public final SafeIterableMap<String, SavedStateProvider> components = new SafeIterableMap<>();
    public Bundle restoredState;
    public boolean isRestored;

    /**
     * A provider of the state saved under its key.
     */
    public interface SavedStateProvider {
        Bundle saveState();
    }
}
