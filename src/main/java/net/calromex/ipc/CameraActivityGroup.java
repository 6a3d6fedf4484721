/*
 * Hosts the camera screens as child activities inside one container view and switches between them
 * when notifications arrive from the default notification center. A handler turns a notification
 * into a target class plus extras and calls switchToNewView, which records the class on a back
 * stack, starts the child through the local activity manager and swaps its window into the
 * container. OnReturnAction pops that stack and sets the returning flag, which the next switch
 * reads and clears. Touch, key and child-finish events go through the same path, so the visible
 * child and the stack stay in step.
 */
package net.calromex.ipc;

import com.britera.objc.NSNotification;
import com.britera.objc.NSNotificationCenter;
import com.britera.objc.NSSelector;
import com.calromex.ipca.IpCamera;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.util.Stack;
import android.view.ViewGroup;
import android.view.Window;

public class CameraActivityGroup extends ActivityGroup {

	public final static String ACTION_SHOW_LIST = "show list";
	public final static String ACTION_SHOW_USER = "show user info";
	public final static String ACTION_RETURN = "return";
	public final static String ACTION_SHOW_VIDEO = "show video";
	public final static String ACTION_SHOW_PROPERTY = "show property";
	public final static String ACTION_SHOW_SEARCH = "show search";
	public final static String ACTION_PREIVEW = "preview";
	public final static String ACTION_BEGIN_EDIT = "begin edit";
	public final static String ACTION_FINISH_EDIT = "finish edit";
	

	/**
	 * Local activity id of the child on screen: its simple class name, so showing a class again
	 * reuses that id.
	 */
	private String curActivity;
	private ViewGroup container;
	/**
	 * Back history of screen classes, newest on top. Showing the list again pushes a second
	 * CameraList rather than unwinding.
	 */
	private Stack<Class<?>> activityStack;
	/**
	 * Set only by OnReturnAction and cleared by the very next switchToNewView, so it affects just
	 * one switch.
	 */
	private boolean returning;

	public CameraActivityGroup() {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_group);
		container = (ViewGroup) findViewById(R.id.container);
		container.setBackgroundColor(Color.WHITE);
		activityStack = new Stack<Class<?>>();
		addObserver();
		// Registering before the first switch means a child that posts during its own onCreate is
		// already heard.
		switchToNewView(CameraList.class, null);
	}

	private void addObserver() {
		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		center.addObserver(this, new NSSelector("showCameraListView"), ACTION_SHOW_LIST, null);
		center.addObserver(this, new NSSelector("showCameraUserView"), ACTION_SHOW_USER, null);
		center.addObserver(this, new NSSelector("OnReturnAction"), ACTION_RETURN, null);
		center.addObserver(this, new NSSelector("showCameraVideoView"), ACTION_SHOW_VIDEO, null);
		// Preview shares the video handler, so both actions open CameraVideo.
		center.addObserver(this, new NSSelector("showCameraVideoView"), ACTION_PREIVEW, null);
		center.addObserver(this, new NSSelector("showCameraPropertyView"), ACTION_SHOW_PROPERTY, null);
		center.addObserver(this, new NSSelector("showSearchCameraView"), ACTION_SHOW_SEARCH, null);
	}

	public void showCameraListView(final NSNotification note) {
		switchToNewView(CameraList.class, null);
	}

	public void showCameraUserView(final NSNotification note) {
		// CameraUserProperty reads its camera from this group's intent.
		IpCamera camera = (IpCamera) note.object();
		Bundle extras = new Bundle();
		extras.putSerializable(CameraList.CAMERA_OBJECT, camera);
		extras.putString(CameraProperty.PROPERTY_ID, camera.getIdentity());
		getIntent().putExtras(extras);
		switchToNewView(CameraUserProperty.class, extras);
	}

	public void OnReturnAction(final NSNotification note) {
		// The top entry is the screen now shown, so at least two are needed to have somewhere to
		// go.
		if (activityStack.size() < 2) {
			Log.d("CameraActivityGroup", "no screen to return to");
			return;
		}
		activityStack.pop();
		// Peek, not pop: the previous screen stays on the stack as the new top. Example:
		// [CameraList, CameraVideo] becomes [CameraList] and CameraList is shown without a second
		// push.
		Class<?> previous = activityStack.peek();
		returning = true;
		switchToNewView(previous, null);
	}

	public void showCameraVideoView(final NSNotification note) {
		// The notification's object must be an IpCamera; a null one fails at getIdentity below.
		IpCamera camera = (IpCamera) note.object();
		// Handed over through a static field rather than the extras.
		CameraVideo.camera = camera;
		Bundle extras = new Bundle();
		extras.putString(CameraProperty.PROPERTY_ID, camera.getIdentity());
		switchToNewView(CameraVideo.class, extras);
	}

	public void showCameraPropertyView(final NSNotification note) {
		Bundle extras = new Bundle();
		IpCamera camera = (IpCamera) note.object();
		// A null object is allowed here: the property screen then opens with empty extras.
		if (camera != null) {
			extras.putString(CameraProperty.PROPERTY_ID, camera.getIdentity());
		}
		switchToNewView(CameraProperty.class, extras);
	}

	public void showSearchCameraView(final NSNotification note) {
		switchToNewView(CameraSearch.class, null);
	}

	protected void switchToNewView(Class<?> activityClass, Bundle extraInfo) {
		switchToNewView(activityClass, extraInfo, true);
	}

	protected void switchToNewView(Class<?> activityClass, Bundle extraInfo,
			boolean canBacked) {
		// canBacked false shows a screen without adding it to the history, so a return skips over
		// it.
		if (!returning && canBacked) {
			activityStack.push(activityClass);
		}
		Intent intent = new Intent(this, activityClass);
		// A screen shown anew starts fresh; one returned to keeps its state.
		if (!returning) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		returning = false;
		if (extraInfo != null) {
			intent.putExtras(extraInfo);
		}
		// Only one child window is attached at a time.
		container.removeAllViews();
		curActivity = activityClass.getSimpleName();
		Window window = getLocalActivityManager().startActivity(curActivity, intent);
		container.addView(window.getDecorView());
	}


	public boolean onTouchEvent(MotionEvent event) {
		Activity current = getLocalActivityManager().getCurrentActivity();
		// Events go to the current child; with no child the event counts as unhandled.
		return current != null && current.onTouchEvent(event);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Activity current = getLocalActivityManager().getCurrentActivity();
		return current != null && current.onKeyDown(keyCode, event);
	}

	/** A child that finishes goes back one screen, and is gone. */
	@Override
	public void finishFromChild(Activity child) {
		// Taken before OnReturnAction, which changes curActivity.
		String id = child.getClass().getSimpleName();
		OnReturnAction(null);
		// If there was nothing to return to, the finishing child is still the current one and is
		// left in place.
		if (!id.equals(curActivity)) {
			getLocalActivityManager().destroyActivity(id, true);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the notification center from calling handlers on this destroyed group.
		NSNotificationCenter.defaultCenter().removeObserver(this);
		super.onDestroy();
	}
}
