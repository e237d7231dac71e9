/*
 * Lists the device's launcher activities, sorted by label, and lets the user pick one as the
 * target of a new gesture. onCreate queries the package manager, then LoadApp turns each result
 * into an App_List_data, sorts the list and binds it. A click stores the chosen package name in
 * My_Gesture_Main.G_Name_String and hands over to Create_Gesture_Draw.
 */
package song.y.j.mygesture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Application_List extends Activity implements AdapterView.OnItemClickListener{
	List<ResolveInfo> appList;
	public static PackageManager pm;
	public static ArrayList<App_List_data> app_arrData;
	public static App_List_adapter adapter;
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   	 	// The position indexes app_arrData directly because the adapter was built from this same
   	 	// sorted list.
   	 	My_Gesture_Main.G_Name_String = app_arrData.get(position).getPackageName();
    	 
   	 	Intent i = new Intent();
		i.setClass(this, Create_Gesture_Draw.class);
		startActivity(i);
		Toast.makeText(this, app_arrData.get(position).getName(), Toast.LENGTH_SHORT).show();
		this.finish();
    }
    
	void LoadApp(){
		 app_arrData = new ArrayList<App_List_data>();
		 
		 // There is one entry per launcher activity, so a package with two launcher activities
		 // appears twice with the same package name; pm and appList must already be set, as
		 // onCreate does before calling this.
		 for (int i = 0; i < appList.size(); i++) {
			 app_arrData.add(new App_List_data(appList.get(i).loadIcon(pm), appList.get(i).loadLabel(pm).toString(), appList.get(i).activityInfo.applicationInfo.packageName));
		 }
		 
	     Collections.sort(app_arrData, AppList_Comparator);

	     adapter = new App_List_adapter(this, app_arrData);
		 ListView list = (ListView)findViewById(R.id.Application_ListView);
		 list.setAdapter(adapter);
		 list.setOnItemClickListener(this); 
	}
	
	
	/**
	 * Collator compares labels by the default locale's rules rather than by raw character codes,
	 * so case and accents sort as a reader expects.
	 */
	private static final Comparator<App_List_data> AppList_Comparator = new Comparator<App_List_data>() {
	    private final Collator collator = Collator.getInstance();

	    @Override
	    public int compare(App_List_data object1, App_List_data object2) {
	        return collator.compare(object1.getName(), object2.getName());
	    }
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applicationlist);

	     // query to get all app info
	     pm = getPackageManager();
	     Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
	     mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	     appList = pm.queryIntentActivities(mainIntent, 0);
	     
	     LoadApp();
	}
}
