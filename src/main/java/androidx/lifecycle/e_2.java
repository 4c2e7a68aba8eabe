package androidx.lifecycle;

/**
 * A lifecycle and its states.
 */
public abstract class e_2 {
    public enum c_2 {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED
    }
}
