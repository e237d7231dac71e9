/*
 * Offers a fixed list of device functions as gesture targets. A click stores a fixed key for that
 * function in My_Gesture_Main.G_Name_String and opens Create_Gesture_Draw, which ends the saved
 * gesture name with that key.
 */
package song.y.j.mygesture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class Function_List extends Activity implements AdapterView.OnItemClickListener{

	ListView list;
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Keys are fixed strings, independent of the localized labels shown, and the position
    	// mapping must follow the order in which onCreate fills s1; for example, position 2 is
    	// labelled by Function_List_Vibratoin and stores Vibratoin.
    	if(position == 0){
			My_Gesture_Main.G_Name_String = "Home"; 
    	}else if(position ==1){
    		My_Gesture_Main.G_Name_String = "Silent";
    	}else if(position ==2){
    		My_Gesture_Main.G_Name_String = "Vibratoin";
    	}else if(position ==3){
    		My_Gesture_Main.G_Name_String = "WiFi";
    	}else if(position ==4){
    		My_Gesture_Main.G_Name_String = "Bluetooth";
    	}else if(position ==5){
    		My_Gesture_Main.G_Name_String = "GPS";
    	}else if(position ==6){
    		My_Gesture_Main.G_Name_String = "Rotate";
    	}
		
		Intent i = new Intent();
		i.setClass(this, Create_Gesture_Draw.class);
		startActivity(i);
		
		// finish removes this list from the back stack, so going back from the drawing screen
		// skips past it.
		this.finish();
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.functionlist);
		 
	     ArrayList<String> s1 = new ArrayList<String>();
	     
	     s1.add(getResources().getString(R.string.Function_List_Home));
	     s1.add(getResources().getString(R.string.Function_List_Silent));
	     s1.add(getResources().getString(R.string.Function_List_Vibratoin));
	     s1.add(getResources().getString(R.string.Function_List_WiFi));
	     s1.add(getResources().getString(R.string.Function_List_Bluetooth));
	     s1.add(getResources().getString(R.string.Function_List_GPS));
	     s1.add(getResources().getString(R.string.Function_List_AutoRota));
	     
	     
	     // Each of the seven labels maps by position to one key in onItemClick, so adding or
	     // reordering entries here requires the same change there.
	     ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, s1);
	     list = (ListView)findViewById(R.id.Functoin_List_ListView);
	     list.setAdapter(Adapter);
	     list.setOnItemClickListener(this);
	}

}
