/*
 * Tests SavedStateRegistryController against a hand-made lifecycle. The first test restores a
 * nested bundle under KEY, adds providers, saves, and checks the merge of restored entries with
 * provider output, then checks that a second restore throws. The second test checks that a
 * lifecycle past INITIALIZED is refused before any observer is added.
 */
package androidx.savedstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
    /**
     * This must match the literal the controller both reads in performRestore and writes in
     * performSave, or restore finds nothing and the saved output lands under a key these tests
     * never read.
     */
    static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    static Bundle bundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    /**
     * A lifecycle in a fixed state that keeps the observers added to it.
     */
    static final class FixedLifecycle extends Lifecycle {
        /**
         * The state is fixed, so getCurrentState returns the same value however many observers are
         * added.
         */
        final State state;
        /**
         * Keeping every added observer lets the tests count addObserver calls.
         */
        final ArrayList<LifecycleObserver> observers = new ArrayList<>();

        FixedLifecycle(State state) {
            this.state = state;
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            observers.add(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    }

    @Test
    public void aSavedStateIsRestoredOnceAndSavedAgainWithItsRestoredEntries() {
        FixedLifecycle lifecycle = new FixedLifecycle(Lifecycle.State.INITIALIZED);
        // The lambda stands in for SavedStateRegistryOwner, whose only abstract method is the
        // inherited getLifecycle, and returns the fixed lifecycle.
        SavedStateRegistryController controller = new SavedStateRegistryController(() -> lifecycle);
        Bundle components = new Bundle();
        components.putBundle("restored", bundle("n", 1));
        components.putBundle("provided", bundle("n", 1));
        Bundle saved = new Bundle();
        saved.putBundle(KEY, components);
        controller.performRestore(saved);
        // Two observers were added: the Recreator and the registry's own observer, both before
        // isRestored is set.
        assertEquals(2, lifecycle.observers.size());
        // "provided" already has n = 1 in the restored bundle; its provider returns n = 2, which
        // must win because performSave writes provider output after copying the restored entries.
        controller.savedStateRegistry.components.putIfAbsent("provided", () -> bundle("n", 2));
        controller.savedStateRegistry.components.putIfAbsent("new", () -> bundle("n", 3));

        Bundle out = new Bundle();
        controller.performSave(out);
        Bundle written = out.getBundle(KEY);
        // "restored" has no provider, so its n = 1 survives only through the copy of
        // restoredState.
        assertEquals(1, written.getBundle("restored").getInt("n"));
        assertEquals(2, written.getBundle("provided").getInt("n"));
        assertEquals(3, written.getBundle("new").getInt("n"));
        // The lifecycle is still INITIALIZED, so the state check passes and a third observer is
        // added before isRestored makes the call throw.
        assertThrows(IllegalStateException.class, () -> controller.performRestore(saved));
    }

    @Test
    public void restoringOutsideTheInitializedStateIsRefused() {
        FixedLifecycle lifecycle = new FixedLifecycle(Lifecycle.State.CREATED);
        assertThrows(IllegalStateException.class,
                () -> new SavedStateRegistryController(() -> lifecycle).performRestore(null));
        // The state check throws before addObserver, so a refused restore leaves the lifecycle
        // untouched.
        assertEquals(0, lifecycle.observers.size());
    }
}
