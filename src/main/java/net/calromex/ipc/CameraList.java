package net.calromex.ipc;

import com.britera.objc.NSNotification;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.os.Handler;
import android.view.KeyEvent;
import java.util.List;
import java.util.Map;
import android.widget.ExpandableListView.OnChildClickListener;

/**
 * Camera list screen state: one ExpandableListView with an editable and a non-editable adapter
 * beside it, plus the group and child row data and three String-to-String maps.
 */
public class CameraList {

	Map<String, String> alarmTitleContent;
	Map<String, String> offlineTitleContent;
	Map<String, String> onlineTitleContent;

	private ExpandableListView elv;
	private EditableAdapter editAdapter;
	private NonEditableAdapeter noneditAdapter;
	private Button editFinish;
	
	private OnChildClickListener elv_onClick_listener;
	Handler refresh_lv;

	public CameraList() {
		throw new Error("Unresolved compilation problems: \n\tThe import java.util.ArrayList cannot be resolved\n\tThe import java.util.HashMap cannot be resolved\n\tThe import java.util.Iterator cannot be resolved\n\tThe import java.util.List cannot be resolved\n\tThe import java.util.Map cannot be resolved\n\tThe import android.app cannot be resolved\n\tThe import android.content cannot be resolved\n\tThe import android.os cannot be resolved\n\tThe import android.os cannot be resolved\n\tThe import android.os cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.widget cannot be resolved\n\tThe import android.widget cannot be resolved\n\tThe import android.widget cannot be resolved\n\tThe import android.widget cannot be resolved\n\tThe import android.widget cannot be resolved\n\tActivity cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tList cannot be resolved to a type\n\tList cannot be resolved to a type\n\tMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tObject cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tList cannot be resolved to a type\n\tMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tObject cannot be resolved to a type\n\tList cannot be resolved to a type\n\tMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tHashMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tHashMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tHashMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tExpandableListView cannot be resolved to a type\n\tButton cannot be resolved to a type\n\tBundle cannot be resolved to a type\n\tThe method setContentView(int) is undefined for the type CameraList\n\tString cannot be resolved to a type\n\tMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tThe method getResources() is undefined for the type CameraList\n\tMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tThe method getResources() is undefined for the type CameraList\n\tString cannot be resolved to a type\n\tMap cannot be resolved to a type\n\tThe method getResources() is undefined for the type CameraList\n\tView cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tThe method getApplicationContext() is undefined for the type CameraList\n\tExpandableListView cannot be resolved to a type\n\tExpandableListView cannot be resolved to a type\n\tMessage cannot be resolved to a type\n\tInteger cannot be resolved to a type\n\tMap cannot be resolved to a type\n\tOnChildClickListener cannot be resolved to a type\n\tOnChildClickListener cannot be resolved to a type\n\tExpandableListView cannot be resolved to a type\n\tString cannot be resolved to a type\n\tHandler cannot be resolved to a type\n\tHandler cannot be resolved to a type\n\tMessage cannot be resolved to a type\n\tActivity cannot be resolved to a type\n\tOverride cannot be resolved to a type\n");
	}

	protected void ShowCameraList() {
		throw new Error("Unresolved compilation problem: \n\tThe method getApplicationContext() is undefined for the type CameraList\n");
	}
	
	/**
	 * Package-private key strings, so any class in net.calromex.ipc can use them. Maps and bundles
	 * store the string value, not the constant name: renaming a constant leaves stored entries
	 * readable, while changing its value does not.
	 */
	static final String CAMERA ="camera";
	static final String CAMERA_STATE ="camera_state";
	static final String CAMERA_IP ="camera_ip";
	/**
	 * Holds the same value as CameraProperty.PROPERTY_PORT, so in one shared map or bundle the two
	 * constants address the same entry.
	 */
	static final String CAMERA_PORT ="port";
	static final String CAMERA_NAME ="camera_name";
	static final String CAMERA_USER ="admin";
	static final String CAMERA_ID ="camera_id";
	static final String CAMERA_INTO ="camera_into";
	static final String CAMERA_STATE_NAME ="camera_state_name";
	static final String CAMERA_DELETE ="camera_delete";
	static final String CAMERA_EDIT ="camera_edit";
	static final String CAMERA_OBJECT ="camera_object";
	
	static final String CAMERA_CUR_IP ="cur_ip";
	
	public void listButtonClicked(NSNotification nsn) {
		throw new Error("Unresolved compilation problem: \n\tInteger cannot be resolved to a type\n");
	}
	


	public void finishEditCameraList(NSNotification nsn ) {
		throw new Error("Unresolved compilation problem: \n\tExpandableListView cannot be resolved to a type\n");
	}
	public void beginEditCameraList(NSNotification nsn) {
		throw new Error("Unresolved compilation problem: \n\tExpandableListView cannot be resolved to a type\n");
	}
	public void cameraStatusChanged(NSNotification nsn) {
		throw new Error("Unresolved compilation problem: \n\tMessage cannot be resolved to a type\n");
	}
	/**
	 * Group rows take only String values, while child rows take any Object, so code reading
	 * childData must cast each value back to the type that was stored under that key.
	 */
	private List<Map<String, String>> groupData;
	private List<List<Map<String, Object>>> childData;
	private void getGroupSum(int state,int delID){
		throw new Error("Unresolved compilation problem: \n\tMap cannot be resolved to a type\n");
	}
	
	void toast(String s) {
		throw new Error("Unresolved compilation problem: \n\tString cannot be resolved to a type\n");
	}
	
	public void onCreate(Bundle savedInstanceState) {
		throw new Error("Unresolved compilation problems: \n\tBundle cannot be resolved to a type\n\tThe method setContentView(int) is undefined for the type CameraList\n\tString cannot be resolved to a type\n\tMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tThe method getResources() is undefined for the type CameraList\n\tMap cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tThe method getResources() is undefined for the type CameraList\n\tString cannot be resolved to a type\n\tMap cannot be resolved to a type\n\tThe method getResources() is undefined for the type CameraList\n\tView cannot be resolved to a type\n");
	}
	private void addObserver() {		
		throw new Error("Unresolved compilation problem: \n\tThe constructor NSSelector(String) refers to the missing type String\n");
	}

	protected void onResume() {
		throw new Error("Unresolved compilation problem: \n\tActivity cannot be resolved to a type\n");
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		throw new Error("Unresolved compilation problem: \n\tOverride cannot be resolved to a type\n");
	}
}
