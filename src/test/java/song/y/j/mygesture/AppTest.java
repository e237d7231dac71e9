/*
 * Shared base for the Robolectric tests: before each test the app is opened from its launch intent
 * as main, with the market check aimed at local port 1. Helpers then drive the screens. open
 * builds and fully sets up the activity an intent names, and next follows the activity a screen
 * started. click, choose and draw feed in taps, dialog picks and touch strokes, each running
 * queued main-looper work afterwards, and option reads a stored setting straight from the app's
 * database.
 */
package song.y.j.mygesture;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its launcher entry before each test; helpers drive it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final float[][] ZIGZAG = {{20, 120}, {120, 220}, {220, 120}, {320, 220}};	// below the drawing screen's logo
	static final float[][] CIRCLE = new float[25][];
	static {
		// 25 points on a circle of radius 100 around (200, 200), one every quarter radian, e.g. i
		// = 0 gives (300, 200); the last, at 6 radians, stops just short of closing the loop.
		for (int i = 0; i < 25; i++) CIRCLE[i] = new float[] {200 + 100 * (float) Math.cos(i / 4.0), 200 + 100 * (float) Math.sin(i / 4.0)};
	}

	Application app = RuntimeEnvironment.getApplication();
	My_Gesture_Main main;
	{
		// Runs when JUnit builds the instance for each test, before the @Before launch, so the
		// launch's VersionCheck reads this address and any override a test makes is undone for the
		// next test.
		VersionCheck.Market_URL = "http://127.0.0.1:1/";	// no market on this machine: the check fails quietly
	}

	@Before
	public void launch() {
		main = (My_Gesture_Main) open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	static Activity open(Intent i) {
		try {
			// setup() runs create, start and resume and makes the window visible; the class is
			// loaded from the intent's component name, so the intent must name one.
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Activity next(Activity a) {
		// Robolectric removes the intent it returns, so each call takes the following started
		// activity.
		return open(shadowOf(a).getNextStartedActivity());
	}

	/** taps a setting of the settings screen */
	void click(String key) {
		ListView list = main.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched by identity with the preference object, and every matching row is
			// clicked.
			if (list.getAdapter().getItem(i) == main.findPreference(key)) list.performItemClick(null, i, i);
		}
		idle();
	}

	/** picks an item of the open choice dialog and presses its OK button */
	static void choose(int item) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(item);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void idle() {
		// Advances the main looper's clock by two seconds and runs the tasks due by then, so
		// delayed posts fire.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	static void draw(View v, float[][] points) {
		long t = SystemClock.uptimeMillis();
		int last = points.length - 1;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
		// Moves are 20 ms apart and the up event shares the last move's time, e.g. ZIGZAG gives
		// moves at t+20, t+40 and t+60 and the up at t+60.
		for (int i = 1; i <= last; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * last, MotionEvent.ACTION_UP, points[last][0], points[last][1], 0));
		idle();
	}

	static Gesture gesture(float[][] points) {
		ArrayList<GesturePoint> stroke = new ArrayList<GesturePoint>();
		// Timestamps 0, 20, 40 and so on match the spacing that draw uses.
		for (float[] p : points) stroke.add(new GesturePoint(p[0], p[1], stroke.size() * 20));
		Gesture g = new Gesture();
		g.addStroke(new GestureStroke(stroke));
		return g;
	}

	/** the stored value of a column of the option table */
	String option(String column) {
		// Same file name and version 11 that VersionCheck uses, so this reads the app's own
		// database; the value comes from the first row.
		Database helper = new Database(app, "MyGestureDB.db", null, 11);
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT " + column + " FROM option", null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		helper.close();
		return value;
	}
}
