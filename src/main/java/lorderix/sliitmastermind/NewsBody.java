/*
 * Shows the full text of one notice, chosen by the "date" extra that News puts in the launch
 * intent, and shows two random advert images. onCreate reads the extra and then starts three
 * AsyncTasks at once: LoadNewsBody posts the key to the news endpoint and puts the returned text
 * into a TextView, and two DisplayImageFromURL tasks each pick and load an advert on their own.
 * All three tasks use the same jParser and write the activity's jArray field, and the two ad tasks
 * also write the shared images field.
 */
package lorderix.sliitmastermind;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import remote.JSON;

public class NewsBody extends Activity {

	String images;
	ImageView my_img;
	Bitmap mybitmap;
	JSON jParser = new JSON();
	SimpleAdapter adapter;
	/**
	 * Written from background threads by LoadNewsBody and by both ad tasks.
	 */
	JSONArray jArray = null;
	TextView tv;
	String date;
	private ProgressDialog pDialog;
	public static final int progress_bar_type = 0;
	private static String url = "http://www.noticeboard.example/web/sliit/news.php";
	String urlss;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_body);
		Intent i = getIntent();
		// The launch intent must carry extras with a "date" entry; without any extras getExtras
		// returns null and this line throws.
		date = i.getExtras().getString("date");

		tv = (TextView) findViewById(R.id.newsReadBody);
		new LoadNewsBody().execute();
		// Two independent ad tasks run, one per image view, so each draws its own advert number
		// and the two may show the same advert.
		new DisplayImageFromURL((ImageView) findViewById(R.id.advnewsbody)).execute("http://www.noticeboard.example/web/sliit/ads/");
		new DisplayImageFromURL((ImageView) findViewById(R.id.advnewsbody2)).execute("http://www.noticeboard.example/web/sliit/ads/");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater blowUp = getMenuInflater();
		blowUp.inflate(R.menu.news_body, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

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
	 * Loads the text of the selected notice in the background behind a progress dialog.
	 */
	class LoadNewsBody extends AsyncTask<String, String, String> {

		JSONObject json;

		List<Map<String, String>> ll = new ArrayList<Map<String, String>>();
		/**
		 * Stays empty when the request fails or returns no entries, so the TextView is cleared
		 * rather than left with old text.
		 */
		String body = "";
		int yr, sem;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(NewsBody.this);
			pDialog.setMessage("Accessing Noticeboard. Loading More Info on Selected Notice. Please Wait...");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The key sent is "newsBody", so the same news endpoint returns one notice's text
			// instead of the list that News requests.
			params.add(new BasicNameValuePair("newsBody", date));
			json = jParser.makeHttpRequest(url, "POST", params);
			try {
				if (json.getInt("success") == 1) {
					jArray = json.getJSONArray("news");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject c = jArray.getJSONObject(i);
						// Each entry overwrites body, so only the last entry's "new" field is
						// shown.
						body = c.getString("new");
					}
				}
			} catch (Exception e) {
				// Any failure leaves body at its previous value, which is "" unless an entry was
				// already read.
				Log.d("JSONERROR", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			// onPostExecute already runs on the main thread, so the Runnable runs at once.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tv.setText(body);
					Log.d("NEWSBODY", date);
				}
			});

		}
	}

	/**
	 * Picks a random advert, loads its image into bmImage and opens the advert's link when the
	 * image is tapped.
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
			JSONObject jObject = jParser.makeHttpRequest(
					"http://www.noticeboard.example/web/sliit/ads.php", "POST",
					params);

			try {
				// A count of zero or less makes nextInt throw, the outer catch logs it, and the
				// view gets a null bitmap.
				adNumber = jObject.getInt("count");
				Random r = new Random();

				// a zero draw keeps the full count as the ad number
				int pick = r.nextInt(adNumber);
				// For a count of 4, a pick of 2 requests ad 2 while a pick of 0 requests ad 4,
				// giving ad numbers 1 to the count.
				if (pick == 0) {
					r.nextInt(adNumber);
				} else {
					adNumber = pick;
				}

				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("ad", adNumber + ""));
				jsons = jParser.makeHttpRequest(
						"http://www.noticeboard.example/web/sliit/ads.php", "POST",
						param);
				try {
					jArray = jsons.getJSONArray("adinfo");

					// Only the last adinfo entry's url and image survive the loop.
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject c = jArray.getJSONObject(i);
						adurl = c.getString("url");
						images = c.getString("image");
					}

				} catch (Exception e) {
					Log.d("JSONERROR", e.getMessage());
				}

				// The image is read from the base folder plus the file name; the images field is
				// shared with the other ad task, so its value may come from that task's response.
				InputStream in = new URL(urldisplay + images).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("myERROr", "" + e);
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			// A null bitmap clears the view; taps still do nothing while adurl is null.
			bmImage.setImageBitmap(result);
			bmImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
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

}
