/*
 * Collects a name and a message and hands them to an SMS app through an intent, or closes without
 * sending.
 */
package lorderix.sliitmastermind;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

public class Feedback extends Activity {

	private EditText name, text;
	private Button sms, later;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initializeUI();
		initializeActions();
	}

	private void initializeUI() {
		name = (EditText) findViewById(R.id.feedName);
		text = (EditText) findViewById(R.id.feedText);
		sms = (Button) findViewById(R.id.feedsms);
		later = (Button) findViewById(R.id.feedlater);
	}

	private void initializeActions() {
		sms.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				// The body is built as "name: text". The smsto: URI carries no number, so no
				// recipient is filled in.
				i.putExtra("sms_body", name.getText() + ": " + text.getText());
				startActivity(i);
				// finishAffinity closes this activity and the ones below it in the same task right
				// after the intent is handed over.
				finishAffinity();
			}
		});

		later.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finishAffinity();
			}
		});
	}
}
