package androidx.lifecycle;

import java.util.ArrayList;

/**
 * A lifecycle that holds its current state in b and its observers in the order they were added.
 */
public class j_2 extends e_2 {
    public e_2.c_2 b = e_2.c_2.INITIALIZED;
    public final ArrayList<Object> observers = new ArrayList<>();

    public void a(Object observer) {
        observers.add(observer);
    }
}
