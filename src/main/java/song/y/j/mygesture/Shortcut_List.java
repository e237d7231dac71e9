/*
 * Lets the user pick an installed activity that answers ACTION_CREATE_SHORTCUT, asks it for a
 * shortcut, and hands the result to the gesture drawing screen. onCreate builds the list,
 * onItemClick sends the request with code 4, and onActivityResult stores the returned shortcut in
 * My_Gesture_Main.G_Name_String, opens Create_Gesture_Draw and closes itself.
 */
package song.y.j.mygesture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Shortcut_List extends Activity implements AdapterView.OnItemClickListener{
	/**
	 * Filled from the same query result and in the same order as shortcut_arrData, so a row
	 * position indexes both lists.
	 */
	List<ResolveInfo> shortcutList;
	ArrayList<App_List_data> shortcut_arrData;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 선택한 앱에 바로가기를 요청
		ActivityInfo ai = shortcutList.get(position).activityInfo;
		Intent i = new Intent(Intent.ACTION_CREATE_SHORTCUT);
		i.setComponent(new ComponentName(ai.packageName, ai.name));
		startActivityForResult(i, 4);
	}

	@Override
	public void onActivityResult (int reqCode , int resultCode , Intent data)
	{
		super.onActivityResult(reqCode, resultCode, data);
		// Canceled answers, which may carry no data, leave this screen open so another row can be
		// tried.
		if( reqCode == 4 && resultCode == Activity.RESULT_OK)
		{
			Intent shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			// The shortcut intent is flattened to a URI string, then the separator and the label
			// are appended, e.g. a dial intent labelled Dial X becomes its URI followed by
			// {[SName}]Dial X.
			My_Gesture_Main.G_Name_String = shortcut.toUri(0)+"{[SName}]"+data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
			Intent i = new Intent();
			i.setClass(this, Create_Gesture_Draw.class);
			startActivity(i);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applicationlist);

		// 바로가기를 만들 수 있는 앱 목록
		PackageManager pm = getPackageManager();
		shortcutList = pm.queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0);
		shortcut_arrData = new ArrayList<App_List_data>();
		for (ResolveInfo ri : shortcutList) {
			shortcut_arrData.add(new App_List_data(ri.loadIcon(pm), ri.loadLabel(pm).toString(), ri.activityInfo.packageName));
		}

		ListView list = (ListView)findViewById(R.id.Application_ListView);
		list.setAdapter(new App_List_adapter(this, shortcut_arrData));
		list.setOnItemClickListener(this);
	}
}
