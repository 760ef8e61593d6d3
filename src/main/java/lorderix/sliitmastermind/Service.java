/*
 * Displays the activity_service layout once Android creates this activity; it keeps no state.
 */
package lorderix.sliitmastermind;

import android.app.Activity;
import android.os.Bundle;

public class Service extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
	}
}
