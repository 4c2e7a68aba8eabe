/*
 * An immutable record of one font file: where to open it, which face to use inside a font
 * collection (ttcIndex), and its weight and italic flag.
 */
package fontfiles;

import android.net.Uri;

/**
 * A font file and the style it holds.
 */
public final class FontFileEntry {
    public final Uri uri;
    public final int ttcIndex;
    public final int weight;
    public final boolean italic;

    public FontFileEntry(Uri uri, int ttcIndex, int weight, boolean italic) {
        this.uri = uri;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
    }
}
