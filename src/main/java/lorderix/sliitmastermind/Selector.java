/*
 * Home menu activity whose five buttons each check connectivity before leaving it. The answers and
 * questions buttons both open Downloads, passing an integer "type" extra of 1 or 0 with request
 * code 1, while news, jobs and enrollment start their own screens. The options menu mirrors the
 * one in Selection.
 */
package lorderix.sliitmastermind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class Selector extends Activity {

	Button answers, questions, jobs, news, enrollment;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);

		initializeUI();
		initializeActions();
	}

	private void initializeUI() {
		answers = (Button) findViewById(R.id.answers);
		questions = (Button) findViewById(R.id.papers);
		news = (Button) findViewById(R.id.news);
		jobs = (Button) findViewById(R.id.jobs);
		enrollment = (Button) findViewById(R.id.enrollment);

	}

	private void initializeActions() {
		answers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkConnectivity()) {
					Intent i = new Intent(Selector.this, Downloads.class);
					// The extra is 1 here and 0 for the papers button, the only difference between
					// the two handlers.
					i.putExtra("type", 1);
					startActivityForResult(i, 1);
				}
			}
		});

		questions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkConnectivity()) {
					Intent i = new Intent(Selector.this, Downloads.class);
					i.putExtra("type", 0);
					startActivityForResult(i, 1);
				}
			}
		});
		
		news.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkConnectivity()) {
					startActivity(new Intent(Selector.this, News.class));
				}
			}
		});
		
		jobs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkConnectivity()) {
					startActivity(new Intent(Selector.this, Jobs.class));
				}
			}
		});
		
		enrollment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkConnectivity()) {
					startActivity(new Intent(Selector.this, Enrollment.class));
				}
			}
		});

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.selector, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle;
		switch (item.getItemId()) {
		case R.id.action_settings:
			startActivity(new Intent(this, Service.class));
			handle = true;
			break;
		case R.id.app_exit:
			startActivity(new Intent(this, Feedback.class));
			handle = true;
			break;
		case R.id.about_dev:
			startActivity(new Intent(this, Development.class));
			handle = true;
			break;
		default:
			handle = super.onOptionsItemSelected(item);
		}
		return handle;
	}
	
	/**
	 * Returns true only when a Wi-Fi or mobile network exists and an active network is connected;
	 * otherwise it shows a non-cancelable dialog whose OK button opens system settings.
	 */
	private boolean checkConnectivity() {
		boolean enabled = false;
		try{
			 ConnectivityManager cm = (ConnectivityManager) this
					 .getSystemService(Context.CONNECTIVITY_SERVICE);
			 
			 // && binds tighter than ||, so the test reads (no Wi-Fi and no mobile) or no active
			 // network or not connected; the explicit null check avoids calling isConnected on
			 // null.
			 if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null
			   && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null 
			   || cm.getActiveNetworkInfo() == null
			   || !cm.getActiveNetworkInfo().isConnected()) {
			 
				 AlertDialog ad = new AlertDialog.Builder(this).create();  
				 ad.setCancelable(false); // This blocks the 'BACK' button  
				 ad.setMessage("Data Connectivity Unavailable.");
				 ad.setButton("OK", new DialogInterface.OnClickListener() {  
				     @Override  
				     public void onClick(DialogInterface dialog, int which) {  
				         dialog.dismiss();                      
				         startActivity(new Intent(Settings.ACTION_SETTINGS));
				     }  
				 });  
				 ad.show();
				 enabled= false;
			 }
			 else{
				 enabled= true;
			 }
		}
		 catch (Exception e){}
		return enabled;
	}

}
