// Stand-in for the zxing-based camera QR scanner activity: the camera is a device, so this plain activity only opens and closes (back).
package com.mining.app.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MipcaActivityCapture extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("QR scanner: no camera here");
		setContentView(text);
	}
}
