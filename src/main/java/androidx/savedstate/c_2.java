package androidx.savedstate;

import androidx.lifecycle.j_2;

/**
 * The owner of a saved-state registry.
 */
public interface c_2 {
    j_2 g();
}
