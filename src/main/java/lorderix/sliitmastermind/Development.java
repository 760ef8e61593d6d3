/*
 * Activity that only inflates the activity_development layout and has no other logic.
 */
package lorderix.sliitmastermind;

import android.app.Activity;
import android.os.Bundle;

public class Development extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_development);
	}
}
