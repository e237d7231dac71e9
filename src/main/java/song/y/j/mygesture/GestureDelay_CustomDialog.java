/*
 * Edits the gesture delay, from 0 to 1000 milliseconds, with a seek bar. Constructing the object
 * builds and shows a separate Dialog, mDialog, holding the inflated layout, while this object only
 * listens to its buttons and seek bar. OK copies the chosen value to
 * My_Gesture_Main.DB_DelayOffset and to row 1 of option; Cancel closes without saving.
 */
package song.y.j.mygesture;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class GestureDelay_CustomDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
	
	SeekBar DelaySeekBar;
	Button DialogOK;
	Button DialogCancel;
	Dialog mDialog;
	Context context;
	
	TextView tv;
	/**
	 * Last value reported by the seek bar; OK saves this value.
	 */
	int delayoffset;
	
	public GestureDelay_CustomDialog(Context context) {
		super(context);
		this.context = context;
		createDialog();
	}

	@Override
	public void onClick(View v) {
		if(v == DialogOK){
			// The static copy is updated as well as the table, so Create_Gesture_Draw picks up the
			// new delay the next time it opens.
			My_Gesture_Main.DB_DelayOffset = delayoffset;
			
			My_Gesture_Main.db = My_Gesture_Main.mHelper.getWritableDatabase();
			My_Gesture_Main.db.execSQL("UPDATE option SET DelayOffset = '"+My_Gesture_Main.DB_DelayOffset+"' WHERE _id = '1'");
			My_Gesture_Main.mHelper.close();
			
			mDialog.cancel();
		}else if(v == DialogCancel){
			mDialog.cancel();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(seekBar == DelaySeekBar){
			delayoffset = progress;
			// milliseconds padded to three digits so 50 reads as 0.050
			tv.setText("Delay : "+progress/1000+"."+String.format(Locale.US, "%03d", progress%1000)+"Sec");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
	
	public void createDialog(){
		mDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.gesturedelaycustomdialog,
		                               (ViewGroup) findViewById(R.id.your_dialog_root_element));		
		mDialog.setContentView(layout);
		
		mDialog.setTitle("Set gesture delay");
		
		DelaySeekBar = (SeekBar)layout.findViewById(R.id.DelayOffset_Dialog_Seekbar);
		DialogOK = (Button)layout.findViewById(R.id.DelayOffset_Dialog_SaveButton);
		DialogCancel = (Button)layout.findViewById(R.id.DelayOffset_Dialog_CancelButton);


		// A maximum of 1000 keeps the delay within one second; the bar starts at the stored value.
		DelaySeekBar.setMax(1000);
		DelaySeekBar.setProgress(My_Gesture_Main.DB_DelayOffset);
		DelaySeekBar.setOnSeekBarChangeListener(this);
		
		tv = (TextView)layout.findViewById(R.id.DelayOffset_Dialog_TextView);
		// Uses the same seconds format as onProgressChanged: 500 shows Delay : 0.500Sec and 1000
		// shows 1.000Sec.
		tv.setText("Delay : "+My_Gesture_Main.DB_DelayOffset/1000+"."+String.format(Locale.US, "%03d", My_Gesture_Main.DB_DelayOffset%1000)+"Sec");
		
		DialogOK.setOnClickListener(this);
		DialogCancel.setOnClickListener(this);
		 
		mDialog.show();
	}

}
