/*
 * Creates and migrates the single-row option table that holds the app's settings. onCreate builds
 * the table and inserts one default row, which becomes _id 1, the row that the UPDATE statements
 * in other classes target. onUpgrade adds the columns an older schema lacks.
 */
package song.y.j.mygesture;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {

	public Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters, because AutoStartReceiver reads AutoStart by position, at index
		// 14.
		db.execSQL("CREATE TABLE option (_id INTEGER PRIMARY KEY AUTOINCREMENT, VersionCheck STRING NOT NULL, "
				+"IconImageURI STRING NOT NULL, " +
						"IsRate INTEGER NOT NULL, " +
						"SDCreate INTEGER NOT NULL, " +
						"EnDisable INTEGER NOT NULL, " +
						"IconMode INTEGER NOT NULL, " +
						"SizeX INTEGER NOT NULL, " +
						"SizeY INTEGER NOT NULL, " +
						"IconTransp INTEGER NOT NULL, " +
						"Language INTEGER NOT NULL, "+
						"DelayOffset INTEGER NOT NULL, " +
						"PosX INTEGER NOT NULL, " +
						"PosY INTEGER NOT NULL, " +
						"AutoStart INTEGER NOT NULL, " +
						"TerminateApp INTEGER NOT NULL, " +
						"FixIconLoc INTEGER NOT NULL)" );

		// IconImageURI DEFAULT makes AlwaysOnTop use the built-in button image; sizes start at
		// 100, transparency at 255 and the delay at 0, with AutoStart and TerminateApp on and the
		// icon movable. VersionCheck records My_Gesture_Main.App_Version_Name at creation.
		db.execSQL("INSERT INTO option (VersionCheck, IconImageURI, IsRate, SDCreate, EnDisable, IconMode, SizeX, SizeY, IconTransp, Language, DelayOffset, PosX, PosY, AutoStart, TerminateApp, FixIconLoc) VALUES " +
				"('"+My_Gesture_Main.App_Version_Name+"','DEFAULT','0','0','0','0','100','100','255','0','0','0','0','1','1','0')");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Each branch adds exactly the columns that version lacks, in onCreate's order; from 8,
		// for instance, it adds AutoStart, TerminateApp and FixIconLoc. An upgraded DelayOffset
		// defaults to 500, while a fresh table starts at 0, and an oldVersion above 10 changes
		// nothing.
		if(oldVersion <=6){
			db.execSQL("ALTER TABLE option ADD COLUMN DelayOffset INTEGER NOT NULL DEFAULT '500'");
			db.execSQL("ALTER TABLE option ADD COLUMN PosX INTEGER NOT NULL DEFAULT '0'");
			db.execSQL("ALTER TABLE option ADD COLUMN PosY INTEGER NOT NULL DEFAULT '0'");
			db.execSQL("ALTER TABLE option ADD COLUMN AutoStart INTEGER NOT NULL DEFAULT '1'");
			db.execSQL("ALTER TABLE option ADD COLUMN TerminateApp INTEGER NOT NULL DEFAULT '1'");
			db.execSQL("ALTER TABLE option ADD COLUMN FixIconLoc INTEGER NOT NULL DEFAULT '0'");
		}else if(oldVersion == 7){
			db.execSQL("ALTER TABLE option ADD COLUMN PosX INTEGER NOT NULL DEFAULT '0'");
			db.execSQL("ALTER TABLE option ADD COLUMN PosY INTEGER NOT NULL DEFAULT '0'");
			db.execSQL("ALTER TABLE option ADD COLUMN AutoStart INTEGER NOT NULL DEFAULT '1'");
			db.execSQL("ALTER TABLE option ADD COLUMN TerminateApp INTEGER NOT NULL DEFAULT '1'");
			db.execSQL("ALTER TABLE option ADD COLUMN FixIconLoc INTEGER NOT NULL DEFAULT '0'");
		}else if(oldVersion == 8){
			db.execSQL("ALTER TABLE option ADD COLUMN AutoStart INTEGER NOT NULL DEFAULT '1'");
			db.execSQL("ALTER TABLE option ADD COLUMN TerminateApp INTEGER NOT NULL DEFAULT '1'");
			db.execSQL("ALTER TABLE option ADD COLUMN FixIconLoc INTEGER NOT NULL DEFAULT '0'");
		}else if(oldVersion == 9){
			db.execSQL("ALTER TABLE option ADD COLUMN TerminateApp INTEGER NOT NULL DEFAULT '1'");
			db.execSQL("ALTER TABLE option ADD COLUMN FixIconLoc INTEGER NOT NULL DEFAULT '0'");
		}else if(oldVersion == 10){
			db.execSQL("ALTER TABLE option ADD COLUMN FixIconLoc INTEGER NOT NULL DEFAULT '0'");
		}
	}

	
}
