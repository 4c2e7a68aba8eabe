/*
 * Restores a SavedStateRegistry from an owner's saved Bundle and writes its state back out,
 * nesting all provider output under one fixed key. performRestore must run while the owner's
 * lifecycle is still INITIALIZED, and only once per registry; it attaches two lifecycle observers
 * and marks the registry restored. performSave merges the restored entries with each provider's
 * current Bundle.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.Lifecycle;

import java.util.Map;

public final class SavedStateRegistryController {
    public final SavedStateRegistry savedStateRegistry;
    public final SavedStateRegistryOwner owner;

    public SavedStateRegistryController(SavedStateRegistryOwner owner) {
        super();
        this.owner = owner;
        this.savedStateRegistry = new SavedStateRegistry();
    }

    public final void performRestore(Bundle savedState) {
        SavedStateRegistryOwner owner = this.owner;
        Lifecycle lifecycle = owner.getLifecycle();
        // Once the owner has moved past INITIALIZED, restoring throws.
        if(lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }

        lifecycle.addObserver(new Recreator(owner));
        SavedStateRegistry registry = this.savedStateRegistry;
        // A second restore of the same registry throws here.
        if(registry.isRestored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }

        // With a null savedState, restoredState keeps its prior value, which is null on a new
        // registry.
        if(savedState != null) {
            registry.restoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }

        lifecycle.addObserver(new SavedStateRegistry$1(registry));
        registry.isRestored = true;
    }

    public final void performSave(Bundle outBundle) {
        SavedStateRegistry registry = this.savedStateRegistry;
        Bundle components = new Bundle();
        Bundle restored = registry.restoredState;
        // Restored entries are copied in first, so a provider's fresh Bundle under the same key
        // replaces the old one.
        if(restored != null) {
            components.putAll(restored);
        }

        SafeIterableMap providers = registry.components;
        // This iterator also visits providers registered while the save is in progress.
        SafeIterableMap.IteratorWithAdditions iterator = providers.iteratorWithAdditions();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }

        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
