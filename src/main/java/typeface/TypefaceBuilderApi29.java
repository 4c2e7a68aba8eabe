/*
 * Builds Typefaces with the android.graphics.fonts Font and FontFamily builders instead of the
 * temp-file path in TypefaceCreator. Both family methods make one Font per entry, skip entries
 * whose build throws IOException, and start a FontFamily from the first font that loads. The
 * family is then wrapped in a CustomFallbackBuilder styled from the requested Typeface style bits.
 * Any other exception gives null instead of propagating. findBestFont and createFromInputStream
 * throw unconditionally.
 */
package typeface;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import fontfiles.FontFileEntry;
import fontres.FontResources.FontEntry;
import fontres.FontResources.FontFamilyInfo;

import java.io.IOException;
import java.io.InputStream;

public final class TypefaceBuilderApi29 extends TypefaceCreator {
    @Override
    public final Typeface createFromFontInfo(Context context, FontFamilyInfo fontFamilyInfo,
            Resources resources, int typefaceStyle) {
        try {
            // Stays null until a font loads, because a FontFamily.Builder must be created with its
            // first font; it is still null afterwards only if every entry failed.
            FontFamily.Builder fontFamilyBuilder = null;
            FontEntry[] fontFamilyEntries = fontFamilyInfo.entries;
            for (FontEntry fontEntry : fontFamilyEntries) {
                try {
                    Font font = new Font.Builder(resources, fontEntry.resourceId)
                            .setWeight(fontEntry.weight)
                            .setSlant(fontEntry.italic ? FontStyle.FONT_SLANT_ITALIC
                                    : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(fontEntry.ttcIndex)
                            .setFontVariationSettings(fontEntry.variationSettings)
                            .build();
                    if (fontFamilyBuilder == null) {
                        fontFamilyBuilder = new FontFamily.Builder(font);
                    } else {
                        fontFamilyBuilder.addFont(font);
                    }
                } catch (IOException e) {
                    // ignore this font
                }
            }
            if (fontFamilyBuilder == null) {
                // none of fonts are available. give up to create Typeface.
                return null;
            }
            // The style bits collapse to two weights: BOLD gives 700 and anything else gives 400.
            // For example, BOLD_ITALIC gives weight 700 with italic slant.
            int resolvedWeight = (typefaceStyle & Typeface.BOLD) == 0 ? FontStyle.FONT_WEIGHT_NORMAL
                    : FontStyle.FONT_WEIGHT_BOLD;
            boolean resolvedItalic = (typefaceStyle & Typeface.ITALIC) != 0;
            // setStyle gives the style to match within the family, so the requested style picks
            // among the loaded fonts rather than changing them.
            return new Typeface.CustomFallbackBuilder(fontFamilyBuilder.build()).setStyle(
                    new FontStyle(resolvedWeight,
                            resolvedItalic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT))
                    .build();
        } catch (Exception e) {
            // ignore this exception
        }
        return null;
    }

    @Override
    public final Typeface createFromFontFiles(Context context, FontFileEntry[] fontFileInfoArray,
            int typefaceStyle) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            FontFamily.Builder fontFamilyBuilder = null;
            for (FontFileEntry fileEntry : fontFileInfoArray) {
                // try-with-resources closes the descriptor after the font is built, including when
                // the build throws.
                try (ParcelFileDescriptor pfd =
                        contentResolver.openFileDescriptor(fileEntry.uri, "r", null)) {
                    // A null descriptor skips this entry in the same way as an IOException.
                    if (pfd == null) continue;
                    Font font = new Font.Builder(pfd).setWeight(fileEntry.weight).setSlant(
                            fileEntry.italic ? FontStyle.FONT_SLANT_ITALIC
                                    : FontStyle.FONT_SLANT_UPRIGHT).setTtcIndex(
                            fileEntry.ttcIndex).build();
                    if (fontFamilyBuilder == null) {
                        fontFamilyBuilder = new FontFamily.Builder(font);
                    } else {
                        fontFamilyBuilder.addFont(font);
                    }
                } catch (IOException e) {
                    // ignore this font
                }
            }
            if (fontFamilyBuilder == null) {
                // none of fonts are available. give up to create Typeface.
                return null;
            }
            int resolvedWeight = (typefaceStyle & Typeface.BOLD) == 0 ? FontStyle.FONT_WEIGHT_NORMAL
                    : FontStyle.FONT_WEIGHT_BOLD;
            boolean resolvedItalic = (typefaceStyle & Typeface.ITALIC) != 0;
            return new Typeface.CustomFallbackBuilder(fontFamilyBuilder.build()).setStyle(
                    new FontStyle(resolvedWeight,
                            resolvedItalic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT))
                    .build();
        } catch (Exception e) {
            // ignore this exception
        }
        return null;
    }

    @Override
    public final FontFileEntry findBestFont(int typefaceStyle, FontFileEntry[] fontFileInfoArray) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final Typeface createFromInputStream(Context context, InputStream inputStream) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final Typeface createFromResources(Context context, Resources resources, int id,
            String cacheFingerprint, int typefaceStyle) {
        try {
            Font font = new Font.Builder(resources, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            // The style comes from the loaded font itself rather than from typefaceStyle.
            return new Typeface.CustomFallbackBuilder(family).setStyle(
                    font.getStyle()).build();
        } catch (Exception e) {
            // ignore this exception.
        }
        return null;
    }
}
