package theming;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * A context wrapping another with a theme resource applied.
 */
public final class ThemedContext extends ContextThemeWrapper {
    public final int themeResource;

    public ThemedContext(Context base, int themeResource) {
        super(base, themeResource);
        this.themeResource = themeResource;
    }
}
