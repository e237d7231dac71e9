/*
 * Shows a dialog that previews the floating icon's size and transparency on an image and then
 * saves them. The constructor calls createDialog, which builds and shows a separate Dialog and
 * seeds the preview and two seek bars from the static values held in My_Gesture_Main. The seek bar
 * callbacks update the shared Params and Transparency fields and the preview. The save button
 * copies those fields back into the statics and row _id 1 of the option table, then restarts the
 * AlwaysOnTop service if it is enabled.
 */
package song.y.j.mygesture;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class IconSize_CustomDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	Button DialogOK;
	Button DialogCancel;
	SeekBar DialogSizeSeekBar;
	SeekBar DialogTransSeekBar;
	ImageView DialogImage;
	/**
	 * The window that is shown and later cancelled is mDialog, built in createDialog; the buttons
	 * close mDialog, not this instance.
	 */
	Dialog mDialog;
	Context context;
	
	/**
	 * Layout params of the preview image; after any size seek bar move, width and height hold the
	 * same value, and these are the numbers saved on OK.
	 */
	LinearLayout.LayoutParams Params;
	
	/**
	 * Alpha from 0 to 255 taken from the transparency seek bar; it starts at the stored
	 * DB_IconTransp so OK without moving the bar saves the old value.
	 */
	int Transparency;

	public IconSize_CustomDialog(Context context) {
		super(context);
		this.context = context;
		// The views and listeners only exist after createDialog, so nothing else in this class
		// works before this call.
		createDialog();
	}

	@Override
	public void onClick(View v) {
		if(v == DialogOK) {
			// save seekbar data on DB
			My_Gesture_Main.DB_x_size = Params.height;
			My_Gesture_Main.DB_y_size = Params.width;
			My_Gesture_Main.DB_IconTransp = Transparency;
			
			// The three UPDATEs all target the single row with _id 1, and the helper is closed
			// once after them.
			My_Gesture_Main.db = My_Gesture_Main.mHelper.getWritableDatabase();
    		My_Gesture_Main.db.execSQL("UPDATE option SET SizeX = '" + My_Gesture_Main.DB_x_size + "' WHERE _id = '1'");
    		My_Gesture_Main.db.execSQL("UPDATE option SET SizeY = '" + My_Gesture_Main.DB_y_size + "' WHERE _id = '1'");
    		My_Gesture_Main.db.execSQL("UPDATE option SET IconTransp = '" + My_Gesture_Main.DB_IconTransp + "' WHERE _id = '1'");
    		My_Gesture_Main.mHelper.close();
    		
    		// screen re-draw service
    		Intent i = new Intent(context, AlwaysOnTop.class);
    		
    		// A running service is stopped and started again; when the flag is 0 the service is
    		// left stopped and the values are only stored.
    		if(My_Gesture_Main.DB_EnableDisableFlag==1) { // enable 되어있으면
    			context.stopService(i);	// end service
    			context.startService(i);	// start service
    		}
    		
			// Both buttons end by cancelling mDialog; Cancel writes nothing, so the statics keep
			// their old values.
			mDialog.cancel();
		} else if(v == DialogCancel) {
			mDialog.cancel();
		}		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(seekBar == DialogSizeSeekBar) {
			// Progress runs from 0 to 200 (setMax below), so moving the bar to 120 makes a 120 by
			// 120 preview.
			Params.height = progress;
			Params.width = progress;
			DialogImage.setLayoutParams(Params);
		} else if(seekBar == DialogTransSeekBar) {
			Transparency = progress;
			// With the 0 to 255 range set in createDialog, 0 makes the preview fully transparent
			// and 255 fully opaque.
			DialogImage.setAlpha(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	public void createDialog() {
        mDialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.iconsizecustomdialog, (ViewGroup) findViewById(R.id.your_dialog_root_element));
        mDialog.setContentView(layout);
        mDialog.setTitle("Set Icon Size/Transparency");
        
        // set Layouts' objects
        DialogImage = (ImageView)layout.findViewById(R.id.IconSize_Dialog_Image);
        // The literal "DEFAULT" selects the bundled drawable; any other stored string is parsed as
        // a URI for the image.
        if(My_Gesture_Main.DB_IconImage_URI.equals("DEFAULT")) {
        	DialogImage.setImageResource(R.drawable.button);
        } else {
        	DialogImage.setImageURI(Uri.parse(My_Gesture_Main.DB_IconImage_URI));
        }
        DialogSizeSeekBar = (SeekBar)layout.findViewById(R.id.IconSize_Dialog_Seekbar);
        DialogTransSeekBar = (SeekBar)layout.findViewById(R.id.IconTransp_Dialog_Seekbar);
        DialogOK = (Button)layout.findViewById(R.id.IconSize_Dialog_SaveButton);
        DialogCancel = (Button)layout.findViewById(R.id.IconSize_Dialog_CancelButton);
        // Built from the stored sizes so the preview matches the current icon before any slider is
        // touched.
        Params = new LinearLayout.LayoutParams(My_Gesture_Main.DB_x_size, My_Gesture_Main.DB_y_size);
        Transparency = My_Gesture_Main.DB_IconTransp;
        
        Params.gravity = Gravity.CENTER;
        DialogImage.setLayoutParams(Params);
        DialogImage.setAlpha(My_Gesture_Main.DB_IconTransp);
        DialogSizeSeekBar.setMax(200);
        // The bar is seeded from DB_x_size only; listeners are attached after setProgress, so this
        // initial value does not fire onProgressChanged.
        DialogSizeSeekBar.setProgress(My_Gesture_Main.DB_x_size);
        DialogSizeSeekBar.setOnSeekBarChangeListener(this);
        DialogTransSeekBar.setMax(255);
        DialogTransSeekBar.setProgress(My_Gesture_Main.DB_IconTransp);
        DialogTransSeekBar.setOnSeekBarChangeListener(this);
        DialogOK.setOnClickListener(this);
        DialogCancel.setOnClickListener(this);
        
        // Shown last, after every view is wired to this listener.
        mDialog.show();
	}
}
