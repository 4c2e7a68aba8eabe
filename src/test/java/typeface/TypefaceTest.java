/*
 * Tests font selection and typeface loading under Robolectric, using a bundled font read from the
 * test classpath. TypefaceCreator is checked for best-match choice, for loading a stream through a
 * temporary cache file that is removed afterwards, and for null on a missing resource.
 * TypefaceBuilderApi29 is checked for building from font files, skipping unreadable ones, refusing
 * the stream and best-match paths, and returning null when nothing loads.
 */
package typeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import fontfiles.FontFileEntry;
import fontres.FontResources.FontEntry;
import fontres.FontResources.FontFamilyInfo;

@RunWith(RobolectricTestRunner.class)
public class TypefaceTest {
    /**
     * Used as a resource id that loads no font; every test using it expects null.
     */
    static final int MISSING_RESOURCE = 0x7f0fffff;
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Opens a new stream on each call, because each consumer reads the stream it is given.
     */
    static InputStream font() {
        return TypefaceTest.class.getResourceAsStream("/fonts/DejaVuSansMono-Oblique.ttf");
    }

    static FontFileEntry entry(Uri uri, int weight, boolean italic) {
        return new FontFileEntry(uri, 0, weight, italic);
    }

    @Test
    public void theBestMatchIsTheClosestStyleAndTheFirstOnATie() {
        FontFileEntry regular = entry(null, 400, false);
        FontFileEntry bold = entry(null, 700, false);
        FontFileEntry semiBoldItalic = entry(null, 600, true);
        FontFileEntry[] fonts = {regular, semiBoldItalic, bold};
        TypefaceCreator creator = new TypefaceCreator();
        // Bold (700, upright) is expected over semi-bold italic (600, italic) for a bold italic
        // request, so a weight gap of 100 outweighs the matching italic here.
        assertSame(bold, creator.findBestFont(Typeface.BOLD | Typeface.ITALIC, fonts));
        assertSame(regular, creator.findBestFont(Typeface.NORMAL, fonts));
        // Both entries match an italic request equally, so the first one in the array must win.
        assertSame(regular, creator.findBestFont(Typeface.ITALIC, new FontFileEntry[]{regular, entry(null, 400, false)}));
        assertNull(creator.findBestFont(Typeface.BOLD, new FontFileEntry[0]));
    }

    @Test
    public void aTypefaceFromAStreamGoesThroughATemporaryFileThatIsDeleted() {
        assertNotNull(new TypefaceCreator().createFromInputStream(context, font()));
        // An empty cache directory shows the temporary font file was deleted after loading.
        assertEquals(0, context.getCacheDir().list().length);
    }

    @Test
    public void theApi29BuilderMakesATypefaceFromFontFilesAndRefusesTheOldPaths() throws Exception {
        File file = new File(context.getCacheDir(), "font.ttf");
        Files.copy(font(), file.toPath());
        // The first entry's file does not exist, so the italic request must be met from the second
        // entry alone.
        FontFileEntry[] fonts = {entry(Uri.fromFile(new File(file.getPath() + ".missing")), 400, false),
                entry(Uri.fromFile(file), 400, true)};
        TypefaceBuilderApi29 builder = new TypefaceBuilderApi29();
        assertNotNull(builder.createFromFontFiles(context, fonts, Typeface.ITALIC));
        assertThrows(RuntimeException.class, () -> builder.findBestFont(Typeface.NORMAL, fonts));
        assertThrows(RuntimeException.class, () -> builder.createFromInputStream(context, font()));
    }

    @Test
    public void fontsThatDoNotLoadGiveNull() {
        TypefaceBuilderApi29 builder = new TypefaceBuilderApi29();
        assertNull(new TypefaceCreator().createFromResources(context, context.getResources(), MISSING_RESOURCE, "", 0));
        // A failed resource load must also leave no temporary file behind.
        assertEquals(0, context.getCacheDir().list().length);
        FontEntry missing = new FontEntry(MISSING_RESOURCE, 400, false, 0, null);
        assertNull(builder.createFromFontInfo(context, new FontFamilyInfo(new FontEntry[]{missing}), context.getResources(), 0));
        assertNull(builder.createFromFontFiles(context, new FontFileEntry[0], 0));
        assertNull(builder.createFromResources(context, context.getResources(), MISSING_RESOURCE, "", 0));
    }
}
