/*
 * Turns a gesture drawn on a full-screen overlay into an action. onCreate wires the overlay to
 * onGesturePerformed, which asks the shared My_Gesture_Main.mLibrary for the closest stored
 * gesture. If that gesture scores above 1.0, the code picks an action from the first character of
 * its name: 0 opens a URL, 1 launches an installed package, 2 acts on a contact, 3 toggles a
 * device function and 4 starts a stored intent. Every handled category ends by calling finish().
 * Touching the logo returns to My_Gesture_Main instead, and onCreate may show a rating dialog at
 * most once every three days.
 */
package song.y.j.mygesture;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Browser;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

public class GestureTest extends Activity implements GestureOverlayView.OnGesturePerformedListener, View.OnTouchListener{

	PackageManager pm;  //패키지 매니저- 패키지노옹데 쓰임
	ImageView logo; //로고

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) 
	{
		// Any exception the inner handlers don't catch lands in the outer catch, such as a null
		// library, an empty name, a null launch intent or a malformed intent URI in the '4'
		// branch. Each one shows the same toast and closes the activity.
		try
		{       //예외처리.. (xml만들어진 제스처가 없거나 실행시킬수 없는경우,)

			ArrayList<Prediction> predictions = My_Gesture_Main.mLibrary.recognize(gesture);   //녹화된 gesture중에 가장 비슷한것 리턴
			if (predictions.size() > 0) 
			{    //0보다크면 gesture가 한개 이상 발견됨
				// GestureLibrary.recognize returns predictions sorted by descending score, so
				// index 0 is the best match.
				Prediction prediction = predictions.get(0);  //그 gesture의 점수와 이름을 가져옴

				// A best score of 1.0 or less, or an empty prediction list, does nothing and
				// leaves the overlay open for another try.
				if (prediction.score > 1.0) 
				{ //점수가 1.0보다 높다면
					if(prediction.name.charAt(0) == '0')
					{
						Intent i = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(prediction.name.substring(1)));
						i.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
						startActivity(i);
						Toast.makeText(this, prediction.name.substring(1), Toast.LENGTH_SHORT).show();
						finish();	
					}

					else if(prediction.name.charAt(0) == '1')
					{
						pm = getPackageManager();

						try 
						{
							ApplicationInfo ai = pm.getApplicationInfo(prediction.name.substring(1), 0);
							// getLaunchIntentForPackage returns null for a package with no
							// launcher activity; addCategory then throws and the outer catch
							// reports it.
							Intent i =  pm.getLaunchIntentForPackage(prediction.name.substring(1));
							i.addCategory(Intent.CATEGORY_LAUNCHER);
							startActivity(i);
							Toast.makeText(this, pm.getApplicationLabel(ai), Toast.LENGTH_SHORT).show();
						}
						catch(PackageManager.NameNotFoundException e){
							Toast.makeText(this, "Please check this application", Toast.LENGTH_SHORT).show();
						}
						// Runs whether or not the package was found, so the overlay closes either
						// way.
						finish();	
					}
					else if(prediction.name.charAt(0) == '2') //연락처
					{
						Cursor cursor = null;
						try
						{
							Uri Data = Uri.parse(prediction.name.substring(4));	
							cursor = getContentResolver().query(Data,null,null,null,null);
							cursor.moveToFirst();
							String contactName = cursor.getString(cursor.getColumnIndexOrThrow(android.provider.ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME));
							Toast.makeText(this, contactName, Toast.LENGTH_SHORT).show();

							if(prediction.name.charAt(2) == 'I') //링크
							{						
								Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(prediction.name.substring(4))); //URI파싱하고
								startActivity(intent);			
							}

							else if(prediction.name.charAt(2) == 'C') //전화
							{
								// Reads the contact's _ID from the same row, then queries every
								// phone row for that contact. The loop keeps the last NUMBER it
								// sees, and with no rows phoneNumber stays null.
								String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
								String phoneNumber = null;

								Cursor phones=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = " + contactId, null, null);

								while(phones.moveToNext())
								{
									phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 	
								}

								phones.close();
								Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
								startActivity(intent);	

							}
							else if(prediction.name.charAt(2) == 'M') //메세지
							{
								String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
								String phoneNumber = null;

								Cursor phones=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = " + contactId, null, null);

								while(phones.moveToNext())
								{
									phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 	
								}

								phones.close();

								Intent intent = new Intent(Intent.ACTION_SENDTO);
								Uri uri = Uri.parse("sms:"+phoneNumber);
								intent.setData(uri);
								startActivity(intent);	
							}
						}

						catch(Exception e)
						{
							Toast.makeText(GestureTest.this, "Please check this contact", Toast.LENGTH_SHORT).show();
						}
						finally
						{
							// The contact cursor is closed on every path, including when the query
							// or the column lookup fails.
							if(cursor != null) cursor.close();
						}

						finish();
					}
					else if(prediction.name.charAt(0) == '3') //기능제스쳐
					{
						// Function names are compared in full, e.g. "3WiFi", so each must match
						// exactly; a '3' name that matches none of them only closes the activity.
						if(prediction.name.equals("3Home"))
						{
							Intent startMain = new Intent(Intent.ACTION_MAIN); 
							startMain.addCategory(Intent.CATEGORY_HOME); 
							startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
							startActivity(startMain);
							Toast.makeText(this, prediction.name.substring(1), Toast.LENGTH_SHORT).show();
						}
						else if(prediction.name.equals("3Silent"))
						{
							final AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
							// Toggles the ringer: silent goes to normal, and any other mode,
							// normal or vibrate, goes to silent.
							if(am.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
							{
								am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
								Toast.makeText(this, prediction.name.substring(1) + " Mode Off", Toast.LENGTH_SHORT).show();
							}
							else
							{
								am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
								Toast.makeText(this, prediction.name.substring(1) + " Mode On", Toast.LENGTH_SHORT).show();
							}
						}
						else if(prediction.name.equals("3Vibratoin"))
						{
							final AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
							if(am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
							{
								am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
								Toast.makeText(this, prediction.name.substring(1) + " Mode Off", Toast.LENGTH_SHORT).show();
							}
							else
							{
								am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
								Toast.makeText(this, prediction.name.substring(1) + " Mode On", Toast.LENGTH_SHORT).show();
							}
						}	
						else if(prediction.name.equals("3WiFi"))
						{
							WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
							// Only WIFI_STATE_DISABLED turns Wi-Fi on; any other state, including
							// enabling, disabling or unknown, turns it off.
							if(wm.getWifiState() == WifiManager.WIFI_STATE_DISABLED)
							{
								wm.setWifiEnabled(true);
								Toast.makeText(this, prediction.name.substring(1)+" On", Toast.LENGTH_SHORT).show();
							}
							else
							{
								wm.setWifiEnabled(false);
								Toast.makeText(this, prediction.name.substring(1)+" Off", Toast.LENGTH_SHORT).show();
							}
						}
						else if(prediction.name.equals("3Bluetooth"))
						{
							BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
							// getDefaultAdapter returns null on a device without Bluetooth, and
							// then nothing is toggled and no toast is shown.
							if (adapter != null) 
							{
								if(adapter.getState() == BluetoothAdapter.STATE_ON)
								{
									adapter.disable();
									Toast.makeText(this, prediction.name.substring(1)+" Off", Toast.LENGTH_SHORT).show();
								}
								else
								{
									adapter.enable();
									Toast.makeText(this, prediction.name.substring(1)+" On", Toast.LENGTH_SHORT).show();
								}
							}
						}
						else if(prediction.name.equals("3GPS"))
						{
							Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(gpsOptionsIntent);
							Toast.makeText(this, prediction.name.substring(1), Toast.LENGTH_SHORT).show();
						}
						else if(prediction.name.equals("3Rotate"))
						{
							try 
							{
								// ACCELEROMETER_ROTATION 0 means auto-rotate is off, so 0 becomes
								// 1 and any other value becomes 0. A missing setting is only
								// logged, and finish() still runs.
								if(Settings.System.getInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION) == 0)
								{
									Settings.System.putInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 1);
									Toast.makeText(this, "Auto-"+prediction.name.substring(1) + " Mode On", Toast.LENGTH_SHORT).show();
								}
								else
								{
									Settings.System.putInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0);
									Toast.makeText(this, "Auto-"+prediction.name.substring(1) + " Mode Off", Toast.LENGTH_SHORT).show();
								}
							} 
							catch (Settings.SettingNotFoundException e) 
							{
								e.printStackTrace();
							}
						}
						finish();
					}			
					else if(prediction.name.charAt(0) == '4') //바로가기 제스쳐
					{
						// The stored name holds an intent URI between the leading '4' and the
						// "{[SName}]" marker. Gestures_List shows the text after the marker as the
						// display name. If the marker is absent, indexOf gives -1, substring
						// throws and the outer catch handles it.
						Intent data = Intent.parseUri(prediction.name.substring(1,prediction.name.indexOf("{[SName}]")), 0);
						startActivity(data);
						finish();
					}
				}	
			}
		}
		catch(Exception e)
		{
			Toast.makeText(GestureTest.this, "Please turn on My Gesture", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{	  
		// Only the logo is wired to this listener; returning false leaves the touch event
		// unconsumed.
		if(v==logo)
		{
			finish();
			Intent i = new Intent(); 
			i.setClass(this, My_Gesture_Main.class); 
			startActivity(i);
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testgesture);

		GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.testGView);

		gestures.addOnGesturePerformedListener(this);
		gestures.setBackgroundColor(Color.argb(150, 0, 0, 0));
		gestures.setFadeEnabled(false);
		gestures.setFadeOffset(My_Gesture_Main.DB_DelayOffset);
		gestures.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_MULTIPLE);  //획을하나로 할것인가 여러개를 사용할것인가   0이면 한번에 1이면 여러개
		logo = (ImageView)findViewById(R.id.logo);
		logo.setOnTouchListener(this);

		// When My_Gesture_Main.DB_IsRate is 0, the rating dialog shows at most once per 3 * 24 *
		// 60 * 60 * 1000 = 259,200,000 ms, which is three days. On first run the stored time
		// defaults to 0, so it shows at once.
		if(My_Gesture_Main.DB_IsRate==0)  
		{
			long lastDialogTime = getPreferences(MODE_PRIVATE).getLong( "lastDialogTime", 0 );
			if( ( lastDialogTime + 3 * 24 * 60 * 60 * 1000 ) < System.currentTimeMillis() )
			{	 
				// The new time is saved with commit() before Rate_CustomDialog is created, so
				// reopening the overlay within three days skips it.
				lastDialogTime = System.currentTimeMillis();
				SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
				editor.putLong( "lastDialogTime", lastDialogTime );
				editor.commit();
				new Rate_CustomDialog(this);
			}
		}
	}
}
