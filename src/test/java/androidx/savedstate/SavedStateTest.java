package androidx.savedstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import androidx.lifecycle.e_2;
import androidx.lifecycle.j_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
    static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    static Bundle bundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    @Test
    public void aSavedStateIsRestoredOnceAndSavedAgainWithItsRestoredEntries() {
        j_2 lifecycle = new j_2();
        b_2 controller = new b_2(() -> lifecycle);
        Bundle components = new Bundle();
        components.putBundle("restored", bundle("n", 1));
        components.putBundle("provided", bundle("n", 1));
        Bundle saved = new Bundle();
        saved.putBundle(KEY, components);
        controller.a(saved);
        assertEquals(2, lifecycle.observers.size());
        controller.b.a.putIfAbsent("provided", () -> bundle("n", 2));
        controller.b.a.putIfAbsent("new", () -> bundle("n", 3));

        Bundle out = new Bundle();
        controller.b(out);
        Bundle written = out.getBundle(KEY);
        assertEquals(1, written.getBundle("restored").getInt("n"));
        assertEquals(2, written.getBundle("provided").getInt("n"));
        assertEquals(3, written.getBundle("new").getInt("n"));
        assertThrows(IllegalStateException.class, () -> controller.a(saved));
    }

    @Test
    public void restoringOutsideTheInitializedStateIsRefused() {
        j_2 lifecycle = new j_2();
        lifecycle.b = e_2.c_2.CREATED;
        assertThrows(IllegalStateException.class, () -> new b_2(() -> lifecycle).a(null));
        assertEquals(0, lifecycle.observers.size());
    }
}
