package com.prilevio.barbariangold.view;

import android.app.Activity;
import android.os.Bundle;

import com.diamondreels.casino777.R;

public class SetView extends Activity {

    public native void bbg();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_view);
        bbg();
    }
}
