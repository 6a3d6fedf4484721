/*
 * Main screen that builds a four-tab host, with each tab showing the activity from one intent, and
 * opens on the tab holding InstrucationGroups. The back key raises an OK/Cancel dialog, and its
 * shared listener ends the process only on OK. The tab host and the bottom radio views are kept in
 * static fields so that switchToCameraTab can be called without an instance.
 */
package net.calromex.ipc;

import android.content.DialogInterface.OnClickListener;

import android.widget.TabHost.TabSpec;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.app.TabActivity;
import android.widget.TabHost;

/**
 * 应用的主界面
 */
public class MainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {
	
	/**
	 * 界面分组容器
	 */
    public static TabHost mainTabHost;
    
    /**
     * These are static so that switchToCameraTab can reach them, and they stay null until onCreate
     * has run.
     */
    static RadioGroup radioGroup;
    static RadioButton cameTab;
    private Intent activityGroupIntent;
    /** 帮助说明tab*/
    private Intent instructionIntent;
    private Intent videoListIntent;
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		radioGroup = (RadioGroup) findViewById(R.id.main_bottom);
		initRadios();
		setupIntent();
	}

	private void initRadios() {
		RadioButton ipCameraTab = (RadioButton) findViewById(R.id.ipcamera_tab);
 		ipCameraTab.setChecked(true);
 		// This looks up the same ipcamera_tab button again, so cameTab and ipCameraTab are one
 		// view.
 		cameTab = (RadioButton)findViewById(R.id.ipcamera_tab);
		ipCameraTab.setOnCheckedChangeListener(this);
	}
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	
	private void setupIntent() {
		mainTabHost = getTabHost();
		activityGroupIntent = new Intent(this,InstrucationGroups.class);
		// 帮助说明
		instructionIntent = new Intent(this,Instruction.class);
		videoListIntent = new Intent(this, VideoList.class);
		// 第一个参数：tabhost界面的id。
		//	第二个参数：文本。
		//	第三个参数：icon图标。
		//	第四个参数：标签页对应的intent。
		
		mainTabHost.addTab(buildTabSpec("tab0",R.string.base_orbit, R.drawable.playback, new Intent(this, CameraActivityGroup.class)));
		mainTabHost.addTab(buildTabSpec("tab1",R.string.base_orbit, R.drawable.playback, videoListIntent));
		mainTabHost.addTab(buildTabSpec("tab2",R.string.base_orbit, R.drawable.playback, instructionIntent));
		mainTabHost.addTab(buildTabSpec("tab3",R.string.home, R.drawable.home, activityGroupIntent));
		// Tags tab0 to tab3 follow the add order, and tab3 holds the InstrucationGroups intent, so
		// the app starts on that group.
		mainTabHost.setCurrentTabByTag("tab3");
	}
	
	
	TabSpec buildTabSpec(String tag,int titleId, int iconId, Intent intent) {
		// 创建tab页卡
		TabSpec tabSpec = this.mainTabHost.newTabSpec(tag);
		// title
		tabSpec.setIndicator(getString(titleId), getResources().getDrawable(iconId));
		// The content is an intent, so the tab host launches that activity as the tab's content.
		tabSpec.setContent(intent);
		return tabSpec;
	}
	

	public static void switchToCameraTab(){
		// Selects tab3, the InstrucationGroups tab, and checks the ipcamera radio; a call before
		// onCreate throws NullPointerException on the null static fields.
		mainTabHost.setCurrentTabByTag("tab3");
		cameTab.setChecked(true);
	}
	
	
	public boolean onCreateOptionsMenu(Menu menu){
		
		return super.onCreateOptionsMenu(menu);
	}
	
    OnClickListener listener = new OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// One listener serves both dialog buttons; only BUTTON_POSITIVE exits, while Cancel
			// and any other value just let the dialog close.
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				releaseAndExit();
				break;
			case AlertDialog.BUTTON_NEGATIVE:
				break;
			default:
				break;
			}
		}
    };
    
    private void releaseAndExit() {
	    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    // Asks the activity manager to restart the package, then System.exit(0) ends the process.
	    activityManager.restartPackage(getPackageName());
	    System.exit(0);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// 返回键弹出退出确认对话框
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		AlertDialog exitDialog = new AlertDialog.Builder(this)
    				.setTitle(android.R.string.dialog_alert_title)
    				.setPositiveButton(android.R.string.ok, listener)
    				.setNegativeButton(android.R.string.cancel, listener)
    				.create();
    		exitDialog.show();
    		// Returning true consumes back, so the tab activity is not finished before the user
    		// answers.
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
