/*
 * Fetches the market page on its own thread and cuts the published version out of it. When that
 * version is newer than the one passed in, it is written to the VersionCheck column of the option
 * row with _id 1.
 */
package song.y.j.mygesture;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class VersionCheck extends Thread {
	// market page of this app (runs and tests point it at this machine)
	public static String Market_URL = "https://play.google.com/store/apps/details?id=song.y.j.mygesture";

	Context context;
	String version;

	public VersionCheck(Context context, String version) {
		this.context = context;
		this.version = version;
	}

	@Override
	public void run() {
		try {
			// read the market page and find the latest version (softwareVersion">X.X<)
			BufferedReader in = new BufferedReader(new InputStreamReader(new URL(Market_URL).openStream(), "UTF-8"));
			StringBuilder page = new StringBuilder();
			String line;
			try {
				while ((line = in.readLine()) != null) {
					page.append(line);
				}
			} finally {
				in.close();
			}

			// 17 is the length of the marker text, so start lands just after it; the version runs
			// to the next '<', e.g. softwareVersion">2.5< gives 2.5.
			int start = page.indexOf("softwareVersion\">") + 17;
			String latest = page.substring(start, page.indexOf("<", start)).trim();

			// Versions compare as floats, so 2.5 beats 2.1; an equal or older market version
			// writes nothing.
			if (Float.parseFloat(latest) > Float.parseFloat(version)) {
				Database mHelper = new Database(context, "MyGestureDB.db", null, 11);
				SQLiteDatabase db = mHelper.getWritableDatabase();
				try {
					db.execSQL("UPDATE option SET VersionCheck = '" + latest + "' WHERE _id = '1'");
				} finally {
					mHelper.close();
				}
			}
		} catch (Exception e) {
		}
	}
}
