package androidx.savedstate;

/**
 * Observes the owner's lifecycle on behalf of the owner.
 */
public final class Recreator {
    public final c_2 owner;

    public Recreator(c_2 owner) {
        this.owner = owner;
    }
}
