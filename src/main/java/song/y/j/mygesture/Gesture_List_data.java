/*
 * Holds, without setters, a gesture's bitmap together with its stored library name and the display
 * name shown in the list.
 */
package song.y.j.mygesture;

import android.graphics.Bitmap;

public class Gesture_List_data 
{
	private Bitmap image;
	private String gesture_name;
	private String present_name;

	public Gesture_List_data(Bitmap image, String gesture_name, String present_name)
	{
		this.image = image;
		this.gesture_name = gesture_name;
		this.present_name = present_name;
	}
	public Bitmap getImage()
	{
		return image;
	}
	public String getGesture_Name()
	{
		return gesture_name;
	}
	public String getPresent_Name()
	{
		return present_name;
	}
}
