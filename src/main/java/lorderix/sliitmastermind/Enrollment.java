package lorderix.sliitmastermind;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remote.JSON;

public class Enrollment extends Activity {

	private Spinner year;
	private ListView lv;
	JSON jParser = new JSON();
	private static final String url = "http://www.demo-portal.example/web/sliit/enrollment.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enrollment);
		initializeUI();
		initializeActions();
	}

	private void initializeUI() {
		year = (Spinner) findViewById(R.id.enrollyear);
		lv = (ListView) findViewById(R.id.enrollslist);
		String[] nth = { "1st", "2nd", "3rd", "4th" };
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < 8; i++) {
			l.add(nth[i / 2] + " Year " + nth[i % 2] + " Semester");
		}
		year.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, l));
	}

	private void initializeActions() {
		year.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				new LoadEnrollments(position / 2 + 1, position % 2 + 1).execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	class LoadEnrollments extends AsyncTask<String, String, String> {

		List<Map<String, String>> ll = new ArrayList<Map<String, String>>();
		int yr, sem;

		LoadEnrollments(int yr, int sem) {
			this.yr = yr;
			this.sem = sem;
		}

		@Override
		protected String doInBackground(String... args0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("year", "" + yr));
			params.add(new BasicNameValuePair("semester", "" + sem));
			JSONObject json = jParser.makeHttpRequest(url, "POST", params);
			try {
				if (json.getInt("success") == 1) {
					JSONArray jArray = json.getJSONArray("enrollments");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject c = jArray.getJSONObject(i);
						Map<String, String> datum = new HashMap<String, String>(2);
						datum.put("Title", c.getString("subject"));
						datum.put("Subtitle", c.getString("key"));
						ll.add(datum);
					}
				}
			} catch (JSONException e) {
				Log.d("JSONERROR", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			lv.setAdapter(new SimpleAdapter(Enrollment.this, ll,
					android.R.layout.simple_list_item_2, new String[] {
							"Title", "Subtitle" }, new int[] {
							android.R.id.text1, android.R.id.text2 }));
		}
	}
}
