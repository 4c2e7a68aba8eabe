/*
 * Lets findBestMatch read a FontFileEntry's weight and italic flag straight from its fields.
 */
package typeface;

import fontfiles.FontFileEntry;

public final class FontAttributeReader implements
        TypefaceCreator.FontAttributeAccessor<FontFileEntry> {
    @Override
    public final int getWeight(FontFileEntry fontFileInfo) {
        return fontFileInfo.weight;
    }

    @Override
    public final boolean isItalic(FontFileEntry fontFileInfo) {
        return fontFileInfo.italic;
    }
}
