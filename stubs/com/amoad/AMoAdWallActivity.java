// Stand-in for the AMoAd ad wall, an ad service that is not rebuilt: a plain screen that names itself.
package com.amoad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AMoAdWallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("AMoAd ad wall (stand-in)");
        setContentView(text);
    }
}
