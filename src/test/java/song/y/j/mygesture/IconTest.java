/*
 * Checks the floating icon service AlwaysOnTop as the enable setting starts it. A tap and its
 * notification both lead to the drawing screen. A long press stops the service only while the
 * terminate option is on. A drag moves the icon and stores its new position unless the position is
 * fixed.
 */
package song.y.j.mygesture;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the floating icon, as the settings screen starts it */
public class IconTest extends AppTest {

	AlwaysOnTop icon() {
		click("Main_LV_1_EnableDisable");
		// The service is built from the intent that the enable click started, and it is only
		// created, not started.
		return Robolectric.buildService(AlwaysOnTop.class, shadowOf(app).getNextStartedService()).create().get();
	}

	static void touch(View v, int action, float x, float y) {
		// Both event times are 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	String nextActivity() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void iconAndNotificationOpenTheDrawingScreen() {
		AlwaysOnTop icon = icon();
		touch(icon.mView, MotionEvent.ACTION_DOWN, 10, 10);
		touch(icon.mView, MotionEvent.ACTION_UP, 10, 10);
		assertEquals(GestureTest.class.getName(), nextActivity());
		assertEquals(GestureTest.class.getName(),
				shadowOf(shadowOf(icon).getLastForegroundNotification().contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void longPressTerminatesOnlyWhenSet() {
		AlwaysOnTop icon = icon();
		// Terminate is on by default, so this click turns it off.
		click("Main_LV_2_Terminate_App");
		assertEquals("0", option("TerminateApp"));
		icon.mView.performLongClick();
		assertFalse(shadowOf(icon).isStoppedBySelf());

		click("Main_LV_2_Terminate_App");
		assertEquals("1", option("TerminateApp"));
		icon.mView.performLongClick();
		assertTrue(shadowOf(icon).isStoppedBySelf());
		assertEquals("finish My Gesture", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void draggingMovesAndStoresTheIconUnlessFixed() {
		AlwaysOnTop icon = icon();
		touch(icon.mView, MotionEvent.ACTION_DOWN, 10, 10);
		touch(icon.mView, MotionEvent.ACTION_MOVE, 60, 70);
		touch(icon.mView, MotionEvent.ACTION_UP, 60, 70);
		// The drag from (10, 10) to (60, 70) moves the icon by 50 and 60, which are stored as PosX
		// and PosY and applied to the layout's x.
		assertEquals("50", option("PosX"));
		assertEquals("60", option("PosY"));
		assertEquals(50, icon.params.x);

		click("Main_LV_2_FixIconLoc");
		assertEquals("1", option("FixIconLoc"));
		touch(icon.mView, MotionEvent.ACTION_DOWN, 10, 10);
		// With the icon fixed, the drag changes nothing stored and the touch acts as a tap.
		touch(icon.mView, MotionEvent.ACTION_MOVE, 90, 90);
		touch(icon.mView, MotionEvent.ACTION_UP, 90, 90);
		assertEquals("50", option("PosX"));
		assertEquals(GestureTest.class.getName(), nextActivity());
	}
}
