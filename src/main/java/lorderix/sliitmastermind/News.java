/*
 * Shows the noticeboard's recent news as a two-line list and a random advert image, and opens the
 * full notice in NewsBody when a row is tapped. onCreate starts two AsyncTasks at once: LoadNews
 * posts to the news endpoint and builds the list adapter, while DisplayImageFromURL asks the ads
 * endpoint for a count, picks an ad number, fetches that ad's image and link, and makes the image
 * open the link. Both tasks use the same jParser and write the activity's jArray field, and
 * LoadNews also writes adapter, which the row click handler reads.
 */
package lorderix.sliitmastermind;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import remote.JSON;

public class News extends Activity {

	String images;
	ImageView my_img;
	Bitmap mybitmap;
	/**
	 * One parser instance serves both background tasks, including the two requests made by the ad
	 * task.
	 */
	JSON jParser = new JSON();
	SimpleAdapter adapter;
	/**
	 * Written from background threads by LoadNews (the news array) and DisplayImageFromURL (the
	 * adinfo array); neither task reads it after its own loop.
	 */
	JSONArray jArray = null;
	JSONArray jArray2 = null;
	ListView lv;
	/**
	 * Holds whichever progress dialog was created last, either by LoadNews.onPreExecute or by
	 * onCreateDialog, and LoadNews dismisses the one it finds here.
	 */
	private ProgressDialog pDialog;
	public static final int progress_bar_type = 0;
	private static String url = "http://www.noticeboard.example/web/sliit/news.php";
	String urlss;

	/**
	 * initializeUI must run before initializeActions because the click listener is attached to lv,
	 * which stays null until it is found in the layout.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		initializeUI();
		initializeActions();
		new LoadNews().execute();
		// The string passed here is only the base folder; the ad task appends the image file name
		// it gets from the ads endpoint.
		new DisplayImageFromURL((ImageView) findViewById(R.id.advnews))
				.execute("http://www.noticeboard.example/web/sliit/ads/");

	}

	private void initializeUI() {
		lv = (ListView) findViewById(R.id.newsList);
	}

	private void initializeActions() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When offline, checkConnectivity already shows an alert that leads to the system
				// settings, so the tap does nothing more.
				if (checkConnectivity()) {
					@SuppressWarnings("unchecked")
					Map<String, String> item = (Map<String, String>) News.this.adapter
					.getItem(position);
					// The part after the first "--" in the subtitle is sent on as the notice key,
					// e.g. "Holiday--X" gives "X"; a subtitle without "--" has no index 1 and
					// throws ArrayIndexOutOfBoundsException here.
					String date = item.get("Subtitle").split("--")[1];
					
					Intent i = new Intent(News.this, NewsBody.class);
					i.putExtra("date", date);
					// Opened with request code 4, and NewsBody reads the key from the "date"
					// extra.
					startActivityForResult(i, 4);
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater blowUp = getMenuInflater();
		blowUp.inflate(R.menu.news, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each known menu id starts another activity and reports the item as handled; anything
		// else goes to the default Activity handling.
		switch (item.getItemId()) {
		case R.id.action_settings:
			startActivity(new Intent(this, Service.class));
			return true;
		case R.id.app_exit:
			startActivity(new Intent(this, Feedback.class));
			return true;
		case R.id.about_dev:
			startActivity(new Intent(this, Development.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Fetches the news list off the main thread and hands it to a SimpleAdapter once done; the
	 * progress dialog is shown before and dismissed after.
	 */
	class LoadNews extends AsyncTask<String, String, String> {

		JSONObject json;

		/**
		 * Rows built in the background and later bound by the adapter; each map has exactly the
		 * keys "Title" and "Subtitle".
		 */
		List<Map<String, String>> ll = new ArrayList<Map<String, String>>();
		int yr, sem;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(News.this);
			pDialog.setMessage("Accessing Noticeboard. Loading Recent Notices. Please Wait...");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("news", "MyNews"));
			// Posts news=MyNews to the news endpoint; if the request yields no JSON object, the
			// json.getInt call below throws and is logged.
			json = jParser.makeHttpRequest(url, "POST", params);
			try {
				// Any success value other than 1 leaves ll empty, so the list shows no rows.
				if (json.getInt("success") == 1) {
					jArray = json.getJSONArray("news");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject c = jArray.getJSONObject(i);
						Map<String, String> datum = new HashMap<String, String>(
								2);
						// The server's "who" field becomes the first text line and "title" the
						// second; the click handler later splits that second line on "--".
						datum.put("Title", c.getString("who"));
						datum.put("Subtitle", c.getString("title"));
						ll.add(datum);
					}
				}
			} catch (Exception e) {
				// A failure partway keeps the rows already added, so the list can show a partial
				// result.
				Log.d("JSONERROR", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			// onPostExecute already runs on the main thread, so this Runnable runs at once rather
			// than being queued.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The from/to arrays pair "Title" with text1 and "Subtitle" with text2 of the
					// built-in two-line row layout.
					adapter = new SimpleAdapter(News.this, ll,
							android.R.layout.simple_list_item_2, new String[] {
									"Title", "Subtitle" }, new int[] {
									android.R.id.text1, android.R.id.text2 });

					// updating listview
					lv.setAdapter(adapter);
				}
			});

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// For id 0 a horizontal determinate dialog with a 0–100 range is created, shown and stored
		// in pDialog; other ids get no dialog.
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Downloading File. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}

	/**
	 * Picks one advert at random, loads its image into bmImage and makes the image open the
	 * advert's link when tapped.
	 */
	private class DisplayImageFromURL extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;
		int adNumber = 0;
		String urldisplay;
		String adurl;
		JSONObject jsons;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public DisplayImageFromURL(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			urldisplay = urls[0];
			Bitmap bitmap = null;

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("count", "MyCount"));
			// The first request asks only for the number of adverts available.
			JSONObject jObject = jParser.makeHttpRequest(
					"http://www.noticeboard.example/web/sliit/ads.php", "POST",
					params);

			try {
				// A count of zero or less makes nextInt throw IllegalArgumentException, which the
				// outer catch logs, so no image is shown.
				adNumber = jObject.getInt("count");
				Random r = new Random();

				// a zero draw keeps the full count as the ad number
				int pick = r.nextInt(adNumber);
				// With a count of 5, pick falls in 0–4: a pick of 3 requests ad 3, and a pick of 0
				// requests ad 5, so the ad numbers sent range from 1 to the count.
				if (pick == 0) {
					r.nextInt(adNumber);
				} else {
					adNumber = pick;
				}

				List<NameValuePair> param = new ArrayList<NameValuePair>();
				// The second request sends the chosen number as a string under the key "ad".
				param.add(new BasicNameValuePair("ad", adNumber + ""));
				jsons = jParser.makeHttpRequest(
						"http://www.noticeboard.example/web/sliit/ads.php", "POST",
						param);
				try {
					jArray = jsons.getJSONArray("adinfo");

					// Each entry overwrites adurl and images, so only the last entry of adinfo is
					// used.
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject c = jArray.getJSONObject(i);
						adurl = c.getString("url");
						images = c.getString("image");
					}

				} catch (Exception e) {
					Log.d("JSONERROR", e.getMessage());
				}

				// The image URL is the base folder plus the file name; if the adinfo parse failed,
				// images keeps whatever value it held before.
				InputStream in = new URL(urldisplay + images).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				// Any failure in counting, picking or downloading ends here and the task returns a
				// null bitmap.
				Log.e("myERROr", "" + e);
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			// A null result clears the image view, but the click listener is still attached.
			bmImage.setImageBitmap(result);
			bmImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// adurl stays null when no adinfo entry was parsed, so taps then do nothing.
					if (adurl == null) {
						return;
					}
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(adurl));
					startActivity(i);
				}
			});
		}
	}

	/**
	 * Returns false and shows a non-cancelable alert whose OK button opens the system settings;
	 * otherwise returns true without showing anything.
	 */
	private boolean checkConnectivity() {
		boolean enabled = true;

		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			// Offline means both the Wi-Fi and mobile network info are missing, or the active
			// network is not connected.
			if ((cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null
					&& cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null)
					|| !cm.getActiveNetworkInfo().isConnected()) {
				enabled = false;

				AlertDialog ad = new AlertDialog.Builder(News.this)
						.create();

				ad.setCancelable(false);
				ad.setMessage("Data Connectivity Unavailable.");
				ad.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(
								android.provider.Settings.ACTION_SETTINGS));

					}
				});

				ad.show();
			}
		} catch (Exception e) {
			// Reached when getActiveNetworkInfo returns null (no default network), because calling
			// isConnected on it throws; this is treated the same as being offline.
			enabled = false;

			AlertDialog ad = new AlertDialog.Builder(News.this).create();

			ad.setCancelable(false);
			ad.setMessage("Data Connectivity Unavailable.");
			ad.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					startActivity(new Intent(
							android.provider.Settings.ACTION_SETTINGS));

				}
			});

			ad.show();
		}

		return enabled;

	}
}
