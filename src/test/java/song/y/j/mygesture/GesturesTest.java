/*
 * Walks each kind of gesture from creation to replay. A topic is picked in the add dialog, its
 * target is chosen on the screen that follows, and a stroke is drawn and saved. The same stroke is
 * later drawn on the GestureTest screen to check which intent or system change it causes. Saved
 * entries are named with the topic digit and then the target, e.g. 0 and a web address, 1 and a
 * package name, 2 and a bracketed contact option with the contact URI, or 3 and a function name.
 * drawnAs skips the creation screens by writing such an entry directly.
 */
package song.y.j.mygesture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GesturesTest extends AppTest {
	/**
	 * Lookup URI of contact 7, the only contact the Contacts provider below knows.
	 */
	static final String KIM = "content://com.android.contacts/contacts/lookup/kim/7";

	/** the phone's contacts: Kim, contact 7, with one number */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Phone queries return the number only when the selection ends with = 7; any other
			// query gets a contact row only when the URI's last segment is 7, so a lookup for
			// contact 8 finds nothing.
			if (uri.getPath().startsWith("/data/phones")) {
				MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
				if (selection.endsWith("= 7")) phones.addRow(new Object[] {"0101234567"});
				return phones;
			}
			MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
			if (uri.getLastPathSegment().equals("7")) contact.addRow(new Object[] {7, "Kim"});
			return contact;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Create gestures, Add, then the chosen topic */
	Gestures_List addGesture(int topic) {
		click("Main_LV_3_CreateGestures");
		// Opens the screen that the settings click started.
		Gestures_List list = (Gestures_List) next(main);
		list.findViewById(R.id.Add_Gesture_Bt).performClick();
		// Topic index in the add dialog, as the tests below use it: 0 web address, 1 application,
		// 2 contact, 3 function, 4 shortcut.
		choose(topic);
		return list;
	}

	static void save(Activity draw, float[][] shape) {
		draw(draw.findViewById(R.id.gestureOverlayView1), shape);
		draw.findViewById(R.id.Save_G_Button).performClick();
	}

	static String row(Activity a, int listId, int position, int textId) {
		ListView list = (ListView) a.findViewById(listId);
		// Builds a fresh row view for the position, with no view to reuse, and reads one text
		// field from it.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
	}

	/** draws the shape on the drawing screen and gives the intent that it started */
	Intent drawn(float[][] shape) {
		GestureTest test = (GestureTest) open(new Intent(app, GestureTest.class));
		draw(test.findViewById(R.id.testGView), shape);
		// null when the stroke starts no activity; function gestures that only change a setting
		// are checked through that setting instead.
		return shadowOf(test).getNextStartedActivity();
	}

	/** the library holds only this gesture, drawn as a zigzag */
	Intent drawnAs(String name) {
		// The entries are copied first so removing them does not change the set being walked.
		for (String entry : new ArrayList<String>(My_Gesture_Main.mLibrary.getGestureEntries())) My_Gesture_Main.mLibrary.removeEntry(entry);
		My_Gesture_Main.mLibrary.addGesture(name, gesture(ZIGZAG));
		return drawn(ZIGZAG);
	}

	@Test
	public void gestureListShowsSavedGesturesAndDeletesOne() {
		My_Gesture_Main.mLibrary.addGesture("3Home", gesture(CIRCLE));
		My_Gesture_Main.mLibrary.addGesture("0http://m.example.com", gesture(ZIGZAG));
		My_Gesture_Main.mLibrary.save();
		click("Main_LV_3_CreateGestures");
		Gestures_List list = (Gestures_List) next(main);
		// Rows show the name without its topic digit.
		assertEquals("http://m.example.com", row(list, R.id.Gesture_ListView, 0, R.id.Gesture_Name));
		assertEquals("Home", row(list, R.id.Gesture_ListView, 1, R.id.Gesture_Name));

		ListView rows = (ListView) list.findViewById(R.id.Gesture_ListView);
		// Deletes the second row; the library file reloaded from external storage shows the
		// deletion was saved, and the list screen restarts itself.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.Delete_gesture_Bt).performClick();
		assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());
		GestureLibrary stored = GestureLibraries.fromFile(new File(Environment.getExternalStorageDirectory(), "MyGestureLibrary"));
		stored.load();
		assertEquals("[0http://m.example.com]", stored.getGestureEntries().toString());
		assertEquals(Gestures_List.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void webAddressGestureIsSavedAndOpensTheAddress() {
		Activity draw = next(addGesture(0));
		TextView address = (TextView) draw.findViewById(R.id.Gesture_Name_TextView);
		assertEquals("http://", address.getText().toString());
		address.setText("http://m.example.com");
		save(draw, ZIGZAG);
		assertEquals("Gesture Saved", ShadowToast.getTextOfLatestToast());
		assertTrue(My_Gesture_Main.mLibrary.getGestureEntries().contains("0http://m.example.com"));

		Intent opened = drawn(ZIGZAG);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://m.example.com", opened.getDataString());
	}

	@Test
	public void applicationGestureIsSavedAndLaunchesTheApp() {
		Activity apps = next(addGesture(1));
		// The app under test is the first row of the application list.
		assertEquals("My Gesture", row(apps, R.id.Application_ListView, 0, R.id.Applist_TextView));
		((ListView) apps.findViewById(R.id.Application_ListView)).performItemClick(null, 0, 0);
		Activity draw = next(apps);
		save(draw, ZIGZAG);
		assertTrue(My_Gesture_Main.mLibrary.getGestureEntries().contains("1song.y.j.mygesture"));
		// After saving, the drawing screen opens the gesture list, whose row shows the app label
		// rather than the package name.
		assertEquals("My Gesture", row(next(draw), R.id.Gesture_ListView, 0, R.id.Gesture_Name));

		// Replaying opens the app's launch activity and toasts its label.
		assertEquals(My_Gesture_Main.class.getName(), drawn(ZIGZAG).getComponent().getClassName());
		assertEquals("My Gesture", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactGestureNeedsAnOptionAndCallsTheContact() {
		// Registers the provider under the contacts authority, so the app's contact lookups reach
		// it.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Gestures_List list = addGesture(2);
		ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick result carries contact 7's lookup URI, as a contacts picker would return it.
		shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(KIM)));
		Activity draw = next(list);
		save(draw, ZIGZAG);
		// Saving before a spinner option is chosen is refused and stores nothing.
		assertEquals("Check option or draw gesture properly", ShadowToast.getTextOfLatestToast());
		assertTrue(My_Gesture_Main.mLibrary.getGestureEntries().isEmpty());

		((Spinner) draw.findViewById(R.id.Contact_Choose_Spinner)).setSelection(2);
		idle();
		// With spinner position 2, the call option, the save goes through and tags the entry [C].
		save(draw, ZIGZAG);
		assertTrue(My_Gesture_Main.mLibrary.getGestureEntries().contains("2[C]" + KIM));
		// The list row shows the tag followed by the contact's display name.
		assertEquals("[C]Kim", row(next(draw), R.id.Gesture_ListView, 0, R.id.Gesture_Name));

		Intent call = drawn(ZIGZAG);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number comes from the provider's phone query for contact 7.
		assertEquals("tel:0101234567", call.getDataString());
	}

	@Test
	public void contactOptionsViewOrMessageAndAGoneContactIsReported() {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		// [I] views the contact itself and toasts its name; [M] writes an SMS to its number.
		Intent view = drawnAs("2[I]" + KIM);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(KIM, view.getDataString());
		assertEquals("Kim", ShadowToast.getTextOfLatestToast());

		Intent message = drawnAs("2[M]" + KIM);
		assertEquals(Intent.ACTION_SENDTO, message.getAction());
		assertEquals("sms:0101234567", message.getDataString());

		// Contact 8 is unknown to the provider, so nothing starts and a toast asks the user to
		// check it.
		assertNull(drawnAs("2[C]content://com.android.contacts/contacts/lookup/lee/8"));
		assertEquals("Please check this contact", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void functionGestureIsSavedAndTogglesTheFunction() {
		Activity functions = next(addGesture(3));
		// Item 1 of the function list is silent mode, saved under the entry name 3Silent.
		assertEquals("Silent mode", ((ListView) functions.findViewById(R.id.Functoin_List_ListView)).getAdapter().getItem(1));
		((ListView) functions.findViewById(R.id.Functoin_List_ListView)).performItemClick(null, 1, 1);
		save(next(functions), ZIGZAG);
		assertTrue(My_Gesture_Main.mLibrary.getGestureEntries().contains("3Silent"));

		AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
		// The first replay turns silent mode on, and the second turns it back to normal ringing.
		drawn(ZIGZAG);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals("Silent Mode On", ShadowToast.getTextOfLatestToast());
		drawn(ZIGZAG);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void eachFunctionGestureDoesItsFunction() throws Exception {
		// Each entry is written with drawnAs and replayed once; the names are used exactly as the
		// app spells them.
		assertTrue(drawnAs("3Home").hasCategory(Intent.CATEGORY_HOME));

		drawnAs("3Vibratoin");
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) app.getSystemService(AudioManager.class)).getRingerMode());

		WifiManager wifi = (WifiManager) app.getSystemService(WifiManager.class);
		// WiFi and Bluetooth are toggled, so each check compares with the state before the
		// gesture.
		boolean wifiWasOn = wifi.isWifiEnabled();
		drawnAs("3WiFi");
		assertEquals(!wifiWasOn, wifi.isWifiEnabled());

		boolean bluetoothWasOn = android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled();
		drawnAs("3Bluetooth");
		assertEquals(!bluetoothWasOn, android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled());

		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, drawnAs("3GPS").getAction());

		// Rotation is set off first so the replay has a known state to flip.
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		drawnAs("3Rotate");
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
	}

	@Test
	public void shortcutGestureIsSavedAndRunsTheShortcut() {
		ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.DirectDial");
		// Adds one activity answering ACTION_CREATE_SHORTCUT, which becomes row 0 of
		// Shortcut_List.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
		Activity shortcuts = next(addGesture(4));
		((ListView) shortcuts.findViewById(R.id.Application_ListView)).performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult ask = shadowOf(shortcuts).getNextStartedActivityForResult();
		assertEquals(dialer, ask.intent.getComponent());
		assertEquals(Intent.ACTION_CREATE_SHORTCUT, ask.intent.getAction());

		// A canceled answer keeps the shortcut screen open; the OK answer that follows carries the
		// shortcut intent and its label.
		shadowOf(shortcuts).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
		assertFalse(shortcuts.isFinishing());
		Intent kim = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0101234567"));
		shadowOf(shortcuts).receiveResult(ask.intent, Activity.RESULT_OK,
				new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, kim).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Dial Kim"));
		Activity draw = next(shortcuts);
		save(draw, ZIGZAG);
		// The list row shows the shortcut's label.
		assertEquals("Dial Kim", row(next(draw), R.id.Gesture_ListView, 0, R.id.Gesture_Name));

		Intent run = drawn(ZIGZAG);
		assertEquals(Intent.ACTION_DIAL, run.getAction());
		// Replaying starts the intent the shortcut carried.
		assertEquals("tel:0101234567", run.getDataString());
	}

	@Test
	public void unsavedDrawingsUnknownGesturesAndRemovedAppsDoNothing() {
		Activity draw = next(addGesture(0));
		// Save without a stroke is refused and the screen stays open.
		draw.findViewById(R.id.Save_G_Button).performClick();
		assertEquals("Check option or draw gesture properly", ShadowToast.getTextOfLatestToast());
		assertFalse(draw.isFinishing());

		// The circle matches no saved gesture, so nothing starts.
		assertNull(drawn(CIRCLE));

		// An application entry whose package is not installed starts nothing and asks the user to
		// check the application.
		assertNull(drawnAs("1com.example.removed"));
		assertEquals("Please check this application", ShadowToast.getTextOfLatestToast());
	}
}
