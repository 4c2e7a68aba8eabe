package typeface;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Temporary font files in the app's cache folder.
 */
public final class FontFileUtils {

    /**
     * A new empty file in the cache folder, or null when none can be made.
     */
    public static File createTempFile(Context context) {
        try {
            return File.createTempFile("font", null, context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeStream(File file, InputStream inputStream) {
        try (OutputStream out = new FileOutputStream(file)) {
            inputStream.transferTo(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeResource(File file, Resources resources, int id) {
        try (InputStream in = resources.openRawResource(id)) {
            return writeStream(file, in);
        } catch (IOException | Resources.NotFoundException e) {
            return false;
        }
    }
}
