/*
 * A ProgressDialog that, when created, replaces its content with the activity_list_main layout;
 * both constructors pass their arguments straight to ProgressDialog.
 */
package net.calromex.ipc;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

public class DialogToast extends ProgressDialog {

	

	public DialogToast(Context context) {
		super(context);

	}
	public  DialogToast(
			Context context, int theme) {
			super(context, theme);
			
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(net.calromex.ipc.R.layout.activity_list_main);
		
	}
}
