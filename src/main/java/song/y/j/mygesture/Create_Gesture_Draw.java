/*
 * Lets the user draw a gesture for a target chosen earlier and stores it in the shared gesture
 * library under a name that encodes that target. The target text arrives in
 * My_Gesture_Main.G_Name_String, and Gestures_List.choose_flag decides the name prefix and which
 * controls are visible. Drawing sets Save_flag, the spinner sets Spinner_flag, and the Save button
 * combines the two before returning to Gestures_List.
 */
package song.y.j.mygesture;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Create_Gesture_Draw extends Activity implements GestureOverlayView.OnGesturePerformedListener, View.OnClickListener, AdapterView.OnItemSelectedListener{
	String Gesture_name;
	Gesture Unsaved_Gesture;
	ImageView gesture_remain;
	Button SaveGesture;
	public static TextView Gesture_name_tv;
	
	/**
	 * 1 while a drawn gesture is waiting to be saved; only onGesturePerformed sets it.
	 */
	int Save_flag = 0;
	/**
	 * Spinner position, where 0 is the placeholder entry and 1 to 3 pick an action.
	 */
	int Spinner_flag = 0;
	
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture){
		
		// Shows a 300 by 300 green preview; each new drawing replaces the pending gesture.
		gesture_remain.setImageBitmap(gesture.toBitmap(300, 300, 0, Color.GREEN));
		Unsaved_Gesture = gesture;
		
		Save_flag = 1;
		
	}
	
	@Override
	public void onClick(View v){
		if(v == SaveGesture){

			// With choose_flag 2, an action must be chosen first; otherwise the pending gesture is
			// dropped and has to be drawn again after picking one.
			if(Gestures_List.choose_flag==2 && Spinner_flag ==0){
				Save_flag=0;
			}
			
			if(Save_flag == 1){
				if(Gestures_List.choose_flag==2){
					if(Spinner_flag ==1){
						// A name is choose_flag, then an action tag when choose_flag is 2, then
						// the text view's text: choose_flag 2 with spinner 2 and text Office gives
						// 2[C]Office, and choose_flag 1 with text Home gives 1Home.
						Gesture_name = Integer.toString(Gestures_List.choose_flag)+"[I]"+Gesture_name_tv.getText();
					}else if(Spinner_flag ==2){
						Gesture_name = Integer.toString(Gestures_List.choose_flag)+"[C]"+Gesture_name_tv.getText();
					}else if(Spinner_flag ==3){
						Gesture_name = Integer.toString(Gestures_List.choose_flag)+"[M]"+Gesture_name_tv.getText();
					}
				}else{
					Gesture_name = Integer.toString(Gestures_List.choose_flag)+Gesture_name_tv.getText();
				}
				
				Set<String> name = My_Gesture_Main.mLibrary.getGestureEntries();
				
				// addGesture appends to an existing entry, so removing the entry first leaves
				// exactly one gesture under this name.
				if (name.contains(Gesture_name)) {
					My_Gesture_Main.mLibrary.removeEntry(Gesture_name);
				}
				
				My_Gesture_Main.mLibrary.addGesture(Gesture_name, Unsaved_Gesture);
				
				// save writes the library to its storage, so the new gesture persists beyond this
				// screen.
				My_Gesture_Main.mLibrary.save();
				
				Save_flag = 0;
				finish();
				Intent i = new Intent();
				i.setClass(this, Gestures_List.class);
				startActivity(i);
				
				Toast.makeText(this, "Gesture Saved", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "Check option or draw gesture properly", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Spinner_flag = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creategesturedraw);
		
		GestureOverlayView gesturesView = (GestureOverlayView) findViewById(R.id.gestureOverlayView1);

		gesturesView.addOnGesturePerformedListener(this);
		
		gesturesView.setBackgroundResource(R.drawable.gesture_creat_paper);
		
		// Multiple strokes with fading turned off let a gesture be built from several lines; the
		// stored delay, which GestureDelay_CustomDialog edits in milliseconds, becomes the fade
		// offset.
		gesturesView.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_MULTIPLE);
		gesturesView.setFadeEnabled(false);
		gesturesView.setFadeOffset(My_Gesture_Main.DB_DelayOffset);
		
		gesture_remain =  (ImageView)findViewById(R.id.Gesture_Remain_ImageView);
		
		SaveGesture = (Button)findViewById(R.id.Save_G_Button);
		SaveGesture.setOnClickListener(this);
		
		Gesture_name_tv = (TextView)findViewById(R.id.Gesture_Name_TextView);
		
		// Filled from the pick made in Application_List or Function_List; the view is hidden
		// unless choose_flag is 0, but its text still becomes part of the saved name.
		Gesture_name_tv.setText(My_Gesture_Main.G_Name_String);
		
		Spinner spinner = (Spinner) findViewById(R.id.Contact_Choose_Spinner);
		
		// The order must match the tags in onClick: position 1 gives [I], 2 gives [C] and 3 gives
		// [M].
		List<String> list = new ArrayList<String>();
		list.add(getResources().getString(R.string.Contact_ChooseSpinner_Chooseoption));
		list.add(getResources().getString(R.string.Contact_ChooseSpinner_ViewInfo));
		list.add(getResources().getString(R.string.Contact_ChooseSpinner_DirectCall));
		list.add(getResources().getString(R.string.Contact_ChooseSpinner_DirectMessage));
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		spinner.setOnItemSelectedListener(this);
		
		
		if(Gestures_List.choose_flag != 0){
			Gesture_name_tv.setVisibility(View.GONE);
		}
		
		if(Gestures_List.choose_flag != 2){
			spinner.setVisibility(View.GONE);
		}
		
	}
}
