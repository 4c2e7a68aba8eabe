package com.prilevio.barbariangold.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Launcher extends Activity {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent gameIntent = new Intent(this, BarbarianGoldActivity.class);
      startActivity(gameIntent);
      finish();
  }
}
