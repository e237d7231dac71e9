/*
 * On boot, reads the AutoStart setting from the option table and, if it is 1, flags the start as
 * boot-triggered and opens My_Gesture_Main.
 */
package song.y.j.mygesture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AutoStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Database mHelper = new Database(context, "MyGestureDB.db", null, 11);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM option", null);
		cursor.moveToFirst();

		// In the column order that Database.onCreate creates, index 14 is AutoStart.
		int DB_AutoStart = cursor.getInt(14);

		cursor.close();
		mHelper.close();
		
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			if(DB_AutoStart == 1){
				My_Gesture_Main.boot_flag = 1;
				Intent startupIntent = new Intent(context, My_Gesture_Main.class);
				// A receiver has no activity context, so NEW_TASK is required to start an
				// activity.
				startupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startupIntent);
			}
		}
	}

}
