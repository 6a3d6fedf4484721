/*
 * Shows the live video of the one camera held in the static field camera, and drives that camera
 * from buttons and keys. The field must be set before the activity starts. Frames, status changes
 * and captured audio arrive as notifications: addObserver registers for them and onDestroy removes
 * the registration. Each frame is drawn, and when screenFlag is set that frame is also saved once.
 * Audio listening and talk-back each run on their own thread: AudioPlayer ends when apthread no
 * longer names its thread, and AudioRecorder ends when iscapturing turns false. Brightness and
 * resolution values go to the camera from short-lived threads, so each click returns at once.
 */
package net.calromex.ipc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import com.britera.objc.NSNotification;
import com.britera.objc.NSNotificationCenter;
import com.britera.objc.NSSelector;
import com.calromex.ipca.IpCamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class CameraVideo extends Activity
{

	private ImageView image;
	
	Display display;
	/**
	 * Shared with the code that opens this activity, which must assign it first, because onCreate
	 * calls getPlaying on it before any check. onDestroy sets it back to null.
	 */
	public static IpCamera camera = null;
	CameraToast toast;
	Bitmap bitmap;

	/**
	 * 视频模式定义
	 */
	private final static byte VIDEO_ACTIVE_NORMAL = 0;
	private final static byte VIDEO_ACTIVE_FLIP_VERTICAL = 1;
	private final static byte VIDEO_ACTIVE_HORIZONTAL_MIRRORING = 2;
	private final static byte VIDEO_ACTIVE_FLIP_VERTICAL_HORIZONTAL_MIRRORING = 3;
	
	// 视频分辨率定义
	private final static byte VIDEO_ACTIVE_RESOLUTION_160_120 = 2;
	private final static byte VIDEO_ACTIVE_RESOLUTION_320_240 = 8;
	private final static byte VIDEO_ACTIVE_RESOLUTION_640_480 = 32;
	
	/**
	 * Folder for saved pictures, filled in by checkFilePath. It keeps its old value when no folder
	 * is returned.
	 */
	public String FILE_PATH;
	private Handler mChildHandler;
    private ImageView ivReset_set, ivReset_go;
	/**
	 * DIALOG_RESET_GO_ID opens the brightness list, and DIALOG_RESET_SET_ID opens a dialog that
	 * has only Cancel.
	 */
	private final static int DIALOG_RESET_SET_ID = 1;
	private final static int DIALOG_RESET_GO_ID = 0;    
	/**
	 * One-shot request set by volume down in landscape. The next frame OnImageChanged receives is
	 * saved and the flag is cleared. onConfigurationChanged also clears it.
	 */
	private boolean screenFlag = false;
    private boolean snapShotFlag = false,getImageInfoFlag=false;
	private LayoutParams layoutParams;
	private DialogToast dialogProgress;
	
	private String selectedReset;
	/**
	 * apthread is also the stop signal for AudioPlayer, which plays only while this field still
	 * names its own thread. arthread holds the current AudioRecorder thread.
	 */
	Thread apthread;
	Thread arthread;
	Thread video_thread;
	RadioButton radio2;
	RadioButton radio8;
	RadioButton radio32;
	/**
	 * Loop condition read by the AudioRecorder thread. beginCapture sets it and stopCapturing
	 * clears it.
	 */
	boolean iscapturing;	
   
   
	@Override
	
	protected Dialog onCreateDialog(int id) {
	    //根据id判断是否是想要修复的问题来进行提醒
		switch(id){
			case DIALOG_RESET_GO_ID:
				return new AlertDialog.Builder(this)
		        .setTitle("Camera Brightness")
		        .setItems(R.array.brightness_value, new DialogInterface.OnClickListener() {		            
		            public void onClick(DialogInterface dialog, int which) {
		                String[] resetItems = getResources().getStringArray(R.array.brightness_value);
		                selectedReset=resetItems[which];
		                // Only items 1 to 11 send a value, shifted by 6 into -5..5. For example,
		                // item 9 sends 3 and item 6 sends 0. Item 0 and any item from 12 on do
		                // nothing.
		                if(which<12&&which>0){
		                	int reset_value=(which-6);
		                	System.out.println("which :  "+which+" --reset_value :  "+reset_value);
		                	setPTZResetCmd(ZoomNode.PTZ_ZOOM_RESET_BRIGHT_SET,reset_value);
		                }
		            }
		        })
		        /* Add a cancel button */
		        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {            
		            public void onClick(DialogInterface dialog, int which) {
		                /* User clicked Cancel */  
		            }
		        })
		        .create();
	
			case DIALOG_RESET_SET_ID:
				return new AlertDialog.Builder(this)
		        .setTitle("Brightness Disable")
		        /* Add a cancel button */
		        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {            
		            public void onClick(DialogInterface dialog, int which) {
		                /* User clicked Cancel */  
		            }
		        })
		        .create();
			}
	    // Any other id has no dialog.
	    return null;
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
    
    	
    	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		image = (ImageView) findViewById(R.id.iv_before);
		ivReset_set = (ImageView) findViewById(R.id.camera_reset_set);
		ivReset_go = (ImageView) findViewById(R.id.camera_reset_go);
		RadioButton audioListen = (RadioButton)this.findViewById(R.id.btn_capture);
		RadioButton audioBack = (RadioButton)this.findViewById(R.id.btn_audio_play);
		RadioButton btnResolu=(RadioButton) this.findViewById(R.id.sel_resolur);
		final TextView playstart = (TextView)this.findViewById(R.id.btn_play);
		// This read is outside the try, so camera must be non-null by the time the activity is
		// created.
		System.out.println("camera.getPlaying()"+camera.getPlaying());
		try
		{
			

			 System.out.println(" new playstart");
			 // If video is already playing, only the button changes to its stop state; otherwise
			 // playback starts. A failure to start playback finishes the activity.
			 if(camera.getPlaying()==true)
				{
				 	playstart.setText(R.string.video_stop);
				 	playstart.setBackgroundResource(R.drawable.stopuser);
				}
			    else
			    	{
			    	 	camera.playVideo();
					    System.out.println("new play video");
					    System.out.println("camera.getPlaying()2222"+camera.getPlaying());
			    	}
		
		}
		catch(Exception ex)
		{
				finish();
		}
		audioListen.setChecked(false);
		audioBack.setChecked(false);
		btnResolu.setChecked(false);
		
		radio2=(RadioButton) this.findViewById(R.id.sel_resolur2);
		radio8=(RadioButton) this.findViewById(R.id.sel_resolur8);
		radio8.setChecked(true);
		radio32=(RadioButton) this.findViewById(R.id.sel_resolur32);
		radio32.setChecked(true);
		
		// 亮度设置按钮的点击监听
	    ivReset_set.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	setPTZResetCmd(ZoomNode.PTZ_RESET_BRIGHT_SET,0);        
	        }
	    });
	  
	    ivReset_go.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	setPTZResetCmd(ZoomNode.PTZ_RESET_BRIGHT_GO,0);        
            }
        });
		    
        // One listener serves the play, audio and resolution buttons and switches on the view id.
        BtnEventListener listener = new BtnEventListener();
        
        playstart.setOnClickListener(listener);
   
        // A frame notification's object is the Bitmap and a status notification's is a stage, so
        // both are taken from any sender; the status handler passes over other cameras.
        addObserver();
    
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        

        audioListen.setOnClickListener(listener);
        audioBack.setOnClickListener(listener);
        btnResolu.setOnClickListener(listener);
        
        dialogProgress = new DialogToast(this);
        matchInit.matching(layoutParams);
        matchInit.matchingDefault();
        matchInit.matching(ivReset_go,ivReset_set,iscapturing,false,false);
        
        // When FuncUtil.RowNumber is below 10, the resolution choice is hidden.
        if(FuncUtil.RowNumber<10){
        	RadioGroup radioGroup= (RadioGroup)this.findViewById(R.id.radioGroup1);
        	radioGroup.setVisibility(View.GONE);
        }

    }
	
    /**
     * Checks the first radio whose label equals str, testing radio2, then radio8, then radio32. If
     * none matches, the checks stay as they are.
     */
    void deployAction(String str)
    {    
        
        if ( radio2.getText().equals(str))
            radio2.setChecked(true);
        else if(radio8.getText().equals(str))
        	radio8.setChecked(true);
        else if(radio32.getText().equals(str))
        	radio32.setChecked(true);
         
    }
    
    /**
     * Stores the absolute path of the folder that FuncUtil returns. A null folder leaves FILE_PATH
     * unchanged.
     */
    private void checkFilePath() {   
    	File fCaptureandRecord;
    	fCaptureandRecord= FuncUtil.FileUtil.getFilePath(this, 0);	
		if(fCaptureandRecord==null)
		{
			return;
		}
		
		FILE_PATH=fCaptureandRecord.getAbsolutePath();	
		
	}
    	
    /**
     * Writes the bitmap as a JPEG at quality 90, named from the camera name plus the current time
     * in milliseconds; for example, camera "Door" at 1234 gives FILE_PATH/Door1234.jpg. On success
     * it also shows the bitmap in iv_capture, starts a media scan of the folder and returns true.
     * A null bitmap or a write failure returns false.
     */
    boolean savePicture(Bitmap bitmap)
	{
		checkFilePath();
		if(bitmap==null)
			return false;
		Date now=new Date();
		long capturetime=now.getTime();
		
		
		FileOutputStream fos=null;
		String camera_name ="";
		camera_name = camera.getName();
		try 
		{
			fos = new FileOutputStream(FILE_PATH+"/"+camera_name+capturetime+".jpg");
			if(null != fos)
			{
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				
				fos.flush();
				fos.close();
				ImageView ivcapture=(ImageView)findViewById(R.id.iv_capture);
				ivcapture.setImageBitmap(bitmap);
				
				ScannerNotifier scanner = new ScannerNotifier(this, FILE_PATH, "image/jpeg");
				scanner.startScan();
				return true;
			}
		} 
		catch (FileNotFoundException e) 
		{
		
		} 
		catch (IOException e) 
		{
			// The stream is closed here only when writing failed after the file was opened; on
			// success it was already closed above.
			try 
			{
				if(null != fos)
					fos.close();
			} 
			catch (IOException e1) 
			{
				
			}
		}
		return false;
	}
    /**
     * The two reset commands only open their dialogs. The zoom-reset command, which comes from the
     * brightness list, sends reset_control to the camera. Nothing happens when camera is null, and
     * other command values are ignored.
     */
    private void setPTZResetCmd(final int ptz_cmd,int reset_control){
    	
    	if(camera==null)return;
    		
			if(ptz_cmd==ZoomNode.PTZ_RESET_BRIGHT_SET)
			{
				showDialog(DIALOG_RESET_SET_ID);
			}
			else if(ptz_cmd==ZoomNode.PTZ_RESET_BRIGHT_GO)
			{
				showDialog(DIALOG_RESET_GO_ID);
			}
			else if(ptz_cmd==ZoomNode.PTZ_ZOOM_RESET_BRIGHT_SET)
			{
				// Copied into a final local so the anonymous thread can read it. The camera call
				// runs on that thread, so the dialog click returns without waiting.
				final int control=reset_control; 
					try {
						new Thread(){
							public void run() {// 耗时操作
								camera.deployReset_value(control);
							}
						}.start();
					} catch (Exception e) {

					}
			}
    }
    
    /**
     * The selectors name methods of this class by string, so OnImageChanged, OnAudio and
     * cameraStatusChanged must keep those names and stay public.
     */
    private void addObserver()
	{
		NSNotificationCenter defaultCenter=NSNotificationCenter.defaultCenter();
		NSSelector selectorImage = new NSSelector("OnImageChanged");
		defaultCenter.addObserver(this, selectorImage,IpCamera.VIDEO_IMAGE_CHANGED, null);
		// Audio notifications count only when posted with this camera as the object, which is what
		// AudioRecorder posts.
		defaultCenter.addObserver(this, new NSSelector("OnAudio"), AudioRecorder.AUDIO_CAPTURED, camera);
		
		NSSelector selectorStatus = new NSSelector("cameraStatusChanged");
        defaultCenter.addObserver(this,selectorStatus,IpCamera.CAMERA_STATUS_CHANGED,null);
        
	}
	public void OnImageChanged(NSNotification notification)
	{	    
    	
    	// Any object that is not a Bitmap is ignored.
    	Object object=notification.object();
    	if(object instanceof Bitmap)
    	{
    		final Bitmap bitmap = (Bitmap)object;
    		
    		image.setImageBitmap(bitmap);
    		
			// A pending landscape capture saves this frame on a save_screen thread and then clears
			// the request, so one key press saves one frame.
			if(screenFlag){
				
				
				Log.d("not mCameraFrame","not mCameraFrame");
				try {
					
					save_screen save_Screen=new save_screen(CameraVideo.this, FILE_PATH, bitmap);
					 save_Screen.start();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				 screenFlag=false;
			}else if(snapShotFlag){
				
				try {  
					
				      BitmapDrawable  drawable = (BitmapDrawable) image.getDrawable();
				      Bitmap bitmap1 = drawable.getBitmap();
					  save_screen save_Screen=new save_screen(CameraVideo.this, FILE_PATH, bitmap1);
					  save_Screen.start();
				      ZoomNode.writeFile(drawable, FILE_PATH);  
				      savePicture(bitmap);
				}catch (Exception e) {  
				}  
				
				Log.d("not mCameraFrame","not mCameraFrame");
				try {
					
					save_screen save_Screen=new save_screen(CameraVideo.this, FILE_PATH, bitmap);
					 save_Screen.start();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				 screenFlag=false;
				 snapShotFlag=false;
			}

			

			
    	}
    	

		
	}
    @Override
    protected void onResume() 
	{

  
		
    	super.onResume();
    	try {
    		// Holds the activity's monitor, the same one onKeyDown takes around stopping playback.
    		synchronized (this) 
    		{	
        		
    			NSNotificationCenter defaultCenter= NSNotificationCenter.defaultCenter();
        		// Announces this camera as the active video to any observer.
        		defaultCenter.postNotification(IpCamera.VIDEO_ACTIVE_CHANGED,camera);
        		
        		final RadioButton btnResolu=(RadioButton) this.findViewById(R.id.sel_resolur);
        		
        		// The resolution button goes back to its plain label, and any top or bottom menu
        		// that is showing is hidden. Exceptions here are swallowed, so resuming goes on.
        		btnResolu.setChecked(false);       		
        		btnResolu.setText("Resolution");
        		
    			
    			View bottomView=this.findViewById(R.id.rl_bottom_menu);
    			View topView=this.findViewById(R.id.topmenu);
    			
    			if(bottomView!=null&&(bottomView.getVisibility()==View.VISIBLE)){    				
    				bottomView.setVisibility(View.GONE);    							
    				bottomView.bringToFront();    				
    			}
    			if(topView!=null&&(topView.getVisibility()==View.VISIBLE)){    				
    				topView.setVisibility(View.GONE);        				
    				topView.bringToFront();     				
    			}
    			
				
    		}      		
		} catch (Exception e) {
		}
	}
    @Override
    protected void onPause() {
        super.onPause();
       
    }
    /**
     * Refreshes the play button from the camera's playing state. Once logged in, it loads the main
     * stream; every state except stopped shows a toast. Another camera's change does nothing here.
     */
    public void cameraStatusChanged(NSNotification notification)
    {
    	// Identity comparison: only the very same IpCamera instance as the static field gets past
    	// this check.
    	if (notification.userInfo().get(IpCamera.INFO_CAMERA) != camera)
    		return;
    	int state = camera.getState();
    	
    	final TextView playstart1 = (TextView)this.findViewById(R.id.btn_play);
		System.out.println("onResume__state1="+state);
		

		System.out.println(" new playstart");

	    // Both states use the same background; only the label changes.
	    if(camera.getPlaying()==true){
		playstart1.setText(R.string.video_stop);
		playstart1.setBackgroundResource(R.drawable.zmzmdefault);
	    }
	    else {	
		playstart1.setText(R.string.video_start);
		playstart1.setBackgroundResource(R.drawable.zmzmdefault);

	    }
	    

    	// A logged-in camera both loads its main stream and gets the Logged toast below.
    	if(state==IpCamera.IPCAMERA_LOGGED)
    		camera.loadMainStream();
    	if(state!=IpCamera.IPCAMERA_STOPED)
    	{
    		switch (state)
    		{
	    		case IpCamera.IPCAMERA_LOGGING:
	    			Toast.makeText(this, "ivst_Logging", Toast.LENGTH_SHORT).show();
	    			
	    			break;
	    			
	    		case IpCamera.IPCAMERA_LOGGED:
	    			Toast.makeText(this, "ivst_Logged", Toast.LENGTH_SHORT).show();
	    			break;
	    			
	    		case IpCamera.IPCAMERA_ERROR:
	    			Toast.makeText(this, "cstr_camera_is_error", Toast.LENGTH_SHORT).show();
	    			break;
	    			
	    		case IpCamera.IPCAMERA_USERPWDERROR:
	    			Toast.makeText(this, "cstr_user_or_pwd_error", Toast.LENGTH_SHORT).show();
	    			break;
	    			
	    		default:
	    			Toast.makeText(this, "cstr_unknow_status", Toast.LENGTH_SHORT).show();
	    			break;
    		}
    	}
    }
	
	public void videoStatusChanged(NSNotification notification)
	{
		
	}
    
	/**
	 * Copies the label of the first checked radio, tried in the order radio8, radio32, radio2,
	 * onto the resolution button. With none checked, the label stays as it is.
	 */
	private void sel_resolu()
	{

		RadioButton btnResolu=(RadioButton) this.findViewById(R.id.sel_resolur);
		
		if(radio8.isChecked())
			btnResolu.setText(radio8.getText());
		else if(radio32.isChecked())			
			btnResolu.setText(radio32.getText());
		else if(radio2.isChecked())
			btnResolu.setText(radio2.getText());
		
	}
	
	protected void stopAudioPlay() 
	{
		
		RadioButton btnAudioPlay=(RadioButton) this.findViewById(R.id.btn_audio_play);
 
		// Clearing apthread is what stops AudioPlayer: its loop compares the field with its own
		// thread before each read, so it ends once the current read returns. The thread is not
		// joined; the 30 ms sleep only delays the clear.
		if (apthread != null) {
			try {
				Log.i(AudioPlayer.TAG, "play stop");
				Thread.sleep(30);
			} catch (InterruptedException e) {
				Log.i(AudioPlayer.TAG, "Error while stop Atread");
			}	
			apthread=null;
			
		}
 
		btnAudioPlay.setText("Sound Off");
		
	}	

	//音频采集消息监听
	public void OnAudio(NSNotification notification)
	{
		// Acts on the static camera, not on the notification's object.
		camera.deployAREncoder();
	}
	 
	public void OnAudioStatusChanged(NSNotification notification)
	{
		if(camera.getState() == IpCamera.IPCAMERA_LOGGED)
		{
		}
	}

	protected void startAudioPlay() 
	{
		RadioButton btnAudioPlay=(RadioButton) this.findViewById(R.id.btn_audio_play);
		
		// The new AudioPlayer takes the current camera when it is built. apthread is assigned
		// before start, so the player's first check sees its own thread.
		apthread = new Thread(new AudioPlayer());
		
		btnAudioPlay.setText("Sound On");
		
		apthread.start();
		
	}
	
	//双向音频消息监听
	public void talkStatusChanged(NSNotification notification)
	{
		if(camera.getState() == IpCamera.IPCAMERA_LOGGED)
		{
		}
	}

    protected void beginCapture()
    {
    	RadioButton audioListen = (RadioButton)this.findViewById(R.id.btn_capture);

		// Any older recorder thread is interrupted. iscapturing is set before start so that the
		// new loop runs.
		if (arthread != null) 
		{
			arthread.interrupt();
		}
		iscapturing = true;
		arthread = new Thread(new AudioRecorder());
		arthread.start();
	    
		audioListen.setText("Audio On");
		

    }
    
    protected void stopCapturing()
    {

        final RadioButton audioListen = (RadioButton)this.findViewById(R.id.btn_capture);
		
		// Clearing iscapturing lets AudioRecorder leave its loop after the current read; its
		// finally block then stops the microphone and ends talk-back. The thread is not joined.
		if (arthread != null) 
		{
			try {
				Log.i(AudioRecorder.TAG, "record stop");
				iscapturing = false;
				Thread.sleep(30);
			} catch (InterruptedException e) {
				Log.i(AudioRecorder.TAG, "Error while stop Rthread");
			}
			arthread = null;
		}
		audioListen.setText("Audio Off");

    }
    
    protected void onDestroy()
    {
        // Running audio threads keep the camera they took when built, so clearing the static field
        // does not stop them.
        camera = null;
        NSNotificationCenter.defaultCenter().removeObserver(this);
        super.onDestroy();
    }
  
	@Override  
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);  
		//监听屏幕方向的变化
		if(camera.getState()==IpCamera.IPCAMERA_STOPED) return;
		// Either orientation resizes the views through matchInit using screenH and screenW, and
		// drops any pending frame capture.
		if (newConfig.orientation == newConfig.ORIENTATION_PORTRAIT||newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE){
				matchInit.resizingView(ZoomNode.screenH,ZoomNode.screenW,false);
				matchInit.resizingView(newConfig.orientation,image);
				matchInit.matchingDefault();
				matchInit.matching(ivReset_go,ivReset_set,iscapturing,false,false);
			screenFlag=false;
		}
		else if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				matchInit.resizingView(ZoomNode.screenH,ZoomNode.screenW,true);
				matchInit.resizingView(newConfig.orientation,image);
				matchInit.matchingDefault();
				matchInit.matching(ivReset_go,ivReset_set,iscapturing,false,false);
			screenFlag=false; 
		    }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽掉跳转按键 旋转屏幕会出现问题
        if (keyCode == KeyEvent.KEYCODE_BACK) {

        // Back stops talk-back and playback before finishing the activity.
        if(iscapturing)
        	stopCapturing();
        synchronized(this){
	        if(apthread!=null)
	        stopAudioPlay();
	            }

		  finish();
		  return true;
		  }	
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
        	
        	// In portrait the picture comes at once from the view's drawing cache, which is
        	// rebuilt first so that it holds the current frame.
        	if(ZoomNode.protrait){
           	image.destroyDrawingCache();
            image.buildDrawingCache(true);
            Bitmap bitmap = image.getDrawingCache();
            ZoomNode.writeFile(image.getDrawable(), FILE_PATH);  
				savePicture(bitmap);
        	}else
        		// 下一帧图像到达时截屏保存
        		screenFlag=true;
		    }
        
        // Every key returns true, so keys other than back and volume down are consumed without any
        // effect.
        return true;
	}

	/** The play button, the audio listen and talk buttons and the resolution choice. */
	class BtnEventListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_play:
				if (camera.getPlaying())
					camera.stopVideo();
				else
					camera.playVideo();
				((TextView) v).setText(camera.getPlaying() ? R.string.video_stop : R.string.video_start);
				break;
			case R.id.btn_audio_play:
				if (apthread == null)
					startAudioPlay();
				else
					stopAudioPlay();
				break;
			case R.id.btn_capture:
				if (iscapturing)
					stopCapturing();
				else
					beginCapture();
				break;
			case R.id.sel_resolur:
				sel_resolu();
				RadioButton btnResolu = (RadioButton) v;
				deployAction(btnResolu.getText().toString());
				// radio32 wins over radio8, and with neither checked the smallest code is sent.
				// For example, with only radio8 checked the code sent is 8.
				final int resolution = radio32.isChecked() ? VIDEO_ACTIVE_RESOLUTION_640_480
						: radio8.isChecked() ? VIDEO_ACTIVE_RESOLUTION_320_240 : VIDEO_ACTIVE_RESOLUTION_160_120;
				// Taken now, so the thread uses this camera even if onDestroy clears the field
				// before the thread runs.
				final IpCamera target = camera;
				new Thread() {
					public void run() {
						target.deployResolution(resolution);
					}
				}.start();
				break;
			}
		}
	}

	/** Plays the camera's audio until apthread no longer names this player's thread. */
	class AudioPlayer implements Runnable {
		static final String TAG = "AudioPlayer";
		private static final int RATE = 8000;
		/**
		 * Taken when the player is built, so later changes to camera do not reach a running
		 * player.
		 */
		private final IpCamera source = camera;

		public void run() {
			Thread self = Thread.currentThread();
			// RATE / 5 is 1600 bytes, which is 800 mono 16-bit samples, or 100 ms at 8000 Hz. The
			// track buffer is at least that size.
			int size = Math.max(AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
			AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
			InputStream audio = null;
			try {
				audio = source.openAudio();
				track.play();
				byte[] buffer = new byte[RATE / 5];
				// Stops when apthread is replaced or cleared, which is checked before each read,
				// or when read returns 0 or -1 at the end of the stream.
				for (int n; apthread == self && (n = audio.read(buffer)) > 0;)
					track.write(buffer, 0, n);
			} catch (IOException e) {
				Log.i(TAG, "audio ended: " + e);
			} finally {
				try {
					if (audio != null)
						audio.close();
				} catch (IOException e) {
					Log.i(TAG, "audio close: " + e);
				}
				track.stop();
				track.release();
			}
		}
	}

	/** Records the microphone while iscapturing holds and hands it to the camera for talk-back. */
	class AudioRecorder implements Runnable {
		static final String TAG = "AudioRecorder";
		/** Posted with the camera as object after each recorded buffer. */
		static final String AUDIO_CAPTURED = "AudioCaptured";
		private static final int RATE = 8000;
		private final IpCamera target = camera;

		public void run() {
			int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
			AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, size);
			// The buffer matches the recorder's buffer size, at least 1600 bytes.
			byte[] buffer = new byte[size];
			try {
				record.startRecording();
				while (iscapturing) {
					int n = record.read(buffer, 0, buffer.length);
					// A negative read is an AudioRecord error code and ends recording; a zero read
					// just loops again.
					if (n < 0)
						break;
					// Only the first n bytes are valid. The notification that follows lets OnAudio
					// call deployAREncoder.
					target.addTalkAudio(buffer, n);
					NSNotificationCenter.defaultCenter().postNotification(AUDIO_CAPTURED, target);
				}
			} finally {
				record.stop();
				record.release();
				target.stopTalk();
			}
		}
	}
}
