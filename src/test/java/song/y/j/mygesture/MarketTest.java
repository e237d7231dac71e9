/*
 * Covers the two market prompts: the notice shown when the market page reports a newer version,
 * and the rate dialog that the drawing screen shows every three days until the user rates. Market
 * pages come from a small local HTTP server. Time passing is simulated by rewinding timestamps the
 * app keeps in shared preferences.
 */
package song.y.j.mygesture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import market.MarketStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MarketTest extends AppTest {
	static final String MARKET_PAGE = "market://details?id=song.y.j.mygesture";

	/** a day has passed, the market holds this version, and the app is started again */
	void startWithMarketAt(String version) throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer market = MarketStandIn.start(0, version);
		// A last update time of 0 lets the relaunch treat the daily check as due.
		main.getPreferences(0).edit().putLong("lastUpdateTime", 0).commit();
		VersionCheck.Market_URL = "http://127.0.0.1:" + market.getAddress().getPort() + "/store/apps/details?id=song.y.j.mygesture";
		launch();
		// The check runs on its own thread; joining every live VersionCheck makes its database
		// write finish before the server stops and the asserts read it.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof VersionCheck) t.join();
		}
		market.stop(0);
	}

	@Test
	public void newerVersionOnTheMarketShowsTheNoticeOnTheNextStart() throws Exception {
		startWithMarketAt("2.1");
		// 2.1 equals the stored version, so nothing is written and the next start goes on
		// normally.
		assertEquals("2.1", option("VersionCheck"));
		launch();
		assertFalse(main.isFinishing());

		startWithMarketAt("2.5");
		assertEquals("2.5", option("VersionCheck"));
		launch();
		// With 2.5 stored, the next start finishes the settings screen and opens the notice, whose
		// button opens the market page.
		assertTrue(main.isFinishing());
		Activity notice = next(main);
		notice.findViewById(R.id.NewVersion_Button).performClick();
		assertEquals(MARKET_PAGE, shadowOf(notice).getNextStartedActivity().getDataString());
	}

	@Test
	public void ratePromptEveryThreeDaysUntilRated() {
		open(new Intent(app, GestureTest.class));
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.Rate_Later_Button).performClick();
		assertFalse(prompt.isShowing());
		open(new Intent(app, GestureTest.class));
		// Later hides the prompt, and reopening at once shows no new dialog.
		assertSame(prompt, ShadowDialog.getLatestDialog());

		threeDaysPass();
		Activity test = open(new Intent(app, GestureTest.class));
		Dialog again = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.Rate_GoMarket_Button).performClick();
		assertEquals("1", option("IsRate"));
		assertEquals(MARKET_PAGE, shadowOf(test).getNextStartedActivity().getDataString());

		threeDaysPass();
		open(new Intent(app, GestureTest.class));
		// Once the user has rated, three more days bring no new prompt.
		assertSame(again, ShadowDialog.getLatestDialog());
	}

	void threeDaysPass() {
		// 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; one more millisecond puts the last prompt
		// strictly more than three days back.
		app.getSharedPreferences("GestureTest", 0).edit().putLong("lastDialogTime", System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L - 1).commit();
	}
}
