/*
 * Keeps a floating icon on screen as a foreground service, using two ImageViews that share one set
 * of system-alert window parameters: mView is the icon the user touches, and mView_Back is a copy
 * that stays hidden except during a press. A short tap opens GestureTest. A drag moves the copy
 * under the finger; on release it moves the real icon and writes the new position to the option
 * table. A long press can stop the service. Position, size, image, transparency and display mode
 * are read in onCreate from static settings on My_Gesture_Main.
 */
package song.y.j.mygesture;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

public class AlwaysOnTop extends Service implements View.OnTouchListener, View.OnLongClickListener{
	Notification note;
	WindowManager mWindowManager;
    WindowManager.LayoutParams params;
    
    // always-on-top UI
    ImageView mView;
    ImageView mView_Back;
    
    /**
     * Finger travel since ACTION_DOWN, in pixels; a press only counts as a drag once either axis
     * reaches 20 or more.
     */
    int x_deltha = 0;
    int y_deltha = 0;
    
    /**
     * Touch point recorded at ACTION_DOWN, in mView's own coordinates.
     */
    int x_prv = 0;
    int y_prv = 0;
    /**
     * Set to 1 once the latest move passed the 20-pixel band; on ACTION_UP it decides between
     * saving a new position and opening GestureTest.
     */
    int drag_flag=0;
    
    /**
     * Set by a long press so that moves are ignored until the next ACTION_DOWN resets it while the
     * icon is movable.
     */
    int long_click_flag = 0; 
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	                
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, 
                WindowManager.LayoutParams.MATCH_PARENT);
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        
        // Not focusable, so the window behind the icon keeps key input.
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH|
			         			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Replaces the MATCH_PARENT size passed to the constructor with the stored icon size.
        params.width = My_Gesture_Main.DB_x_size;
        params.height = My_Gesture_Main.DB_y_size;
        params.format = PixelFormat.TRANSPARENT;
        
        // Both windows start at the stored position; params is shared, so a later change to it
        // reaches whichever view is passed to updateViewLayout.
        params.x = My_Gesture_Main.DB_PosX;
        params.y = My_Gesture_Main.DB_PosY;
        
        mView_Back = new ImageView(this);
        mView_Back.setVisibility(View.GONE);
        mWindowManager.addView(mView_Back, params);

        mView = new ImageView(this);
        
        mView.setAlpha(My_Gesture_Main.DB_IconTransp);
        mView.setOnTouchListener(this);
        mView.setOnLongClickListener(this);
        mWindowManager.addView(mView, params);
        
        if (My_Gesture_Main.DB_IconImage_URI.equals("DEFAULT")) {
        	mView_Back.setImageResource(R.drawable.button);
			mView.setImageResource(R.drawable.button);
        }else{
        	mView_Back.setImageURI(Uri.parse(My_Gesture_Main.DB_IconImage_URI));
        	mView.setImageURI(Uri.parse(My_Gesture_Main.DB_IconImage_URI));
        }
        
        
        // IconMode 0 shows the icon with a blank notification, 1 hides the icon and shows a
        // notification with icon and ticker text, 2 hides the icon with a blank notification, and
        // 3 shows both.
        if(My_Gesture_Main.DB_IconMode == 0){
			note = new Notification();
		}else if(My_Gesture_Main.DB_IconMode == 1){
			note = new Notification(R.drawable.icon,"Draw Gesture!",0L);
			mView_Back.setVisibility(View.GONE);
			mView.setVisibility(View.GONE);
		}else if(My_Gesture_Main.DB_IconMode == 2){
			note = new Notification();
			mView_Back.setVisibility(View.GONE);
			mView.setVisibility(View.GONE);
		}else if(My_Gesture_Main.DB_IconMode == 3){
			note = new Notification(R.drawable.icon,"Draw Gesture!",0L);
		}
		
        // Tapping the notification brings an existing GestureTest forward and clears activities
        // above it, rather than stacking another copy.
        Intent i = new Intent(this, GestureTest.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|
        		   Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);
        note.setLatestEventInfo(this, "My Gesture", "Draw Gestures!", pi);
        
        // NO_CLEAR stops the notification from being dismissed by clearing the shade, and
        // startForeground ties it to this service.
        note.flags|=Notification.FLAG_NO_CLEAR;
        startForeground(999, note);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startid) {
	}
	
	@Override
	public void onDestroy() {
        // The null checks make a repeated onDestroy harmless; stopForeground(true) also removes
        // the notification.
        if (mView != null) {
        	((WindowManager)getSystemService(WINDOW_SERVICE)).removeView(mView);
        	mView = null;
        }
        if (mView_Back != null) {
        	((WindowManager)getSystemService(WINDOW_SERVICE)).removeView(mView_Back);
        	mView_Back = null;
        }
        stopForeground(true);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Coordinates are relative to mView, which does not move until ACTION_UP, so x minus x_prv
		// is the finger's total travel since the press.
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		if (event.getAction()== MotionEvent.ACTION_DOWN) {
			   if (My_Gesture_Main.DB_FixIconLoc == 0) {
				long_click_flag = 0;
				
				x_prv = x;
				y_prv = y;
				
				mView_Back.setVisibility(View.VISIBLE);
			}
		 }else if(event.getAction()== MotionEvent.ACTION_MOVE){
			 if (My_Gesture_Main.DB_FixIconLoc == 0 && long_click_flag == 0) {
				x_deltha = x - x_prv;
				y_deltha = y - y_prv;
				
				// Offsets are added to the stored position rather than to the current params, so
				// each move event places the copy afresh; for example, with DB_PosX 100, a press
				// at x 30 and the finger now at x 80, the delta is 50 and the copy sits at 150.
				params.x = My_Gesture_Main.DB_PosX + x_deltha;
				params.y = My_Gesture_Main.DB_PosY + y_deltha;
				
				mWindowManager.updateViewLayout(mView_Back, params);
				
				// Example: 15 px right and 25 px down counts as a drag, because 25 lies outside
				// the band from -19 to 19.
				if(x_deltha > -20 && x_deltha < 20 && y_deltha > -20 && y_deltha < 20){
					drag_flag = 0;
				}else{
					drag_flag = 1;
				}
			 }
		}else if(event.getAction()== MotionEvent.ACTION_UP){
			if (drag_flag == 1) {
				
				// Commits the drag: the new position goes to the statics, then to row 1 of option,
				// and finally to mView itself.
				params.x = My_Gesture_Main.DB_PosX + x_deltha;
				params.y = My_Gesture_Main.DB_PosY + y_deltha;
				
				My_Gesture_Main.DB_PosX = params.x;
				My_Gesture_Main.DB_PosY = params.y;
				
				My_Gesture_Main.db = My_Gesture_Main.mHelper.getWritableDatabase();
				My_Gesture_Main.db.execSQL("UPDATE option SET PosX = '"+My_Gesture_Main.DB_PosX+"' WHERE _id = '1'");
				My_Gesture_Main.db.execSQL("UPDATE option SET PosY = '"+My_Gesture_Main.DB_PosY+"' WHERE _id = '1'");
				My_Gesture_Main.mHelper.close();
				
				mWindowManager.updateViewLayout(mView, params);
				
				drag_flag = 0;
			}else if(drag_flag == 0){
		        // The start comes from the application context, so NEW_TASK is required.
		        Intent i = new Intent(getBaseContext(), GestureTest.class);
		        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        getApplication().startActivity(i);
			}
			mView_Back.setVisibility(View.GONE);
		}
		
		// Returning false leaves the event unconsumed, so mView's own handling can still detect a
		// long press.
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		// Any long press on the icon blocks dragging; the service stops itself only when
		// TerminateApp is 1, after a short vibration and a toast.
		if(v == mView){
			long_click_flag = 1;
			if (My_Gesture_Main.DB_TerminateApp == 1) {
				Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		        vib.vibrate(50L);
		    	Toast.makeText(getBaseContext(), "finish My Gesture", Toast.LENGTH_SHORT).show();
				stopSelf();
			}
			return true;
		}
		return false;
	}

}
