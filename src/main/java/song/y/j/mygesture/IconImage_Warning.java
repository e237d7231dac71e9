/*
 * Lets the user pick an image from external media whose URI is saved as the icon image setting.
 * The button starts the picker with request code 999. onActivityResult stores the chosen URI in
 * My_Gesture_Main.DB_IconImage_URI and in the option table, then restarts AlwaysOnTop when
 * My_Gesture_Main.DB_EnableDisableFlag is 1.
 */
package song.y.j.mygesture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class IconImage_Warning extends Activity implements View.OnClickListener{

	Button Warning;
	TextView Tv;

	@Override
	public void onActivityResult (int reqCode , int resultCode , Intent data)
	{
		super.onActivityResult(reqCode, resultCode, data);
		if( reqCode == 999 )
		{
			if( resultCode == Activity.RESULT_OK)
			{
				Uri imageData= data.getData();
				My_Gesture_Main.DB_IconImage_URI=imageData.toString();

				My_Gesture_Main.db = My_Gesture_Main.mHelper.getWritableDatabase();
				// The URI is bound as a parameter and written to the row whose _id is '1'; the
				// helper is closed right after.
				My_Gesture_Main.db.execSQL("UPDATE option SET IconImageURI = ? WHERE _id = '1'", new Object[] { My_Gesture_Main.DB_IconImage_URI });
				My_Gesture_Main.mHelper.close();
				
				if(My_Gesture_Main.DB_EnableDisableFlag==1)
				{
					// Stopping and then starting the service replaces a running AlwaysOnTop
					// instance; when the flag is not 1, nothing is started.
					stopService(new Intent(this, AlwaysOnTop.class));
					startService(new Intent(this, AlwaysOnTop.class));
				}
				finish();
			}				
		}		
	}

	@Override
	public void onClick(View v) 
	{
		if(v==Warning)
		{
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
			startActivityForResult(intent, 999);
		}	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);      
		setContentView(R.layout.warningiconimage);

		Warning=(Button)findViewById(R.id.Warning_IconImage_Button);
		Warning.setOnClickListener(this);

		Tv=(TextView)findViewById(R.id.Warning_IconImage_TextView);
		// ScrollingMovementMethod lets the warning text scroll inside its TextView.
		Tv.setMovementMethod(new ScrollingMovementMethod());
	}
}
