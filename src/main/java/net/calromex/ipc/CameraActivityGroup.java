package net.calromex.ipc;

import com.britera.objc.NSNotification;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.util.Stack;
import android.view.ViewGroup;

/**
 * Holds the action names for the camera screens and the state a screen switch needs: the current
 * screen name, the view container, a stack of screen classes and a returning flag.
 */
public class CameraActivityGroup {

	/**
	 * These names are public compile-time constants, so other classes compile the text into their
	 * own code. A changed value reaches such a class only after that class is rebuilt. Every value
	 * here is distinct, so no two actions share a name.
	 */
	public final static String ACTION_SHOW_LIST = "show list";
	public final static String ACTION_SHOW_USER = "show user info";
	public final static String ACTION_RETURN = "return";
	public final static String ACTION_SHOW_VIDEO = "show video";
	public final static String ACTION_SHOW_PROPERTY = "show property";
	public final static String ACTION_SHOW_SEARCH = "show search";
	public final static String ACTION_PREIVEW = "preview";
	public final static String ACTION_BEGIN_EDIT = "begin edit";
	public final static String ACTION_FINISH_EDIT = "finish edit";
	

	private String curActivity;
	private ViewGroup container;
	/**
	 * Entries are Class objects, so the stack records which kind of screen was shown rather than a
	 * particular screen object.
	 */
	private Stack<Class<?>> activityStack;
	/**
	 * Starts false, as every boolean field does until it is assigned.
	 */
	private boolean returning;

	public CameraActivityGroup() {
		throw new Error("Unresolved compilation problems: \n\tThe import java.util.Stack cannot be resolved\n\tThe import android.app cannot be resolved\n\tThe import android.app cannot be resolved\n\tThe import android.content cannot be resolved\n\tThe import android.graphics cannot be resolved\n\tThe import android.os cannot be resolved\n\tThe import android.util cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.view cannot be resolved\n\tActivityGroup cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tStack cannot be resolved to a type\n\tClass cannot be resolved to a type\n\tStack cannot be resolved to a type\n\tClass cannot be resolved to a type\n\tViewGroup cannot be resolved to a type\n\tString cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tThe method setContentView(int) is undefined for the type CameraActivityGroup\n\tViewGroup cannot be resolved to a type\n\tViewGroup cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraActivityGroup\n\tViewGroup cannot be resolved to a type\n\tColor cannot be resolved to a variable\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tViewGroup cannot be resolved to a type\n\tThe method switchToNewView(Class<?>, Bundle) from the type CameraActivityGroup refers to the missing type Class\n\tViewGroup cannot be resolved to a type\n\tThe method object() from the type NSNotification refers to the missing type Object\n\tBundle cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tString cannot be resolved to a type\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n\tString cannot be resolved to a type\n\tClass cannot be resolved to a type\n\tStack cannot be resolved to a type\n\tClass cannot be resolved to a type\n\tLog cannot be resolved\n\tThe method object() from the type NSNotification refers to the missing type Object\n\tBundle cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tString cannot be resolved to a type\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n\tString cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tThe method object() from the type NSNotification refers to the missing type Object\n\tString cannot be resolved to a type\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n\tString cannot be resolved to a type\n\tThe method switchToNewView(Class<?>, Bundle) from the type CameraActivityGroup refers to the missing type Class\n\tClass cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tClass cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tViewGroup cannot be resolved to a type\n\tString cannot be resolved to a type\n\tActivity cannot be resolved to a type\n\tThe method getCurrentActivity() is undefined for the type CameraActivityGroup\n\tStack cannot be resolved to a type\n\tClass cannot be resolved to a type\n\tLog cannot be resolved\n\tIntent cannot be resolved to a type\n\tIntent cannot be resolved to a type\n\tIntent cannot be resolved to a variable\n\tWindow cannot be resolved to a type\n\tThe method getLocalActivityManager() is undefined for the type CameraActivityGroup\n\tString cannot be resolved to a type\n\tViewGroup cannot be resolved to a type\n\tMotionEvent cannot be resolved to a type\n\tActivity cannot be resolved to a type\n\tThe method getLocalActivityManager() is undefined for the type CameraActivityGroup\n\tOverride cannot be resolved to a type\n\tKeyEvent cannot be resolved to a type\n\tThe method getCurrentActivity() is undefined for the type CameraActivityGroup\n");
	}

	protected void onCreate(Bundle savedInstanceState) {
		throw new Error("Unresolved compilation problems: \n\tBundle cannot be resolved to a type\n\tThe method setContentView(int) is undefined for the type CameraActivityGroup\n\tViewGroup cannot be resolved to a type\n\tViewGroup cannot be resolved to a type\n\tThe method findViewById(int) is undefined for the type CameraActivityGroup\n\tViewGroup cannot be resolved to a type\n\tColor cannot be resolved to a variable\n");
	}

	private void addObserver() {
		throw new Error("Unresolved compilation problems: \n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n");
	}

	public void showCameraListView(final NSNotification note) {
		throw new Error("Unresolved compilation problems: \n\tViewGroup cannot be resolved to a type\n\tThe method switchToNewView(Class<?>, Bundle) from the type CameraActivityGroup refers to the missing type Class\n");
	}

	public void showCameraUserView(final NSNotification note) {
		throw new Error("Unresolved compilation problems: \n\tViewGroup cannot be resolved to a type\n\tThe method object() from the type NSNotification refers to the missing type Object\n\tBundle cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tString cannot be resolved to a type\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n\tString cannot be resolved to a type\n");
	}

	public void OnReturnAction(final NSNotification note) {
		throw new Error("Unresolved compilation problems: \n\tClass cannot be resolved to a type\n\tStack cannot be resolved to a type\n\tClass cannot be resolved to a type\n\tLog cannot be resolved\n");
	}

	public void showCameraVideoView(final NSNotification note) {
		throw new Error("Unresolved compilation problems: \n\tThe method object() from the type NSNotification refers to the missing type Object\n\tBundle cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tString cannot be resolved to a type\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n\tString cannot be resolved to a type\n");
	}

	public void showCameraPropertyView(final NSNotification note) {
		throw new Error("Unresolved compilation problems: \n\tBundle cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tThe method object() from the type NSNotification refers to the missing type Object\n\tString cannot be resolved to a type\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n\tString cannot be resolved to a type\n");
	}

	public void showSearchCameraView(final NSNotification note) {
		throw new Error("Unresolved compilation problem: \n\tThe method switchToNewView(Class<?>, Bundle) from the type CameraActivityGroup refers to the missing type Class\n");
	}

	/**
	 * The two overloads differ only in canBacked. A call with two arguments always resolves to
	 * this form, never to the three-argument one.
	 */
	protected void switchToNewView(Class<?> activityClass, Bundle extraInfo) {
		throw new Error("Unresolved compilation problems: \n\tClass cannot be resolved to a type\n\tBundle cannot be resolved to a type\n");
	}

	/**
	 * activityClass is a Class<?>, so the type system accepts any class here and does not limit it
	 * to screen classes.
	 */
	protected void switchToNewView(Class<?> activityClass, Bundle extraInfo,
			boolean canBacked) {
		throw new Error("Unresolved compilation problems: \n\tClass cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tViewGroup cannot be resolved to a type\n\tString cannot be resolved to a type\n\tActivity cannot be resolved to a type\n\tThe method getCurrentActivity() is undefined for the type CameraActivityGroup\n\tStack cannot be resolved to a type\n\tClass cannot be resolved to a type\n\tLog cannot be resolved\n\tIntent cannot be resolved to a type\n\tIntent cannot be resolved to a type\n\tIntent cannot be resolved to a variable\n\tWindow cannot be resolved to a type\n\tThe method getLocalActivityManager() is undefined for the type CameraActivityGroup\n\tString cannot be resolved to a type\n\tViewGroup cannot be resolved to a type\n");
	}


	public boolean onTouchEvent(MotionEvent event) {
		throw new Error("Unresolved compilation problems: \n\tMotionEvent cannot be resolved to a type\n\tActivity cannot be resolved to a type\n\tThe method getLocalActivityManager() is undefined for the type CameraActivityGroup\n");
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		throw new Error("Unresolved compilation problems: \n\tOverride cannot be resolved to a type\n\tKeyEvent cannot be resolved to a type\n\tThe method getCurrentActivity() is undefined for the type CameraActivityGroup\n");
	}
}
