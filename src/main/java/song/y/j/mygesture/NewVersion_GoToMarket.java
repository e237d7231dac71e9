/*
 * Screen shown when a newer app version exists: it stops the AlwaysOnTop service as it opens and
 * offers a button that opens the app's store page through a market URI and closes the screen.
 */
package song.y.j.mygesture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class NewVersion_GoToMarket extends Activity implements View.OnClickListener {
	
	Button GoMarket;
	
	@Override
	public void onClick(View view) {
		if(view == GoMarket) {
			Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=song.y.j.mygesture"));
			startActivity(market);
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newversionavailable);

		// The service is stopped as soon as this screen appears, whether or not the button is
		// pressed.
		stopService(new Intent(NewVersion_GoToMarket.this, AlwaysOnTop.class));

		// initialize objects
		GoMarket = (Button)findViewById(R.id.NewVersion_Button);
		GoMarket.setOnClickListener(this);
	}
}
