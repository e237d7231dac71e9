/*
 * Lists saved gestures and starts the flow for adding one. LoadGesture renders each library entry
 * to a bitmap, derives a display name from the entry's category digit, sorts by stored name and
 * binds the result into static fields through Gesture_List_adapter. The add button opens a topic
 * dialog, and the choice, kept in the static choose_flag, picks the next screen. Picking a contact
 * goes through the contacts picker and onActivityResult before Create_Gesture_Draw opens.
 */
package song.y.j.mygesture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.gesture.Gesture;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Gestures_List extends Activity implements View.OnClickListener{

	public static Gesture_List_adapter adapter;
	public static ArrayList<Gesture_List_data> arrData;
	/**
	 * Static, so the last selection carries over between dialogs. Pressing Ok without a new
	 * selection reuses it, starting at 0 (URL).
	 */
	public static int choose_flag=0;

	private static final Comparator<Gesture_List_data> GestureList_Comparator = new Comparator<Gesture_List_data> ()
	{
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(Gesture_List_data object1, Gesture_List_data object2) {
			return collator.compare(object1.getGesture_Name(), object2.getGesture_Name());
		}
	};

	private Button AddGesture= null;

	void LoadGesture()
	{
		ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();

		if (My_Gesture_Main.mLibrary.load())
		{			
			int i=0;
			for (String name : My_Gesture_Main.mLibrary.getGestureEntries())   //GestureEntries들의 제스쳐 가져옴
			{
				for (Gesture gesture : My_Gesture_Main.mLibrary.getGestures(name))							 //제스쳐들 리스트 다가져와서
				{
					// Makes one 150x150 green bitmap per gesture, in entry order. The second loop
					// pairs the count-th bitmap with the count-th entry, relying on both loops
					// walking getGestureEntries in the same order.
					Bitmap bitmap = gesture.toBitmap(150, 150, 0,Color.GREEN);									 //비트맵으로 바꿈
					bitmapArray.add(i, bitmap);									 															 //비트맵으로 된 제스쳐들을 리스트로
					i++;
				}
			}
		}

		int count=0;
		arrData = new ArrayList<Gesture_List_data>();
		for(String name: My_Gesture_Main.mLibrary.getGestureEntries())
		{			
			String present_name;

			if(name.charAt(0)=='1')
			{
				PackageManager pm = getPackageManager();
				ApplicationInfo ai;
				// Each fallback keeps the category digit, so the adapter's substring(1) still
				// shows "Error" when the package or contact can't be resolved.
				present_name="1"+"Error";

				try {
					ai = pm.getApplicationInfo(name.substring(1), 0);
					present_name = "1"+pm.getApplicationLabel(ai);
				} catch (PackageManager.NameNotFoundException e) {}
			}

			else if(name.charAt(0)=='2')
			{
				present_name="2"+"Error";
				Cursor cursor = null;
				try
				{
					Uri Data = Uri.parse(name.substring(4));	
					cursor = getContentResolver().query(Data,null,null,null,null);
					cursor.moveToFirst();
					String contactName = cursor.getString(cursor.getColumnIndexOrThrow(android.provider.ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME));
					// A name with 'C' at index 2 becomes "2[C]" followed by the contact's display
					// name.
					present_name = "2["+name.charAt(2)+"]"+contactName;
				}
				catch(Exception e){}
				finally
				{
					if(cursor != null) cursor.close();
				}
			}
			else if(name.charAt(0)=='4')
			{
				// 9 is the length of "{[SName}]", so only the text after the marker is kept.
				present_name="4"+name.substring(name.indexOf("{[SName}]")+9);
			}
			else
			{
				// Other categories, such as '0' URLs and '3' functions, display their stored name
				// as is.
				present_name=name;
			}

			Gesture_List_data gesturelistdata =new Gesture_List_data(bitmapArray.get(count), name, present_name);
			arrData.add(gesturelistdata);
			count++;
		}

		// Sorts by the raw stored name with a default-locale Collator, so entries group by
		// category digit before their text.
		Collections.sort(arrData, GestureList_Comparator); //가나다순으로 정렬함..
		adapter =new Gesture_List_adapter(this, arrData);
		ListView list = (ListView) findViewById(R.id.Gesture_ListView);
		list.setAdapter(adapter);
	}

	@Override
	public void onActivityResult (int reqCode , int resultCode , Intent data)
	{
		super.onActivityResult(reqCode, resultCode, data);
		// Request code 2 comes from the contact choice, which passes choose_flag (2) to
		// startActivityForResult.
		if( reqCode == 2 )
		{
			if( resultCode == Activity.RESULT_OK)
			{
				Uri contactData= data.getData();
				// The picked contact's URI reaches Create_Gesture_Draw through the shared
				// My_Gesture_Main.G_Name_String.
				My_Gesture_Main.G_Name_String=contactData.toString();
				Intent i = new Intent(); 
				i.setClass(this, Create_Gesture_Draw.class); 
				startActivity(i);
				finish();
			}
		}
	}

	private void Choose_Gesture_Topic_Dialog()
	{
		String [] items = {
				getResources().getString(R.string.Choose_Topic_URL),
				getResources().getString(R.string.Choose_Topic_Applications),
				getResources().getString(R.string.Choose_Topic_Contact),
				getResources().getString(R.string.Choose_Topic_Function),
				getResources().getString(R.string.Choose_Topic_Shortcut)
		};

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(getResources().getString(R.string.Choose_Topic_Title));

		// -1 means no item is preselected.
		ab.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {		
				choose_flag=whichButton;
			}
		})

		.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Options 0, 1, 3 and 4 close this list before opening the next screen. The
				// contact option keeps it open so it can receive the picker result.
				if(choose_flag==0)
				{	
					finish();
					My_Gesture_Main.G_Name_String="http://";
					Intent i = new Intent(); 
					i.setClass(Gestures_List.this, Create_Gesture_Draw.class); 
					startActivity(i);
				}

				else if (choose_flag==1)
				{	
					finish();
					Intent i = new Intent(); 
					i.setClass(Gestures_List.this, Application_List.class); 
					startActivity(i);
				}


				else if(choose_flag==2)
				{
					Intent i = new Intent( Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI );
					startActivityForResult(i, choose_flag);
				}

				else if(choose_flag==3)
				{
					finish();
					Intent i = new Intent(); 
					i.setClass(Gestures_List.this, Function_List.class); 
					startActivity(i);	
				}

				else if(choose_flag==4)
				{
					finish();
					Intent i = new Intent(); 
					i.setClass(Gestures_List.this, Shortcut_List.class); 
					startActivity(i);	
				}			          
			}
		})

		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				return;
			}
		});
		ab.show();
	}

	@Override
	public void onClick(View v) 
	{
		if(v==AddGesture)
		{
			Choose_Gesture_Topic_Dialog();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);               
		setContentView(R.layout.creategesturelist);
		// LoadGesture looks up the ListView, so the layout must be set before it runs.
		LoadGesture();

		AddGesture=(Button)findViewById(R.id.Add_Gesture_Bt);
		AddGesture.setOnClickListener(this);
	}	

}
