/*
 * Main settings screen of a gesture tool that keeps its options in one row of an SQLite table and
 * mirrors them in public static fields other classes read and write. onCreate reads that row,
 * raises the stored version, copies a bundled gesture file to external storage once, loads the
 * gesture library, and syncs the enable flag with whether AlwaysOnTop is running. It then seeds
 * each preference and may send the user to the update screen or start a daily version check. The
 * click and change handlers flip or set a static, write it to row _id 1 by opening and closing the
 * helper around each update, and restart AlwaysOnTop when it is enabled.
 */
package song.y.j.mygesture;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class My_Gesture_Main extends PreferenceActivity implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener { 
	/**
	 * Checkbox that starts or stops the AlwaysOnTop service.
	 */
	CheckBoxPreference pref1;
	/**
	 * List of icon modes whose entry values are the strings "0" to "3".
	 */
	ListPreference pref2;
	CheckBoxPreference pref3;
	CheckBoxPreference pref3_2;	// terminate app pref
	CheckBoxPreference pref3_3;	// fix icon location pref
	Preference pref4;	// change icon size and transparency
	Preference pref5;	// icon image choice (default/external)
	/**
	 * Opens the gesture list screen.
	 */
	Preference pref6;
	/**
	 * Opens the gesture delay dialog.
	 */
	Preference pref7;
	/**
	 * Opens the language chooser.
	 */
	Preference pref8;
	
	ListView list1;
	ListView list2;
	ListView list3;
		
	/**
	 * Version name from the package info; it is parsed as a float in both version comparisons in
	 * onCreate.
	 */
	public static String App_Version_Name;

    /** DB variables **/
    public static Database mHelper;
    public static SQLiteDatabase db;
    
    /**
     * Version string stored in the option row, compared with App_Version_Name as floats.
     */
    public static String DB_VersionCheck;
    public static String DB_IconImage_URI;
    /**
     * 1 while AlwaysOnTop is meant to run, 0 otherwise; onCreate resets it from the list of
     * running services.
     */
    public static int DB_EnableDisableFlag;
    /**
     * Becomes 1 once the bundled gesture file has been copied, so the copy is not repeated.
     */
    public static int DB_SDCreate_flag;
    public static int DB_IsRate;
    public static int DB_IconMode;
    /**
     * Icon width and height in pixels and icon alpha from 0 to 255, as set by
     * IconSize_CustomDialog.
     */
    public static int DB_x_size;
    public static int DB_y_size;
    public static int DB_IconTransp;
    /**
     * 1 selects Korean; any other value selects English.
     */
    public static int DB_Language;
    public static int DB_DelayOffset;
    public static int DB_PosX;
    public static int DB_PosY;
    public static int DB_AutoStart;
    public static int DB_TerminateApp;
    public static int DB_FixIconLoc;
    
	// Gestures in gestures library
	public static GestureLibrary mLibrary;
	
	public static String G_Name_String;
	
	/**
	 * Last row picked in the icon image dialog; it keeps its value between dialogs, so OK with
	 * nothing picked repeats the previous choice, or the default icon (0) the first time.
	 */
	int button_flag;
	/**
	 * Same as button_flag for the language dialog: OK with nothing picked saves 0, English, or the
	 * previous pick.
	 */
	int language_temp;
	
	/**
	 * Static; when it is 1 at the end of onCreate, the service is started, the screen closes and
	 * the flag goes back to 0.
	 */
	public static int boot_flag = 0;
		
	// manage IconImage_Dialog
    private void Icon_Image_Dialog() {
    	// Index 0 is the default icon and index 1 an external image, matching the button_flag
    	// tests below.
    	String[] items = {getResources().getString(R.string.IconImage_DefaultIcon), getResources().getString(R.string.IconImage_FromExternal)};
    	
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(getResources().getString(R.string.Choose_Topic_Title));
		// -1 opens the list with nothing checked.
		ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				button_flag = whichButton;
			}
		})
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if(button_flag == 0) { // if selected Default Icon...
					DB_IconImage_URI = "DEFAULT";
					db = mHelper.getWritableDatabase();
		    		db.execSQL("UPDATE option SET IconImageURI = '" + DB_IconImage_URI + "' WHERE _id = '1'");
		    		mHelper.close();
					
					// Restarting a running service lets the new icon choice take effect; a stopped
					// service is left stopped.
					if(DB_EnableDisableFlag==1) { // Enable되어있으면
						stopService(new Intent(My_Gesture_Main.this, AlwaysOnTop.class));	// end service
						startService(new Intent(My_Gesture_Main.this, AlwaysOnTop.class));	// start service
					}
				} else if(button_flag == 1) {	// external images
					// Picking an external image is handed to IconImage_Warning; no URI is stored
					// here.
					Intent i = new Intent();
					i.setClass(My_Gesture_Main.this, IconImage_Warning.class);
					startActivity(i);
				}
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		ab.show();	// show dialog
	}


	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Handlers are matched by identity against the preference fields set in onCreate; every
		// branch falls through to return false.
		if (preference == pref1) {
			// The toggle follows the stored flag rather than the checkbox state; they agree
			// because onCreate seeds the checkbox from this flag.
			if (DB_EnableDisableFlag == 0) // if Disabled
			{
				startService(new Intent(this, AlwaysOnTop.class)); // start Service
				
				DB_EnableDisableFlag = 1; // change DB Flag to Enabled
			} 
			else if (DB_EnableDisableFlag == 1) // if Enabled 
			{
				stopService(new Intent(this, AlwaysOnTop.class)); // stop Service
				DB_EnableDisableFlag = 0; // change DB Flag to Disabled
			}
			db = mHelper.getWritableDatabase();
			db.execSQL("UPDATE option SET EnDisable = '" + DB_EnableDisableFlag + "' WHERE _id = '1'");
			mHelper.close();
		} else if(preference == pref3) {	// Autostart Dialog
			// Each of these three options flips between 0 and 1 and stores the result; any other
			// stored value is written back unchanged.
			if(DB_AutoStart == 0) {	// if select enable
				DB_AutoStart = 1;	// save autostart option state
			} else if(DB_AutoStart == 1) {	// if select disable
				DB_AutoStart = 0;
			}
			db = mHelper.getWritableDatabase();
			db.execSQL("UPDATE option SET AutoStart = '" + DB_AutoStart + "' WHERE _id = '1'");
			mHelper.close();
		} else if(preference == pref3_2) {	// TerminateApp Option...
			if(DB_TerminateApp == 0) {	// if select enable
				DB_TerminateApp = 1;	// save terminate app option state
			} else if(DB_TerminateApp == 1) {	// if select disable
				DB_TerminateApp = 0;
			}
			db = mHelper.getWritableDatabase();
			db.execSQL("UPDATE option SET TerminateApp = '" + DB_TerminateApp + "' WHERE _id = '1'");
			mHelper.close();
		} else if(preference == pref3_3) {	// Fix icon location option...
			if(DB_FixIconLoc == 0) {	// if select enable
				DB_FixIconLoc = 1;	// save fix icon location option state
			} else if(DB_FixIconLoc == 1) {	// if select disable
				DB_FixIconLoc = 0;
			}
			db = mHelper.getWritableDatabase();
			db.execSQL("UPDATE option SET FixIconLoc = '" + DB_FixIconLoc + "' WHERE _id = '1'");
			mHelper.close();
		} else if(preference == pref4) { // change icon size
			// The constructor builds and shows the dialog itself, so no reference is kept.
			new IconSize_CustomDialog(this);	// call our custom dialog
		} else if(preference == pref5) {	// choose icon image (Default/External)
			Icon_Image_Dialog();
		} else if(preference == pref6) {	// Create Gesture Lists Dialog
			Intent i = new Intent();
			i.setClass(My_Gesture_Main.this, Gestures_List.class);
			startActivity(i);
		} else if(preference == pref7) {
			// modify delay time of draw gesture
			new GestureDelay_CustomDialog(this);
		} else if(preference == pref8) {	// Change Language
			// Index 0 is English and 1 Korean, matching the DB_Language test below.
			String[] items = {getResources().getString(R.string.Choose_Language_English), getResources().getString(R.string.Choose_Language_Korean)};
			
			AlertDialog.Builder ab = new AlertDialog.Builder(My_Gesture_Main.this);
			ab.setTitle(getResources().getString(R.string.Choose_Language_Title));
			ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					language_temp = whichButton;
				}
			})
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					DB_Language = language_temp;
					db = mHelper.getWritableDatabase();
		    		db.execSQL("UPDATE option SET Language = '" + DB_Language + "' WHERE _id = '1'");
		    		mHelper.close();
		    		
		    		Locale locale;
		    		if(DB_Language == 1) {
		    			locale = new Locale("ko");
		    		} else {
		    			locale = new Locale("en");
		    		}
		    		
		    		// Sets the default locale and the resources' configuration, then starts a
		    		// fresh copy of this activity and finishes the old one so every string is
		    		// loaded again in the new language.
		    		Locale.setDefault(locale);
		    		Configuration config = new Configuration();
		    		config.locale = locale;
		    		getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		    		Intent i = new Intent();
					i.setClass(My_Gesture_Main.this, My_Gesture_Main.class);
					startActivity(i);
					finish();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			});
			ab.show();	// show dialog
		}
		return false;
	}


	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Only the icon mode list registers this listener, but the key is still checked.
		if(preference.getKey().equals("IconMode_List_Pref")) {
			// newValue is the chosen entry value string; for example "2" shows the search key
			// summary and parseInt turns it into DB_IconMode 2.
			if("0".equals(newValue)) {
				pref2.setSummary(getResources().getString(R.string.Main_LV_2_TopMostIconButton));
			} else if("1".equals(newValue)) {
				pref2.setSummary(getResources().getString(R.string.Main_LV_2_StatusBar));
			} else if("2".equals(newValue)) {
				pref2.setSummary(getResources().getString(R.string.Main_LV_2_SearchKey));
			} else if("3".equals(newValue)) {
				pref2.setSummary(getResources().getString(R.string.Main_LV_2_Both));
			}
			
			DB_IconMode = Integer.parseInt(newValue.toString());
			db = mHelper.getWritableDatabase();
    		db.execSQL("UPDATE option SET IconMode = '" + DB_IconMode + "' WHERE _id = '1'");
    		mHelper.close();
			
			// screen re-drawing service
			if(DB_EnableDisableFlag == 1) {
				stopService(new Intent(this, AlwaysOnTop.class));
				startService(new Intent(this, AlwaysOnTop.class));
			}
		}
		// Returning false tells the preference not to keep the new value itself; the option table
		// holds the chosen mode.
		return false;
	}

    /** Called when the activity is first created. */ 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the preference screen from R.layout.main before any findPreference call below.
        addPreferencesFromResource(R.layout.main);
        
        // 1. find my app version
        try { 
             // If the package is not found, the exception is ignored and App_Version_Name keeps
             // its previous value.
             PackageInfo mg = getPackageManager().getPackageInfo(getPackageName(), 0);
             App_Version_Name = mg.versionName;
        } catch(PackageManager.NameNotFoundException e) { }
        
        // 2. create DB
        mHelper = new Database(this,"MyGestureDB.db",null,11);
        db = mHelper.getWritableDatabase();
        
        // 3. read DB data
        Cursor cursor = db.rawQuery("SELECT * FROM option", null);
        // Expects at least one row in option; columns are read by position 1 to 16, so their order
        // must match the table's column order.
        cursor.moveToFirst();
        
        DB_VersionCheck = cursor.getString(1);
        DB_IconImage_URI = cursor.getString(2);
        DB_IsRate = cursor.getInt(3);
        DB_SDCreate_flag = cursor.getInt(4);
        DB_EnableDisableFlag = cursor.getInt(5);
        DB_IconMode = cursor.getInt(6);
        DB_x_size = cursor.getInt(7);
        DB_y_size = cursor.getInt(8);
        DB_IconTransp = cursor.getInt(9);
        DB_Language = cursor.getInt(10);
        DB_DelayOffset = cursor.getInt(11);
        DB_PosX = cursor.getInt(12);
        DB_PosY = cursor.getInt(13);
        DB_AutoStart = cursor.getInt(14);
        DB_TerminateApp = cursor.getInt(15);
        DB_FixIconLoc = cursor.getInt(16);
        
        // Table update about new version
        if(Float.parseFloat(App_Version_Name) > Float.parseFloat(DB_VersionCheck)) {
			db.execSQL("UPDATE option SET VersionCheck = '" + App_Version_Name + "' WHERE _id = '1'");
			DB_VersionCheck = App_Version_Name;
		}
        cursor.close();
        mHelper.close();
        
        // 4. check by SDCreate_flag if file 'MyGestureLibrary' was created or not
        // if SDCreate_flag is 0, then copy 'gestures' file in the res/raw folder to 'mygesturelibrary' file
        File root = Environment.getExternalStorageDirectory();
                
        if(DB_SDCreate_flag == 0) { // if MyGestureLibrary is NOT created yet...
        	try {
        		// Copies the raw resource in 1024-byte chunks; finally closes both streams even if
        		// a read or write fails.
        		FileOutputStream out = new FileOutputStream(root + "/" +"MyGestureLibrary");
        		InputStream in = getResources().openRawResource(R.raw.gestures);
	
        		byte[] buff = new byte[1024];
        		int read = 0;

        		try {
        			// read returns -1 at the end of the stream, which ends the loop.
        			while ((read = in.read(buff)) > 0) {
        				out.write(buff, 0, read);
        			}
        		} finally {
        			in.close();
        			out.close();
        		}
        		DB_SDCreate_flag = 1;	// marked only once the copy is done, so a failed copy is tried again on the next start
        		db = mHelper.getWritableDatabase();
        		db.execSQL("UPDATE option SET SDCreate = '" + DB_SDCreate_flag + "' WHERE _id = '1'");
        		mHelper.close();
        	} catch (IOException e) {
        	}
        }
        
        // 5. Gesture Library
        mLibrary = GestureLibraries.fromFile(root + "/" +"MyGestureLibrary"); // make Gesture Library
        // finish only schedules closing; the rest of onCreate still runs after the toast.
        if (!mLibrary.load()) { // if Gesture Load Fail...
        	Toast.makeText(getBaseContext(), "You deleted gesture file. Please reinstall My Gesture", Toast.LENGTH_LONG).show();
        	finish();
        }
                                
        // The flag becomes 1 at the first service whose class name matches and 0 after any other;
        // if the list is empty, the value read from the table stays.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if("song.y.j.mygesture.AlwaysOnTop".equals(service.service.getClassName())) {
            	DB_EnableDisableFlag = 1;
            	break;
            } else {
            	DB_EnableDisableFlag = 0;
            }
        }
        
		// Stores the synced flag so the table matches the real service state.
		db = mHelper.getWritableDatabase();
		db.execSQL("UPDATE option SET EnDisable = '" + DB_EnableDisableFlag + "' WHERE _id = '1'");
		mHelper.close();
        
        pref1 = (CheckBoxPreference)findPreference("Main_LV_1_EnableDisable");
        // Each checkbox is seeded from its stored flag, which the click handler later toggles.
        if(DB_EnableDisableFlag==1) {
        	pref1.setChecked(true);
        } else {
        	pref1.setChecked(false);
        }
        pref1.setOnPreferenceClickListener(this);
        
        pref2 = (ListPreference)findPreference("IconMode_List_Pref");
        // Entry order must match the values "0" to "3" and the summary texts in
        // onPreferenceChange.
        String[] entries = {getResources().getString(R.string.Main_LV_2_TopMostIconButton), getResources().getString(R.string.Main_LV_2_StatusBar), getResources().getString(R.string.Main_LV_2_SearchKey), getResources().getString(R.string.Main_LV_2_Both)};
        String[] entryValues = {"0", "1", "2", "3"};
        pref2.setEntries(entries);
        pref2.setEntryValues(entryValues);
        // A stored mode outside 0 to 3 leaves the summary as it was.
        if(DB_IconMode == 0)
        	pref2.setSummary(getResources().getString(R.string.Main_LV_2_TopMostIconButton));
        else if(DB_IconMode == 1)
        	pref2.setSummary(getResources().getString(R.string.Main_LV_2_StatusBar));
        else if(DB_IconMode == 2)
        	pref2.setSummary(getResources().getString(R.string.Main_LV_2_SearchKey));
        else if(DB_IconMode == 3)
        	pref2.setSummary(getResources().getString(R.string.Main_LV_2_Both));
        
        pref2.setOnPreferenceChangeListener(this);
        
        pref3 = (CheckBoxPreference)findPreference("Main_LV_2_AutoStart");
        if(DB_AutoStart==1) {
        	pref3.setChecked(true);
        } else {
        	pref3.setChecked(false);
        }
        pref3.setOnPreferenceClickListener(this);
                
        pref3_2 = (CheckBoxPreference)findPreference("Main_LV_2_Terminate_App");
        if(DB_TerminateApp==1) {
        	pref3_2.setChecked(true);
        } else {
        	pref3_2.setChecked(false);
        }
        pref3_2.setOnPreferenceClickListener(this);
        
        pref3_3 = (CheckBoxPreference)findPreference("Main_LV_2_FixIconLoc");
        if(DB_FixIconLoc==1) {
        	pref3_3.setChecked(true);
        } else {
        	pref3_3.setChecked(false);
        }
        pref3_3.setOnPreferenceClickListener(this);
        
        pref4 = findPreference("Main_LV_3_IconSizeAndTrans");
        pref4.setOnPreferenceClickListener(this);
        pref5 = findPreference("Main_LV_3_IconImage");
        pref5.setOnPreferenceClickListener(this);
        pref6 = findPreference("Main_LV_3_CreateGestures");
        pref6.setOnPreferenceClickListener(this);
        pref7 = findPreference("Main_LV_3_GesturesDelay");
        pref7.setOnPreferenceClickListener(this);
        pref8 = findPreference("Main_LV_3_Language");
        pref8.setOnPreferenceClickListener(this);
        
        // Check if is need for update...
        // DB version and installed version differ...
		if(Float.parseFloat(DB_VersionCheck) != Float.parseFloat(App_Version_Name)) {
			// start 'newversionavailable' layout...
			Intent i = new Intent();
			// Step 3 already raised a lower stored version to the installed one, so this runs only
			// when the stored version is the larger.
			i.setClass(this, NewVersion_GoToMarket.class);
			startActivity(i);
			
			// onCreate keeps running after finish, so the daily check below can still start.
			finish();
		}

        // using method: getPreferences();
        // for getting preference object in onCreate()
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // A default of 0 means the first launch always runs the check.
        long lastUpdateTime = prefs.getLong("lastUpdateTime", 0);
        
        // version check runs at most once a day when this app is launched
        if(lastUpdateTime + (24*60*60*1000) < System.currentTimeMillis()) {   // one day = 24 * 60(60분) * 60(초) * 1000(1000 = 1초)
            // The new time is saved before the check starts, so a failed check waits another day.
            lastUpdateTime = System.currentTimeMillis();    // 현재 시간 저장
            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
            editor.putLong("lastUpdateTime", lastUpdateTime);
            editor.commit();

            // make class object for version checking
            new VersionCheck(this, DB_VersionCheck).start();
        }
        
        // When the flag is 1, the service is started and this screen closes at once; resetting the
        // flag lets a later launch show the screen normally.
        if(boot_flag == 1) {
			startService(new Intent(My_Gesture_Main.this, AlwaysOnTop.class));
			finish();
			boot_flag = 0;
		}
        
    }
}
