/*
 * Checks ThemeOverlays.wrap. A context whose attributes name a materialThemeOverlay comes back as
 * a ThemedContext over the original with that style; wrapping the result again returns it
 * unchanged; attributes without an overlay return the given context itself.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;

import com.diamondreels.casino777.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import theming.ThemedContext;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlaysTest {

    @Test
    public void aContextIsWrappedInItsOverlayOnceAndNotTwice() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@android:style/Theme.Material").build();
        Context wrapped = ThemeOverlays.wrap(context, attrs, 0, 0);
        // The style reference in the attribute resolves to the platform's Theme_Material id.
        assertEquals(android.R.style.Theme_Material, ((ThemedContext) wrapped).themeResource);
        // The wrapper's base is the original context, not another wrapper.
        assertSame(context, ((ThemedContext) wrapped).getBaseContext());
        // A context that is already wrapped is returned as is, so the overlay is never applied
        // twice.
        assertSame(wrapped, ThemeOverlays.wrap(wrapped, attrs, 0, 0));
        // With no overlay attribute, no wrapper is made at all.
        assertSame(context, ThemeOverlays.wrap(context, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}
