package song.y.j.mygesture;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class Rate_CustomDialog extends Dialog implements android.view.View.OnClickListener {
	
	Context context;
	Dialog mDialog;
	Button RateNow;
	Button DoItLater;
	
	/**
	 * Constructing this dialog also shows it at once, because createDialog() ends with show().
	 */
	public Rate_CustomDialog(Context context) {
		super(context);
		this.context=context;
		createDialog();
	}
	
	@Override
	public void onClick(View v) {
		// Buttons are matched by reference; a click from any other view does nothing.
		if(v==RateNow)
		{
			// The flag is set in the static field and in option row _id 1 before the store opens.
			My_Gesture_Main.DB_IsRate=1;
			
			My_Gesture_Main.db=My_Gesture_Main.mHelper.getWritableDatabase();
			My_Gesture_Main.db.execSQL("UPDATE option SET IsRate = '"+My_Gesture_Main.DB_IsRate+"' WHERE _id = '1'");
			My_Gesture_Main.mHelper.close();
			
			Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=song.y.j.mygesture"));   
			context.startActivity(in);
			// Cancel mDialog rather than this, because mDialog is the instance that was shown.
			mDialog.cancel();
		}
		else if(v==DoItLater)
		{
			mDialog.cancel();
		}
	}
	
	public void createDialog() {
		// a separate Dialog instance holds the inflated layout and is the one shown
		mDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.ratestarsdialog,
		                               (ViewGroup)findViewById(R.id.your_dialog_root_element));
		        mDialog.setContentView(layout);

		        //dialog title
		        mDialog.setTitle("Let's Rate 5 Stars!");

		        // get the buttons within our dialog layout
		        RateNow = (Button)layout.findViewById(R.id.Rate_GoMarket_Button);
		        DoItLater = (Button)layout.findViewById(R.id.Rate_Later_Button);
		        //and associate to it the functionality of the onClick() by implementing
		        // the interface View.OnClickListener and overriding the onClick() method
		        RateNow.setOnClickListener(this);
		        DoItLater.setOnClickListener(this);
		        // show the dialog
		        mDialog.show();
	}

}
