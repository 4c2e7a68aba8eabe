/*
 * Wraps a view's context in the theme overlay named by materialThemeOverlay, unless no overlay is
 * set or the context already carries that overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.diamondreels.casino777.R;

import theming.ThemedContext;

public final class ThemeOverlays {
    public static final int[] overlayAttrs;
    public static final int[] themeAttrs;

    static {
        themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
        overlayAttrs = new int[]{R.attr.materialThemeOverlay};
    }

    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        boolean alreadyThemed = false;
        // The overlay may come from the layout attributes, the default style attribute or the
        // default style resource; 0 means none.
        TypedArray overlayArray = context.obtainStyledAttributes(attrs, ThemeOverlays.overlayAttrs, defStyleAttr, defStyleRes);
        int overlayId = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();
        // Skips a second wrap when the context is a ThemedContext built for the same resource.
        if(context instanceof ThemedContext && ((ThemedContext)context).themeResource == overlayId) {
            alreadyThemed = true;
        }

        if(overlayId != 0 && !alreadyThemed) {
            ThemedContext themed = new ThemedContext(context, overlayId);
            // the view's own theme attribute is applied again on top of the overlay
            TypedArray themeArray = context.obtainStyledAttributes(attrs, ThemeOverlays.themeAttrs);
            int themeId = themeArray.getResourceId(0, 0);
            int appThemeId = themeArray.getResourceId(1, 0);
            themeArray.recycle();
            // android:theme wins over the app's theme attribute; if neither is set, only the
            // overlay applies.
            if(themeId == 0) {
                themeId = appThemeId;
            }

            if(themeId != 0) {
                themed.getTheme().applyStyle(themeId, true);
            }

            return themed;
        }

        return context;
    }
}
