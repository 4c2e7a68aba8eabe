/*
 * A view with width and height that takes progress as a float.
 */
package app.progress;

public interface ProgressTarget {
    int getHeight();

    int getWidth();

    void setProgress(float progress);
}
