package net.calromex.ipc;

import com.calromex.ipca.IpCamera;

import java.util.ArrayList;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.view.View;

/**
 * Form state for one IpCamera: EditText fields named host, port, user and password, a return
 * button, a preview button, and a list of TextButton tabs.
 */
public class CameraProperty {
	/**
	 * Package-private keys, usable across net.calromex.ipc. The stored key is the string value:
	 * renaming a constant is harmless to saved data, but changing a value makes entries written
	 * under the old value unreachable.
	 */
	static final String PROPERTY_HOST = "host";
	/**
	 * Holds the same value as CameraList.CAMERA_PORT, so the two constants name one entry in any
	 * map or bundle they share.
	 */
	static final String PROPERTY_PORT = "port";
	static final String PROPERTY_USER = "user";
	static final String PROPERTY_PWD = "password";
	static final String PROPERTY_ID = "id";
	private EditText host;
	private EditText port;
	private EditText user;
	private EditText password;
	private Button returnBtn;
	private Button preview;
	@SuppressWarnings("unused")
		private int host_type;
	IpCamera camera;
	private ArrayList<TextButton> buttons;
	String id;

	public CameraProperty() {
		throw new Error("Unresolved compilation problems: \n\tThe import java.util.ArrayList cannot be resolved\n\tThe import android.app cannot be resolved\n\tThe import android.content cannot be resolved\n\tThe import android.os cannot be resolved\n\tThe import android.util cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.widget cannot be resolved\n\tThe import android.widget cannot be resolved\n\tThe import android.widget cannot be resolved\n\tActivity cannot be resolved to a type\n\tOnClickListener cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tButton cannot be resolved to a type\n\tButton cannot be resolved to a type\n\tString cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tThe method setContentView(int) is undefined for the type CameraProperty\n\tArrayList cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tThe method getIntent() is undefined for the type CameraProperty\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tThe method getHost() from the type IpCamera refers to the missing type String\n\tEditText cannot be resolved to a type\n\tString cannot be resolved\n\tThe method getPort() from the type IpCamera refers to the missing type String\n\tEditText cannot be resolved to a type\n\tThe method getUser() from the type IpCamera refers to the missing type String\n\tEditText cannot be resolved to a type\n\tThe method getPwd() from the type IpCamera refers to the missing type String\n\tArrayList cannot be resolved to a type\n\tSystem cannot be resolved\n\tThe method getHost() from the type IpCamera refers to the missing type String\n\tSystem cannot be resolved\n\tThe method getPort() from the type IpCamera refers to the missing type String\n\tSystem cannot be resolved\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tOnClickListener cannot be resolved to a type\n\tOnClickListener cannot be resolved to a type\n\tView cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tOnClickListener cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tButton cannot be resolved to a type\n\tButton cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tButton cannot be resolved to a type\n\tButton cannot be resolved to a type\n\tButton cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tButton cannot be resolved to a type\n\tView cannot be resolved to a type\n\tString cannot be resolved to a type\n\tIntent cannot be resolved to a type\n\tRESULT_OK cannot be resolved to a variable\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tString cannot be resolved to a type\n\tLog cannot be resolved\n\tString cannot be resolved\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tString cannot be resolved to a type\n\tOverride cannot be resolved to a type\n");
	}

	public void onCreate(Bundle savedInstanceState) {
		throw new Error("Unresolved compilation problems: \n\tBundle cannot be resolved to a type\n\tThe method setContentView(int) is undefined for the type CameraProperty\n\tArrayList cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tThe method getIntent() is undefined for the type CameraProperty\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tThe method getHost() from the type IpCamera refers to the missing type String\n\tEditText cannot be resolved to a type\n\tString cannot be resolved\n\tThe method getPort() from the type IpCamera refers to the missing type String\n\tEditText cannot be resolved to a type\n\tThe method getUser() from the type IpCamera refers to the missing type String\n\tEditText cannot be resolved to a type\n\tThe method getPwd() from the type IpCamera refers to the missing type String\n\tArrayList cannot be resolved to a type\n\tSystem cannot be resolved\n\tThe method getHost() from the type IpCamera refers to the missing type String\n\tSystem cannot be resolved\n\tThe method getPort() from the type IpCamera refers to the missing type String\n\tSystem cannot be resolved\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n");
	}
	
	private void setTabButton(TextButton btn) {
		throw new Error("Unresolved compilation problems: \n\tArrayList cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n");
	}
	
	private void initButtons() {
		throw new Error("Unresolved compilation problems: \n\tArrayList cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tOnClickListener cannot be resolved to a type\n\tOnClickListener cannot be resolved to a type\n\tView cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tThe method findViewById(int) is undefined for the type CameraProperty\n");
	}
	
	void initButton(TextButton btn, OnClickListener listener) {
		throw new Error("Unresolved compilation problems: \n\tOnClickListener cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n");
	}
	private void addWidget() {
		throw new Error("Unresolved compilation problems: \n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tButton cannot be resolved to a type\n\tButton cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tButton cannot be resolved to a type\n\tButton cannot be resolved to a type\n\tButton cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraProperty\n\tButton cannot be resolved to a type\n");
	}
	
	public void onClick(View v) {
		throw new Error("Unresolved compilation problems: \n\tView cannot be resolved to a type\n\tString cannot be resolved to a type\n");
	}

	public void handleActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		throw new Error("Unresolved compilation problems: \n\tIntent cannot be resolved to a type\n\tRESULT_OK cannot be resolved to a variable\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tString cannot be resolved to a type\n\tLog cannot be resolved\n\tString cannot be resolved\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n\tEditText cannot be resolved to a type\n");
	}
	
	private void checkPreview() {
		throw new Error("Unresolved compilation problem: \n\tString cannot be resolved to a type\n");
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		throw new Error("Unresolved compilation problem: \n\tOverride cannot be resolved to a type\n");
	}
	
	
}
