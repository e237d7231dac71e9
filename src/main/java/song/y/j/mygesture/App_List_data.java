/*
 * Holds one launchable app for Application_List, with no setters: its icon, its label and the
 * package name that a selection passes on.
 */
package song.y.j.mygesture;

import android.graphics.drawable.Drawable;

public class App_List_data {
	private String name;
	private String package_name;

	private Drawable icon_image;
	
	
	public App_List_data(Drawable icon, String name, String packagename) {
		icon_image = icon;
		this.name =name;
		this.package_name = packagename;
	}

	public Drawable getImage() {
		return icon_image;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getPackageName() {
		return this.package_name;
	}
}
