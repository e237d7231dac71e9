/*
 * Shows a list of App_List_data entries as rows of icon and name for an AdapterView, reading the
 * shared list on every call so its current size bounds the valid positions. Rows are inflated from
 * applistlayout only when no recycled view is given.
 */
package song.y.j.mygesture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class App_List_adapter extends BaseAdapter{

	private ArrayList<App_List_data> arrData;
	private LayoutInflater inflater;

	public App_List_adapter (Context c, ArrayList<App_List_data> arrData)
	{
		this.arrData = arrData;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return arrData.size(); //count는 리스트의 사이즈와 동일
	}

	@Override
	public Object getItem(int position)
	{
		// This returns the entry's name String, not the App_List_data object, so callers must cast
		// the result to String.
		return arrData.get(position).getName(); //리스트의 내용 리턴
	}

	@Override
	public long getItemId(int position) 
	{
		return position; //인덱스 리턴
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A recycled view is reused as is, and both the image and the text are set again below, so
		// a reused row keeps nothing from its old entry.
		if(convertView == null)
			convertView = inflater.inflate(R.layout.applistlayout, parent,false);

		ImageView image = (ImageView) convertView.findViewById(R.id.Applist_ImageView);
		image.setImageDrawable(arrData.get(position).getImage());

		TextView name = (TextView) convertView.findViewById(R.id.Applist_TextView);
		name.setText(arrData.get(position).getName());

		return convertView;
	}
}
