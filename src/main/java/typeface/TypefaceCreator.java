/*
 * Base Typeface factory that picks the closest font entry for a style and loads a font by copying
 * a stream or resource into a temp file that Typeface.createFromFile reads. The temp file is
 * deleted on every path once loading is attempted. Subclasses supply the two family-building
 * methods.
 */
package typeface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.FontStyle;

import fontfiles.FontFileEntry;
import fontres.FontResources.FontFamilyInfo;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceCreator {
    private final ConcurrentHashMap<Long, Typeface> mTypefaceCache = new ConcurrentHashMap<>();

    public interface FontAttributeAccessor<T> {
        int getWeight(T t);

        boolean isItalic(T t);
    }

    /**
     * Scores each font as twice the weight difference plus 1 for an italic mismatch, and keeps the
     * lowest. For example, for bold upright (700), a 400 upright font scores 600 and a 700 italic
     * font scores 1, so the italic bold wins. Ties keep the earlier font, and an empty array
     * returns null.
     */
    public static <T> T findBestMatch(T[] fontList, int style,
            FontAttributeAccessor<T> fontAttributeAccessor) {
        int weight = (style & Typeface.BOLD) == 0 ? FontStyle.FONT_WEIGHT_NORMAL
                : FontStyle.FONT_WEIGHT_BOLD;
        boolean italic = (style & Typeface.ITALIC) != 0;
        T bestMatch = null;
        int score = Integer.MAX_VALUE;
        for (T font : fontList) {
            int newScore =
                    Math.abs(fontAttributeAccessor.getWeight(font) - weight) * 2 + (fontAttributeAccessor.isItalic(
                            font) == italic ? 0 : 1);
            if (bestMatch == null || score > newScore) {
                bestMatch = font;
                score = newScore;
            }
        }
        return bestMatch;
    }

    public Typeface createFromFontInfo(Context context, FontFamilyInfo fontFamilyInfo,
            Resources resources, int typefaceStyle) {
        throw new NullPointerException();
    }

    public Typeface createFromFontFiles(Context context, FontFileEntry[] fontFileInfoArray,
            int typefaceStyle) {
        throw new NullPointerException();
    }

    public FontFileEntry findBestFont(int typefaceStyle, FontFileEntry[] fontFileInfoArray) {
        return findBestMatch(fontFileInfoArray, typefaceStyle, new FontAttributeReader());
    }

    public Typeface createFromInputStream(Context context, InputStream inputStream) {
        // A temp file that cannot be created makes the method return null before any reading.
        final File tmpFontFile = FontFileUtils.createTempFile(context);
        if (tmpFontFile == null) {
            return null;
        }

        try {
            if (!FontFileUtils.writeStream(tmpFontFile, inputStream)) {
                return null;
            }
            return Typeface.createFromFile(tmpFontFile.getPath());
        } catch (RuntimeException e) {
            // runtime failures while loading fall through to null
        } finally {
            // Runs after createFromFile has read the file, and also after the early return, so no
            // temp file outlives the call.
            tmpFontFile.delete();
        }
        return null;
    }

    public Typeface createFromResources(Context context, Resources resources, int id,
            String cacheFingerprint, int typefaceStyle) {
        final File tmpFontFile = FontFileUtils.createTempFile(context);
        if (tmpFontFile == null) {
            return null;
        }

        try {
            if (!FontFileUtils.writeResource(tmpFontFile, resources, id)) {
                return null;
            }
            // Only a RuntimeException from loading is caught and turned into null.
            return Typeface.createFromFile(tmpFontFile.getPath());
        } catch (RuntimeException e) {
            // runtime failures while loading fall through to null
        } finally {
            tmpFontFile.delete();
        }
        return null;
    }
}
