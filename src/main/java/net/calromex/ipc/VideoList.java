/*
 * Shows one grid cell per camera in the application's camera list, grouped into pages of
 * columns*rows cells, and lets the user change page with two buttons or a horizontal swipe.
 * onCreate fills the shared cells list, computes PageCount, subscribes to camera and video status
 * notifications and binds cells to the grid through a SimpleAdapter. Each status notification
 * binds a new adapter over the same cells on the UI thread, so the grid redraws. A page change
 * updates curPage, scrolls the grid to that page's first cell and slides the imgCur marker through
 * setCurPage.
 */
package net.calromex.ipc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.britera.objc.NSNotification;
import com.britera.objc.NSNotificationCenter;
import com.britera.objc.NSSelector;
import com.calromex.ipca.IpCamera;
import com.calromex.ipca.IpCamera.CAMERA_STATUS;

public class VideoList extends Activity implements OnTouchListener,OnGestureListener {
	/**
	 * Thresholds read by onFling: a horizontal move of more than 50 pixels, at any nonzero speed,
	 * counts as a page swipe.
	 */
	public static class SnsConstant{
	    private static final int FLING_MIN_DISTANCE = 50;
	    private static final int FLING_MIN_VELOCITY = 0;
		public static int getFlingMinDistance() {
			return FLING_MIN_DISTANCE;
		}
		public static int getFlingMinVelocity() {
			return FLING_MIN_VELOCITY;
		}
	}

	/**
	 * Each map carries "image", "sn" and "status" for the adapter, plus "view", an inflated item
	 * view that the adapter's key list never reads.
	 */
	private List<Map<String, Object>> cells = new ArrayList<Map<String, Object>>();
	/**
	 * One-based; the buttons and onFling check the bounds before changing it, so it stays within
	 * 1..PageCount.
	 */
	private int curPage = 1;  // 当前页码
    private int PageCount = 1;  // 总的页数
    private int columns = 3;
    private int rows = 3;
    private ImageView imgCur;

	private LinearLayout layoutBottom;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_list);
		
		
		layoutBottom = (LinearLayout) this.findViewById(R.id.lay_bottom);
		layoutBottom.setFocusable(true);

		final GridView gridViewCam = (GridView) this.findViewById(R.id.grid_cells);
        gridViewCam.setNumColumns(columns);
        gridViewCam.setGravity(Gravity.CENTER_HORIZONTAL);
        imgCur = (ImageView) this.findViewById(R.id.imageView_cur_page);
        
		// The activity is its own listener, so onFling runs once dispatchTouchEvent feeds touches
		// to this detector.
		mGestureDetector = new GestureDetector(this);

		for (IpCamera camera : ((CameraApp) getApplication()).camera_list) {
			getCameraView(camera);
		}
		// Ceiling division: 10 cameras at 9 per page give (10 + 8) / 9 = 2 pages; no cameras give
		// 0, which max raises to 1.
		PageCount = Math.max(1, (cells.size() + columns * rows - 1) / (columns * rows));
		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		// The selector strings must match the handler method names below, or the notifications
		// find no method.
		center.addObserver(this, new NSSelector("OnCameraStatusChanged"), IpCamera.CAMERA_STATUS_CHANGED, null);
		center.addObserver(this, new NSSelector("OnVideoStatusChanged"), IpCamera.VIDEO_STATUS_CHANGED, null);

        // Keys and view ids pair by position: "image" fills img_camera, "sn" fills txt_sn and
        // "status" fills txt_status.
        SimpleAdapter adapter = new SimpleAdapter(VideoList.this,
        		cells,
                R.layout.camera_list_item,
                new String[] { "image", "sn", "status" },
                new int[] { R.id.img_camera, R.id.txt_sn, R.id.txt_status });

        gridViewCam.setAdapter(adapter);

		Button nextPage = (Button) findViewById(R.id.next_page);
		nextPage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
	            if (curPage < PageCount)
	            {
	                ++curPage;
	                // Selects the page's first cell: with a 3x3 grid and curPage now 2, position 9.
	                gridViewCam.setSelection(columns * rows * (curPage - 1));
	                setCurPage(curPage);
	            }
	            else
	            {
	            	Toast.makeText(VideoList.this,
	            			"已经是最后一页",
	                        Toast.LENGTH_SHORT).show();
	            }
			};
		});
		
		Button lastPage = (Button) findViewById(R.id.last_page);
		lastPage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
	            // Previous-page button, the mirror of nextPage; on page 1 it only shows a toast.
	            if (curPage != 1)
	            {
	                --curPage;
	                gridViewCam.setSelection(columns * rows * (curPage - 1));
	                setCurPage(curPage);
	            }
	            else
	            {
	            	Toast.makeText(VideoList.this,
	            			"已经是第一页", Toast.LENGTH_SHORT).show();
	            }
			};
		});

	}

	/**
	 * Adds a cell with the default camera picture, the camera's sn and an empty status; onCreate
	 * ignores the returned view.
	 */
	public View getCameraView(IpCamera sns) {
		View view = LayoutInflater.from(this).inflate(R.layout.camera_list_item, null);
		Map<String, Object> cellMap = new HashMap<String, Object>();
		cellMap.put("image", R.drawable.camnormal);
		cellMap.put("sn", sns.getSn());
		cellMap.put("status", "");
		cellMap.put("view", view);
		cells.add(cellMap);
		return view;
	}
	
	public void OnVideoStatusChanged(NSNotification notification) {
		CAMERA_STATUS status=(CAMERA_STATUS)notification.object();

		// Views may only be touched on the UI thread; a fresh adapter over the same cells list
		// makes the grid redraw every cell.
		runOnUiThread(new Runnable() {
	          public void run() {
	    	        SimpleAdapter adapter = new SimpleAdapter(VideoList.this,
	    	        		cells,
	    	                R.layout.camera_list_item,
	    	                new String[] { "image", "sn", "status" },
	    	                new int[] { R.id.img_camera, R.id.txt_sn, R.id.txt_status });
	    	        GridView gridViewCam = (GridView) findViewById(R.id.grid_cells);
	    	        gridViewCam.setAdapter(adapter);
	          }
		});
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	public void OnCameraStatusChanged(NSNotification notification) {
		// Only some states are logged; every state then reaches the same refresh below.
		switch((CAMERA_STATUS)notification.object()){
		case CONNECTED:
			System.out.println("connected");
			break;
		case AUTHENTICATED:
    		System.out.println("Authenticated");
			break;
		case GETTING_PREFERENCE:

    		System.out.println("Getting_preference");
			break;
		case GETTING_SNAPSHOT:
			break;
		case DISCONNECTED:
    		System.out.println("disconnected");

			break;
		case PLAY:
			break;
		case RECORD:
			break;
		default:
			break;
		}
		
		runOnUiThread(new Runnable() {
	          public void run() {
	  			// Any camera status change shows the bottom bar again, even if a key had hidden
	  			// it.
	  			layoutBottom.setVisibility(View.VISIBLE);
	        	  SimpleAdapter adapter = new SimpleAdapter(VideoList.this,
	    	        		cells,
	    	                R.layout.camera_list_item,
	    	                new String[] { "image", "sn", "status" },
	    	                new int[] { R.id.img_camera, R.id.txt_sn, R.id.txt_status });
	    	        GridView gridViewCam = (GridView) findViewById(R.id.grid_cells);
	    	        gridViewCam.setAdapter(adapter);
	          }
		});
	}  


	protected void onResume() {
		super.onResume();
	}
		
	public void OnImageChanged(NSNotification notification) {
		runOnUiThread(new Runnable() {
	          public void run() {
	          }
		});
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
        // A leftward swipe moves forward, a rightward swipe back: starting at x=300 and ending at
        // x=200 gives 100 > 50, so the next page.
        GridView gridViewCam = (GridView) findViewById(R.id.grid_cells);
        // 左滑动：翻到下一页
        if (e1.getX() - e2.getX() > SnsConstant.getFlingMinDistance()
                && Math.abs(velocityX) > SnsConstant.getFlingMinVelocity())
        {
            if (curPage < PageCount)
            {
                ++curPage;
                gridViewCam.setSelection(columns * rows * (curPage - 1));
                setCurPage(curPage);
            }
            else
            {
            	Toast.makeText(VideoList.this, "已经是最后一页",
                        Toast.LENGTH_SHORT).show();
            }
        }
        // 右滑动
        else if (e1.getX() - e2.getX() < -SnsConstant.getFlingMinDistance()
                && Math.abs(velocityX) > SnsConstant.getFlingMinVelocity())
        {
            if (curPage != 1)
            {
                --curPage;
                gridViewCam.setSelection(columns * rows * (curPage - 1));
                setCurPage(curPage);
            }
            else
            {
            	Toast.makeText(VideoList.this, "已经是第一页",
                        Toast.LENGTH_SHORT).show();
            }
        }
		// Returns false whether or not the page changed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
			return true;

	}
	GestureDetector mGestureDetector;

	/** Hands every touch to mGestureDetector, so that a swipe reaches onFling, and passes it on as before. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// DPAD_CENTER hides the bar as INVISIBLE; the branch below only shows a GONE bar, so it
		// stays hidden.
		if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER)
			layoutBottom.setVisibility(View.INVISIBLE);

		// Taken before the BACK branch can hide the bar, so the return sees the state the key
		// press found.
		boolean barShown = layoutBottom.isShown();
	     if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
	    	 if (layoutBottom.isShown())
	    		 layoutBottom.setVisibility(View.GONE);
		 }else{

	            // A non-BACK key shows a bar that BACK hid, and always sets the application's
	            // wake-up flag.
	            if(layoutBottom.getVisibility()==View.GONE)
	                layoutBottom.setVisibility(View.VISIBLE);
	            
	        		((CameraApp)this.getApplication()).setNeedwakeUp(true);
			
	       }
	       // A BACK that hides the bar is consumed; any other key goes on to the default handling,
	       // so BACK leaves the screen and the volume keys work.
	       return (event.getKeyCode() == KeyEvent.KEYCODE_BACK && barShown) || super.onKeyDown(keyCode, event);
	    }
	/**
	 * Places the page marker by left edge: marker width 20, bar width 300, PageCount 3 and page 2
	 * give 20 + 150 - 60 = 110. Each page step moves it one marker width. Widths are read at call
	 * time, so before layout they are 0.
	 */
	public void setCurPage(int page)
    {
        int iX = (page - 1) * imgCur.getWidth() + layoutBottom.getWidth() / 2
                - (PageCount * imgCur.getWidth());
        imgCur.layout(iX, imgCur.getTop(), iX + imgCur.getWidth(),
                imgCur.getBottom());
    }
	
}
