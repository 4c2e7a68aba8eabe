package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prilevio.barbariangold.view.BarbarianGoldActivity;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host's part that Robolectric's SurfaceView lacks: a surface that is valid once the view has
 * been laid out, as on a device, and a screen canvas that counts the frames posted to it.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {
    public static final AtomicInteger framesPosted = new AtomicInteger();
    public static volatile String lastFrame;

    private final Surface surface = new Surface() {
        @Override
        public boolean isValid() {
            return realView.isLaidOut();
        }
    };

    private final SurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888));
        }

        /**
         * Robolectric's legacy graphics record every draw into the bitmap drawn on; the game's
         * buffer is cleared and redrawn each frame, so its record is kept as lastFrame and cleared
         * once posted.
         */
        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            framesPosted.incrementAndGet();
            ShadowBitmap buffer = Shadows.shadowOf(((BarbarianGoldActivity) realView.getContext()).gameCanvas.buffer);
            lastFrame = buffer.getDescription();
            buffer.setDescription("");
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
