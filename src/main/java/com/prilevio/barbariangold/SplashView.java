/*
 * An Activity whose onCreate only calls the platform's onCreate and sets no content.
 */
package com.prilevio.barbariangold;

import android.app.Activity;
import android.os.Bundle;

public class SplashView extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
