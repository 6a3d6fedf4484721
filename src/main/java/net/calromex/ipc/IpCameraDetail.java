/*
 * Camera detail activity that only forwards onCreate and onPause to the superclass and turns the
 * back key into onBackPressed before passing the key on to super.
 */
package net.calromex.ipc;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * <b>网络摄像机详细参数界面</b>
 */
public class IpCameraDetail extends Activity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
