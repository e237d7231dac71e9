/*
 * Launches the app's launcher activity under Robolectric inside a JUnit test, keeping the device
 * database and gesture library in target/device between runs. Before launch it copies that state
 * in, starts a local HTTP server reporting a chosen version, and points VersionCheck.Market_URL at
 * it. It waits for VersionCheck threads to end, then prints the result. If the activity finished
 * after starting another, it prints the new version text; otherwise, for My_Gesture_Main, it
 * prints each preference and the gesture count. Finally it copies the state back out.
 */
package song.y.j.mygesture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import market.MarketStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts My Gesture in its host here, Robolectric, as a launcher would, and prints what it shows.
 * The phone's database and gesture library are kept in target/device between starts;
 * the market is the stand-in of stubs/ on 127.0.0.1, holding -Dmarket.version (default: the installed version).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		File device = new File("target/device");
		File db = c.getDatabasePath("MyGestureDB.db");
		File library = new File(Environment.getExternalStorageDirectory(), "MyGestureLibrary");
		device.mkdirs();
		db.getParentFile().mkdirs();
		// This seeds the phone from the last run; copy skips a missing source, so the first run
		// starts with no database or library.
		copy(new File(device, db.getName()), db);
		copy(new File(device, library.getName()), library);

		String installed = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		// Port 0 lets the OS choose a free port, and the next line reads the real port back. The
		// market version defaults to the installed one, so by default both versions match.
		HttpServer market = MarketStandIn.start(0, System.getProperty("market.version", installed));
		// The URL is set before the activity is built, so any VersionCheck started during setup
		// contacts this server.
		VersionCheck.Market_URL = "http://127.0.0.1:" + market.getAddress().getPort() + "/store/apps/details?id=song.y.j.mygesture";

		Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		Activity a = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// This joins every VersionCheck thread alive at this moment, so a toast or started
		// activity it causes exists before being read below.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof VersionCheck) t.join();
		}
		market.stop(0);

		System.out.println("== " + a.getTitle() + " " + installed + " ==");
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(a).getNextStartedActivity();
		// An activity that finished after starting another is taken as the redirect path. The
		// started activity is built so its NewVersion_TextView can be printed.
		if (a.isFinishing() && next != null) {
			Activity n = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			System.out.println("opened " + n.getLocalClassName() + ": " + ((TextView) n.findViewById(R.id.NewVersion_TextView)).getText());
		} else if (a instanceof My_Gesture_Main) {
			PreferenceScreen screen = ((My_Gesture_Main) a).getPreferenceScreen();
			for (int i = 0; i < screen.getPreferenceCount(); i++) {
				Preference p = screen.getPreference(i);
				// A checked CheckBoxPreference titled "Use" prints as "[x] Use". Non-checkbox
				// entries get four spaces so the titles line up.
				String box = p instanceof CheckBoxPreference ? (((CheckBoxPreference) p).isChecked() ? "[x] " : "[ ] ") : "    ";
				System.out.println(box + p.getTitle() + (p.getSummary() != null ? " - " + p.getSummary() : ""));
			}
			System.out.println("gestures saved: " + My_Gesture_Main.mLibrary.getGestureEntries().size());
		}
		// This saves state for the next run, and runs only if nothing above threw.
		copy(db, new File(device, db.getName()));
		copy(library, new File(device, library.getName()));
	}

	static void copy(File from, File to) throws Exception {
		// REPLACE_EXISTING overwrites any older copy at the target.
		if (from.exists()) Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
