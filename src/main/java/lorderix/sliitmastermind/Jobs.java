/*
 * Shows a list of job vacancies and holds LoadRows, the background loader that Enrollment also
 * uses. onCreate posts a fixed form to the jobs page, and LoadRows fills the list with each
 * entry's position and company. LoadRows does the request and the JSON parsing on a worker thread,
 * building rows in its own list. It installs the adapter on the main thread in onPostExecute, so
 * the ListView is only touched once the rows are complete.
 */
package lorderix.sliitmastermind;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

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

public class Jobs extends Activity {

	private static final String url = "http://www.demo-portal.example/web/sliit/jobs.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobs);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("jobs", "MyJobs"));
		new LoadRows((ListView) findViewById(R.id.jobsList), url, params,
				"jobs", "position", "company").execute();
	}

	/**
	 * Posts params to url and lists the reply's array as rows: Title and
	 * Subtitle from the given fields of each entry.
	 * */
	static class LoadRows extends AsyncTask<String, String, String> {

		/**
		 * ll is filled in doInBackground and only read in onPostExecute. AsyncTask allows a single
		 * execute per instance, so each list belongs to exactly one request.
		 */
		JSON jParser = new JSON();
		List<Map<String, String>> ll = new ArrayList<Map<String, String>>();
		ListView lv;
		String url, array, title, subtitle;
		List<NameValuePair> params;

		LoadRows(ListView lv, String url, List<NameValuePair> params,
				String array, String title, String subtitle) {
			this.lv = lv;
			this.url = url;
			this.params = params;
			this.array = array;
			this.title = title;
			this.subtitle = subtitle;
		}

		@Override
		protected String doInBackground(String... args0) {
			JSONObject json = jParser.makeHttpRequest(url, "POST", params);
			try {
				// A failed request comes back as an empty object with no success key, so getInt
				// throws JSONException and the list stays empty. A success value other than 1 also
				// gives no rows.
				if (json.getInt("success") == 1) {
					JSONArray jArray = json.getJSONArray(array);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject c = jArray.getJSONObject(i);
						Map<String, String> datum = new HashMap<String, String>(2);
						// The "Title" and "Subtitle" keys must match the from-array in
						// onPostExecute. A missing field throws, which ends the loop but keeps the
						// rows added before it.
						datum.put("Title", c.getString(title));
						datum.put("Subtitle", c.getString(subtitle));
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
			lv.setAdapter(new SimpleAdapter(lv.getContext(), ll,
					android.R.layout.simple_list_item_2, new String[] {
							"Title", "Subtitle" }, new int[] {
							android.R.id.text1, android.R.id.text2 }));
		}
	}
}
