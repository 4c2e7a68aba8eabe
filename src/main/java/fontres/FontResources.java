/*
 * Immutable holders for a font family given as resources, each entry carrying its style,
 * collection index and variation settings string.
 */
package fontres;

/**
 * A font family given as font resources.
 */
public final class FontResources {

    public static final class FontEntry {
        public final int resourceId;
        public final int weight;
        public final boolean italic;
        public final int ttcIndex;
        public final String variationSettings;

        /**
         * Argument order here is weight, italic, ttcIndex, unlike FontFileEntry's ttcIndex,
         * weight, italic; ttcIndex and weight are both int, so swapping them still compiles.
         */
        public FontEntry(int resourceId, int weight, boolean italic, int ttcIndex, String variationSettings) {
            this.resourceId = resourceId;
            this.weight = weight;
            this.italic = italic;
            this.ttcIndex = ttcIndex;
            this.variationSettings = variationSettings;
        }
    }

    public static final class FontFamilyInfo {
        public final FontEntry[] entries;

        /**
         * The array is stored as passed, not copied, so later writes to it show through entries.
         */
        public FontFamilyInfo(FontEntry[] entries) {
            this.entries = entries;
        }
    }
}
