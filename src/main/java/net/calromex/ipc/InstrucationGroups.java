/*
 * Shows one child activity at a time inside a single container view and switches it when named
 * notifications arrive. onCreate registers three observers on the default notification center,
 * each pairing an action string with the name of a public handler below. Handlers call
 * switchToNewView, which records the class on activityStack, starts it through the local activity
 * manager and puts its window into container. The back key is consumed here, so it goes no further
 * than this group.
 */
package net.calromex.ipc;

import com.britera.objc.NSNotification;
import com.britera.objc.NSNotificationCenter;
import com.britera.objc.NSSelector;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.content.Intent;
import android.view.KeyEvent;
import java.util.Stack;
import android.view.ViewGroup;
import android.view.Window;

public class InstrucationGroups extends ActivityGroup{

	public static final String ACTION_SHOW_INSTRUCTION = "show instruction";
	
	/**
	 * <b>网络摄像机详细信息界面</b>
	 */
	public static final String ACTION_SHOW_IPCAMERA_DETAIL = "show ipcamera detail";
	
	/**
	 * <b>bug反馈界面</b>
	 */
	public static final String ACTION_SHOW_BUG_FREADBACK = "show bug freadback";
	
	private ViewGroup container;
	/**
	 * Classes opened with isAddToStack true, with the most recent on top.
	 */
	private Stack<Class<?>> activityStack;
    private boolean returning;
    private String curActivity;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instrucation_groups);
		container = (ViewGroup) findViewById(R.id.container);
		activityStack = new Stack<Class<?>>();
		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		center.addObserver(this, new NSSelector("showInstrucationView"), ACTION_SHOW_INSTRUCTION, null);
		center.addObserver(this, new NSSelector("ipCameraDetailView"), ACTION_SHOW_IPCAMERA_DETAIL, null);
		center.addObserver(this, new NSSelector("bugFreadbackView"), ACTION_SHOW_BUG_FREADBACK, null);
	}

	public void showInstrucationView(NSNotification notification){
		switchToNewView(Instruction.class, null);
	}
	
	public void ipCameraDetailView(NSNotification notification){
		switchToNewView(IpCameraDetail.class, null);
	}
	
	public void bugFreadbackView(NSNotification notification){
	}

	protected void switchToNewView(Class<?> activity, Bundle parameters) {
		switchToNewView(activity, parameters, true);
	}
	
	/**
	 *</p> 进入新的界面
	 * @param activity 界面activity
	 * @param parameters 界面传递的参数
	 * @param isAddToStack 是否加入返回栈
	 */
    protected void switchToNewView(Class<?> activity, Bundle parameters, boolean isAddToStack) {
        // While returning is false, each view opened with isAddToStack true is pushed; the
        // two-argument overload always passes true.
        if (!returning && isAddToStack) {
        	activityStack.push(activity);
        }
        Intent intent = new Intent(this, activity);
        if (parameters != null){
            intent.putExtras(parameters);
        }
        // Old views are cleared first, so container only ever holds the window of the activity
        // just started.
        container.removeAllViews();
        // The simple class name is the local activity id, so opening the same class again reuses
        // that id.
        curActivity = activity.getSimpleName();
        Window window = getLocalActivityManager().startActivity(curActivity, intent);
        container.addView(window.getDecorView());
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes back, so the default handling does not finish this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
