/*
 * Activity that sets no layout, passes its lifecycle calls to the superclass, and calls
 * onBackPressed when the back key arrives before handing the key to super.
 */
package net.calromex.ipc;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class Instruction extends Activity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

}
