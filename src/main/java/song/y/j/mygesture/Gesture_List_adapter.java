/*
 * Binds the Gesture_List_data list to gesture list rows. Each row shows a gesture bitmap, its
 * display name without the leading category digit and a delete button. The button removes the
 * entry from the shared My_Gesture_Main.mLibrary, saves the library and reopens Gestures_List so
 * the list is rebuilt.
 */
package song.y.j.mygesture;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Gesture_List_adapter extends BaseAdapter{

	private ArrayList<Gesture_List_data> arrData;
	private LayoutInflater inflater;
	private Context c;  

	public Gesture_List_adapter (Context c, ArrayList<Gesture_List_data> arrData)
	{
		this.c = c;
		this.arrData = arrData;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //메인 액티비티의 xml을 담고있는 레이아웃 인플라보다.
	}

	@Override
	public int getCount() 
	{
		return arrData.size(); //count는 리스트의 사이즈와 동일
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the stored gesture name string, not the Gesture_List_data object.
		return arrData.get(position).getGesture_Name(); //리스트의 내용 리턴
	}

	@Override
	public long getItemId(int position) 
	{
		return position; //인덱스 리턴
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// Recycled rows are reused, so the image, text and delete listener are all reset for the
		// current position.
		if(convertView == null)
			convertView = inflater.inflate(R.layout.gesturelistlayout, parent,false);

		ImageView image = (ImageView) convertView.findViewById(R.id.Gesture_Image);
		image.setImageBitmap(arrData.get(position).getImage());

		TextView name = (TextView) convertView.findViewById(R.id.Gesture_Name);		
		// substring(1) drops the category digit, so "1Camera" shows as "Camera".
		name.setText(arrData.get(position).getPresent_Name().substring(1));

		Button deleteBtn = (Button) convertView.findViewById(R.id.Delete_gesture_Bt);
		deleteBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// Removal uses the raw stored name, not the display name. save() writes the
				// library before Gestures_List is relaunched with FLAG_ACTIVITY_CLEAR_TOP.
				My_Gesture_Main.mLibrary.removeEntry(arrData.get(position).getGesture_Name());
				My_Gesture_Main.mLibrary.save();
				Intent i = new Intent(c, Gestures_List.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				c.startActivity(i); 
				Toast.makeText(c, "Deleted!", Toast.LENGTH_SHORT).show();
			}
		});

		return convertView;
	}
}
