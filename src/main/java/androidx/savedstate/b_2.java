package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.e_2;
import androidx.lifecycle.j_2;

import iteration.IterableMap;

import java.util.Map;

public final class b_2 {
    public final a_2 b;
    public final c_2 a;

    public b_2(c_2 owner) {
        super();
        this.a = owner;
        this.b = new a_2();
    }

    /**
     * Restores the registry from savedState. This must be called while the lifecycle is still
     * INITIALIZED, and only once; otherwise it throws.
     */
    public final void a(Bundle savedState) {
        c_2 owner = this.a;
        j_2 lifecycle = owner.g();
        if(lifecycle.b != e_2.c_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }

        // The Recreator observer is added before anything is restored.
        lifecycle.a(new Recreator(owner));
        a_2 registry = this.b;
        if(registry.c) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }

        if(savedState != null) {
            registry.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }

        lifecycle.a(new SavedStateRegistry$1(registry));
        // Setting this flag makes any later call throw "already restored".
        registry.c = true;
    }

    /**
     * Starts from the restored bundle, so entries for providers that were never registered again
     * still survive. A current provider with the same key overwrites its entry.
     */
    public final void b(Bundle outBundle) {
        a_2 registry = this.b;
        Bundle components = new Bundle();
        Bundle restored = registry.b;
        if(restored != null) {
            components.putAll(restored);
        }

        IterableMap providers = registry.a;
        IterableMap.AdditionsIterator iterator = providers.new AdditionsIterator();
        providers.iterators.put(iterator, Boolean.FALSE);
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(), ((a_2.b_2) entry.getValue()).a());
        }

        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
