/*
 * Covers the settings screen: the state a first start creates, the upgrade of an older database,
 * and each setting's effect on the option table and on the running icon service. Most tests click
 * a preference, answer its dialog, then read the column back with option. Settings that change the
 * icon's look expect AlwaysOnTop to be stopped and started again.
 */
package song.y.j.mygesture;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.gesture.GestureOverlayView;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

	boolean checked(String key) {
		return ((CheckBoxPreference) main.findPreference(key)).isChecked();
	}

	String nextService() {
		return shadowOf(app).getNextStartedService().getComponent().getClassName();
	}

	/**
	 * One stop followed by one start of AlwaysOnTop, both taken off their queues, means the change
	 * restarted the icon.
	 */
	void assertIconRestarted() {
		assertEquals(AlwaysOnTop.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(AlwaysOnTop.class.getName(), nextService());
	}

	@Test
	public void startCreatesTheSettingsAndShowsTheirStoredState() {
		assertEquals("2.1", option("VersionCheck"));
		assertEquals("1", option("SDCreate"));
		// The first start copies the gesture library file to external storage, 6 bytes long.
		assertEquals(6, new File(Environment.getExternalStorageDirectory(), "MyGestureLibrary").length());
		assertTrue(My_Gesture_Main.mLibrary.getGestureEntries().isEmpty());
		assertFalse(checked("Main_LV_1_EnableDisable"));
		assertTrue(checked("Main_LV_2_AutoStart"));
		assertTrue(checked("Main_LV_2_Terminate_App"));
		assertFalse(checked("Main_LV_2_FixIconLoc"));
		assertEquals("Top-most icon", main.findPreference("IconMode_List_Pref").getSummary());

		// Writes the columns behind the settings directly, then relaunches to check that the
		// screen reads them; icon mode 3 shows as Both.
		My_Gesture_Main.mHelper.getWritableDatabase().execSQL("UPDATE option SET AutoStart = '0', FixIconLoc = '1', IconMode = '3'");
		launch();
		assertFalse(checked("Main_LV_2_AutoStart"));
		assertTrue(checked("Main_LV_2_FixIconLoc"));
		assertEquals("Both", main.findPreference("IconMode_List_Pref").getSummary());
		assertFalse(main.isFinishing());
	}

	@Test
	public void olderDatabaseIsUpgradedAndDeletedLibraryClosesTheApp() {
		app.deleteDatabase("MyGestureDB.db");
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("MyGestureDB.db"), null);
		// A version 6 table with none of the later columns, such as DelayOffset, TerminateApp or
		// FixIconLoc, and an icon mode of 2.
		old.execSQL("CREATE TABLE option (_id INTEGER PRIMARY KEY AUTOINCREMENT, VersionCheck STRING, IconImageURI STRING, IsRate INTEGER, SDCreate INTEGER, "
				+ "EnDisable INTEGER, IconMode INTEGER, SizeX INTEGER, SizeY INTEGER, IconTransp INTEGER, Language INTEGER)");
		old.execSQL("INSERT INTO option VALUES (1, '2.1', 'DEFAULT', 1, 1, 0, 2, 80, 80, 200, 0)");
		old.setVersion(6);
		old.close();
		// The launch upgrades the table: the new columns get delay 500, terminate 1 and fixed
		// location 0, while the old icon mode 2 is kept and shows as Search key.
		launch();
		assertEquals(500, My_Gesture_Main.DB_DelayOffset);
		assertEquals(1, My_Gesture_Main.DB_TerminateApp);
		assertEquals("0", option("FixIconLoc"));
		assertEquals("Search key", main.findPreference("IconMode_List_Pref").getSummary());

		// With the database in place but the library file gone, the start refuses to go on.
		new File(Environment.getExternalStorageDirectory(), "MyGestureLibrary").delete();
		launch();
		assertEquals("You deleted gesture file. Please reinstall My Gesture", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());

		// a first start whose copy of the library fails copies it again on the next start
		app.deleteDatabase("MyGestureDB.db");
		File library = new File(Environment.getExternalStorageDirectory(), "MyGestureLibrary");
		// A directory at the library's path makes the copy fail, so SDCreate stays 0.
		library.mkdir();
		launch();
		assertEquals("0", option("SDCreate"));
		library.delete();
		launch();
		assertEquals("1", option("SDCreate"));
		assertEquals(6, library.length());
		assertFalse(main.isFinishing());
	}

	@Test
	public void enableStartsTheIconAndDisableStopsIt() {
		// Each click flips EnDisable and starts or stops AlwaysOnTop to match.
		click("Main_LV_1_EnableDisable");
		assertEquals(AlwaysOnTop.class.getName(), nextService());
		assertEquals("1", option("EnDisable"));
		assertTrue(checked("Main_LV_1_EnableDisable"));

		click("Main_LV_1_EnableDisable");
		assertEquals(AlwaysOnTop.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("0", option("EnDisable"));
	}

	@Test
	public void iconModeIsShownStoredAndRestartsTheIcon() {
		click("Main_LV_1_EnableDisable");
		// Takes the start caused by enabling, so the restart check sees only the mode change.
		nextService();
		click("IconMode_List_Pref");
		// Item 1 is the status bar mode, stored as IconMode 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals("Status bar", main.findPreference("IconMode_List_Pref").getSummary());
		assertEquals("1", option("IconMode"));
		assertIconRestarted();

		// A service built in status bar mode hides its floating view and posts a foreground
		// notification with the app icon.
		AlwaysOnTop icon = Robolectric.buildService(AlwaysOnTop.class).create().get();
		assertEquals(View.GONE, icon.mView.getVisibility());
		Notification note = shadowOf(icon).getLastForegroundNotification();
		assertEquals(R.drawable.icon, note.icon);
		// search key mode: the search key opens the drawing screen
		assertEquals(GestureTest.class.getName(), app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_SEARCH_LONG_PRESS), 0).activityInfo.name);
	}

	@Test
	public void autoStartIsStoredAndBootStartsTheIcon() {
		// AutoStart is on by default, so the first click turns it off and boot then starts
		// nothing.
		click("Main_LV_2_AutoStart");
		assertEquals("0", option("AutoStart"));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		click("Main_LV_2_AutoStart");
		assertEquals("1", option("AutoStart"));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// With AutoStart on, boot starts an activity that starts AlwaysOnTop and finishes itself.
		Activity booted = open(shadowOf(app).getNextStartedActivity());
		assertEquals(AlwaysOnTop.class.getName(), nextService());
		assertTrue(booted.isFinishing());
	}

	@Test
	public void iconSizeAndTransparencyAreStored() {
		click("Main_LV_1_EnableDisable");
		// Takes the start caused by enabling, as above.
		nextService();
		click("Main_LV_3_IconSizeAndTrans");
		Dialog d = ShadowDialog.getLatestDialog();
		((SeekBar) d.findViewById(R.id.IconSize_Dialog_Seekbar)).setProgress(150);
		((SeekBar) d.findViewById(R.id.IconTransp_Dialog_Seekbar)).setProgress(90);
		// One size seekbar sets both width and height, so 150 is stored as SizeX and as SizeY.
		d.findViewById(R.id.IconSize_Dialog_SaveButton).performClick();
		assertEquals("150", option("SizeX"));
		assertEquals("150", option("SizeY"));
		assertEquals("90", option("IconTransp"));
		assertFalse(d.isShowing());
		assertIconRestarted();
	}

	@Test
	public void iconImageIsPickedOrDefault() {
		click("Main_LV_3_IconImage");
		// Item 1 picks an image of the user's own and first shows a warning screen; item 0 goes
		// back to the default icon.
		choose(1);
		IconImage_Warning warning = (IconImage_Warning) next(main);
		warning.findViewById(R.id.Warning_IconImage_Button).performClick();
		Intent pick = shadowOf(warning).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image's content URI is stored as it is, and the warning screen closes.
		shadowOf(warning).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("content://media/external/images/media/7", option("IconImageURI"));
		assertTrue(warning.isFinishing());

		click("Main_LV_3_IconImage");
		choose(0);
		assertEquals("DEFAULT", option("IconImageURI"));
	}

	@Test
	public void gestureDelayIsStoredAndUsedByBothDrawingScreens() {
		click("Main_LV_3_GesturesDelay");
		Dialog d = ShadowDialog.getLatestDialog();
		((SeekBar) d.findViewById(R.id.DelayOffset_Dialog_Seekbar)).setProgress(750);
		// The delay is shown in seconds with three decimals, so 750 ms reads 0.750Sec.
		assertEquals("Delay : 0.750Sec", ((TextView) d.findViewById(R.id.DelayOffset_Dialog_TextView)).getText().toString());
		d.findViewById(R.id.DelayOffset_Dialog_SaveButton).performClick();
		assertEquals("750", option("DelayOffset"));

		Activity test = open(new Intent(app, GestureTest.class));
		// Both the test screen and the create screen use the stored delay as their overlay's fade
		// offset.
		assertEquals(750, ((GestureOverlayView) test.findViewById(R.id.testGView)).getFadeOffset());
		Activity draw = open(new Intent(app, Create_Gesture_Draw.class));
		assertEquals(750, ((GestureOverlayView) draw.findViewById(R.id.gestureOverlayView1)).getFadeOffset());
	}

	@Test
	public void koreanIsStoredAndTheSettingsReopenInKorean() {
		click("Main_LV_3_Language");
		// Item 1 is Korean; choosing it stores Language 1, closes the settings and reopens them.
		choose(1);
		assertEquals("1", option("Language"));
		assertTrue(main.isFinishing());
		My_Gesture_Main reopened = (My_Gesture_Main) next(main);
		// The reopened screen's titles are in Korean.
		assertEquals("언어", reopened.findPreference("Main_LV_3_Language").getTitle());
	}
}
