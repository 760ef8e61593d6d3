/*
 * Activity that lists one subject's downloadable files from the study portal server, downloads a
 * tapped file into the public Downloads/STUDYPORTAL/<subjectName> folder, reports the completed
 * download back to the server, then opens the file in a viewer. It also loads a random
 * advertisement image into a banner. onCreate reads the launching intent's extras, binds the
 * views, then starts LoadDownloads and DisplayImageFromURL. A tap records saveFileName, year and
 * type in fields that DownloadFileFromURL later reads. The progress dialog, the adapter and jArray
 * are fields shared by these tasks.
 */
package lorderix.sliitmastermind;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remote.JSON;

public class Selection extends Activity {

	/**
	 * Static, so it holds whichever endpoint the last created instance chose; LoadDownloads posts
	 * its listing request here.
	 */
	private static String url;
	private String subjectName;
	private String year, type;
	Button btnShowProgress;

	// Progress Dialog
	private ProgressDialog pDialog;
	//
	private String subject, rep, mid, fin, lab, note, saveFileName;
	SimpleAdapter adapter;
	private ListView lv;
	private TextView sucode, suname;
	int downloadType;
	String images, urlss;
	ImageView my_img;
	Bitmap mybitmap;

	public static final int progress_bar_type = 0;
	JSON jParser = new JSON();
	JSONArray jArray = null, jArray2 = null;
	int success = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selection);
		getInfoFromPreviousActivity();
		initializeUI();
		initializeActions();
		// The two tasks run independently; the list task owns pDialog while it runs, and the ad
		// banner has no dialog.
		new LoadDownloads().execute();
		new DisplayImageFromURL((ImageView) findViewById(R.id.advselection))
				.execute("http://www.studyportal.example/web/sliit/ads/");
	}

	void getInfoFromPreviousActivity() {
		Intent intent = getIntent();
		subject = intent.getExtras().getString("subject");
		subjectName = intent.getExtras().getString("subjectName");
		rep = intent.getExtras().getString("repeat");
		mid = intent.getExtras().getString("mid");
		fin = intent.getExtras().getString("final");
		lab = intent.getExtras().getString("lab");
		note = intent.getExtras().getString("note");
		// papOans 1 selects the answers endpoint and 0 selects past papers; any other value leaves
		// downloadType at 0 and url at whatever the static field already held.
		if (intent.getExtras().getInt("papOans") == 1) {
			downloadType = 1;
			url = "http://www.studyportal.example/web/sliit/downloads.php";
		} else if (intent.getExtras().getInt("papOans") == 0) {
			downloadType = 0;
			url = "http://www.studyportal.example/web/sliit/pastpapers.php";
		}

	}

	void initializeUI() {
		sucode = (TextView) findViewById(R.id.scode);
		sucode.setText(subject);
		suname = (TextView) findViewById(R.id.sname);
		suname.setText(subjectName);
		lv = (ListView) findViewById(R.id.answersList);
	}

	void initializeActions() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (checkConnectivity()) {
					@SuppressWarnings("unchecked")
					Map<String, String> item = (Map<String, String>) adapter
							.getItem(position);
					// The Subtitle cell was built as path + two tabs + "Downloads N", so the first
					// piece of this split is the bare file path on the server.
					saveFileName = item.get("Subtitle").split("\t\t")[0];
					// Title has the form year-type, so "2012-Mid" gives type "Mid" and year
					// "2012"; only the first two dash-separated pieces are used.
					type = item.get("Title").split("-")[1];
					year = item.get("Title").split("-")[0];

					String downloadLink;
					// downloadType picks the server folder: 1 for answers, otherwise questions,
					// matching the listing endpoint chosen from papOans.
					if (downloadType == 1) {

						downloadLink = "http://www.studyportal.example/web/sliit/downloads/answers/"
								+ saveFileName;
					} else {
						downloadLink = "http://www.studyportal.example/web/sliit/downloads/questions/"
								+ saveFileName;
					}
					new DownloadFileFromURL().execute(downloadLink);
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle;
		// The three known menu ids each start another activity and report the item as handled; any
		// other item goes to the superclass.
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.selection, menu);
		return true;
	}

	/**
	 * Horizontal determinate dialog scaled 0 to 100 so onProgressUpdate can set a percentage
	 * directly; it replaces the shared pDialog field.
	 */
	public void viewDialog() {
		pDialog = new ProgressDialog(Selection.this);
		pDialog.setMessage("Downloading File. \nPlease wait...");
		pDialog.setIndeterminate(false);
		pDialog.setMax(100);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setCancelable(true);
		pDialog.show();
	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		/**
		 * Assigned only as the last step of doInBackground, after the file is written and the
		 * completion POST returns, so null in onPostExecute means some earlier step failed.
		 */
		JSONObject json;

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			viewDialog();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(f_url[0]);
				URLConnection connection = url.openConnection();
				connection.connect();

				// Length reported by the server, used below as the denominator of the percentage.
				int lengthOfFile = connection.getContentLength();

				InputStream input = new BufferedInputStream(url.openStream(),
						8192);
				// mkdir creates a single level only, so Downloads, STUDYPORTAL and the subject
				// folder are each created in turn, parent first.
				File downloadsFolder = new File("" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
				if (!downloadsFolder.exists()) {
					downloadsFolder.mkdir();
				}
				File appFolder = new File(""
						+ Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
						+ "/STUDYPORTAL");

				if (!appFolder.exists()) {
					appFolder.mkdir();
				}
				File subjectFolder = new File(""
						+ Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
						+ "/STUDYPORTAL/" + subjectName);

				if (!subjectFolder.exists()) {
					subjectFolder.mkdir();
				}

				File outputFile = new File(subjectFolder, saveFileName);
				// Canonical paths resolve "..", so a file name that would land outside the subject
				// folder fails this prefix test; the IOException is caught below, json stays null
				// and the user sees "Download Failed".
				if (!outputFile.getCanonicalPath().startsWith(
						subjectFolder.getCanonicalPath() + File.separator)) {
					input.close();
					throw new IOException("Invalid file name: " + saveFileName);
				}

				OutputStream output = new FileOutputStream(outputFile);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					// Progress values are passed as strings: percent, the raw content-length
					// header, and bytes so far; for example 51200 of 102400 bytes publishes "50".
					total += count;
					// publishing the progress....
					publishProgress(""
							+ (int) ((total * 100) / lengthOfFile), connection
							.getHeaderField("content-length"), total + "");
					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

				// Completion report sent to the same endpoint that served the listing, identifying
				// the file by year, type, subject short name and file name.
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("completed", "DONE"));
				params.add(new BasicNameValuePair("year", year));
				params.add(new BasicNameValuePair("type", type));
				params.add(new BasicNameValuePair("shortname", subject));
				params.add(new BasicNameValuePair("filename", saveFileName));

				String downloadLink;
				if (downloadType == 1) {
					downloadLink = "http://www.studyportal.example/web/sliit/downloads.php";
				} else {
					downloadLink = "http://www.studyportal.example/web/sliit/pastpapers.php";
				}
				json = jParser.makeHttpRequest(downloadLink, "POST",
						params);
			} catch (Exception e) {
				// Any failure, network, storage or path check, lands here and leaves json null.
				Log.e("Error: ", "" + e);
			}

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage

			try {
				// Integer division turns bytes into whole KB, so 51200 / 1024 shows 50KB; if the
				// header is missing, parseInt throws and only the message update is skipped.
				pDialog.setProgress(Integer.parseInt(progress[0]));
				pDialog.setMessage("Downloading File. \nPlease Wait.\n"
						+ Integer.parseInt(progress[2]) / 1024 + "KB" + " / "
						+ Integer.parseInt(progress[1]) / 1024 + "KB");
			} catch (Exception e) {

			}
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			pDialog.dismiss();
			// A null json covers every failure in doInBackground, so the file is not opened.
			if (json == null) {
				Toast.makeText(Selection.this, "Download Failed.",
						Toast.LENGTH_LONG).show();
				return;
			}
			try {
				// A success other than 1, or a missing key, shows no toast, but the list is still
				// reloaded and the file is still opened.
				success = json.getInt("success");
				if (success == 1) {
					Toast.makeText(
							Selection.this,
							"Your Download Completed.\nFile Stored in ~/Downloads/STUDYPORTAL/.",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {

			}
			// Reloading refreshes the list, including the per-file download counts, and fetches a
			// fresh ad.
			new LoadDownloads().execute();
			new DisplayImageFromURL((ImageView) findViewById(R.id.advselection)).execute("http://www.studyportal.example/web/sliit/ads/");
			File file = new File(""
					+ Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
					+ "/STUDYPORTAL/" + subjectName + "/" + saveFileName);
			// The MIME type is looked up from the extension of the saved path; for an unknown
			// extension the lookup can return null.
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					MimeTypeMap.getFileExtensionFromUrl(""
							+ Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
							+ "/STUDYPORTAL/" + subjectName + "/" + saveFileName));
			Uri path = Uri.fromFile(file);
			Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
			pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Any name containing ".pdf" is forced to the PDF type; other files use the looked-up
			// MIME type.
			if (saveFileName.contains(".pdf")){
				pdfOpenintent.setDataAndType(path, "application/pdf");
			} else {
				pdfOpenintent.setType(mimeType);
				pdfOpenintent.setDataAndType(path, mimeType);
			}
			// If no installed app handles the type, the exception is swallowed and the file simply
			// stays in the Downloads folder.
			try {
			    startActivity(pdfOpenintent);
			}
			catch (Exception e) {

			}

		}
	}

	/**
	 * Background Async Task to load the available downloads by making HTTP Request
	 * */
	@SuppressWarnings("unchecked")
	class LoadDownloads extends AsyncTask<String, String, String> {
		/**
		 * The list rows built in the background, one map per download, later handed to the
		 * adapter.
		 */
		int yr, sem;
		List<Map<String, String>> ll = new ArrayList<Map<String, String>>();
		JSONObject json;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate spinner because the listing size is unknown; it overwrites the shared
			// pDialog field.
			pDialog = new ProgressDialog(Selection.this);
			pDialog.setMessage("Accessing StudyPortal. Loading Available Downloads. Please Wait...");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Getting downloads from url
		 * */
		protected String doInBackground(String... params) {

			// Building Parameters
			List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

			// The subject code and the mid, final, repeat, note and lab flags from the launching
			// intent are passed on unchanged to filter the listing.
			requestParams.add(new BasicNameValuePair("mid", mid));
			requestParams.add(new BasicNameValuePair("final", fin));
			requestParams.add(new BasicNameValuePair("repeat", rep));
			requestParams.add(new BasicNameValuePair("note", note));
			Log.d("Message", note);
			requestParams.add(new BasicNameValuePair("lab", lab));
			requestParams.add(new BasicNameValuePair("shortname", subject));

			json = jParser.makeHttpRequest(Selection.url, "POST", requestParams);

			try {
				// Only success 1 fills the list; any other value leaves ll empty and the list view
				// shows no rows.
				if (json.getInt("success") == 1) {
					jArray = json.getJSONArray("downloads");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject c = jArray.getJSONObject(i);

						// Retrieve JSON Objects

						Map<String, String> datum = new HashMap<String, String>(
								2);
						// Each entry becomes Title "year-type" and Subtitle
						// "path<tab><tab>Downloads count"; the click handler splits these strings
						// back apart.
						datum.put("Title", "" + c.getString("year") + "-"
								+ c.getString("type"));
						datum.put("Subtitle", c.getString("path") + "\t\t"
								+ "Downloads " + c.getString("count"));
						ll.add(datum);
					}
				}

			} catch (JSONException e) {
				Log.d("JSONERROR", e.getMessage());
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 * */
		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Title and Subtitle feed text1 and text2 of the two-line row; replacing the
					// adapter field is what lets onItemClick read the current rows.
					adapter = new SimpleAdapter(Selection.this, ll,
							android.R.layout.simple_list_item_2, new String[] {
									"Title", "Subtitle" }, new int[] {
									android.R.id.text1, android.R.id.text2 });
					// setting the listview adapter to the
					// listview item
					lv.setAdapter(adapter);
				}
			});
		}
	}

	/**
	 * Picks a random ad from the server and shows its image in the given view, then makes the
	 * image open the ad's link when tapped.
	 */
	private class DisplayImageFromURL extends AsyncTask<String, Void, Bitmap> {
		int adNumber = 0;
		ImageView bmImage;
		String urldisplay, adurl;
		JSONObject jsons;

		public DisplayImageFromURL(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			// Base URL for ad images; the image name from the server is appended to it.
			urldisplay = urls[0];
			Bitmap bitmap = null;
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("count", "MyCount"));
			// First request asks the server how many ads exist; the second fetches details for the
			// chosen ad.
			JSONObject object = jParser.makeHttpRequest(
					"http://www.studyportal.example/web/sliit/ads.php", "POST",
					params);
			try {
				adNumber = object.getInt("count");
				Random r = new Random();
				// nextInt returns 0 to count minus 1 and throws when the count is not positive,
				// which the outer catch turns into a null bitmap; with count 5, pick 3 gives ad 3
				// and pick 0 gives ad 5, so ads 1 to count are all reachable.
				int pick = r.nextInt(adNumber);
				// a zero pick keeps the ad count as the ad number
				if (pick == 0) {
					r.nextInt(adNumber);
				} else {
					adNumber = pick;
				}
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("ad", "" + adNumber));
				jsons = jParser.makeHttpRequest(
						"http://www.studyportal.example/web/sliit/ads.php",
						"POST", param);
				try {
					// Writes the shared jArray field; if several entries come back, only the last
					// one's url and image are kept.
					jArray = jsons.getJSONArray("adinfo");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject c = jArray.getJSONObject(i);
						adurl = c.getString("url");
						images = c.getString("image");
					}
				} catch (Exception e) {
					Log.d("JSONERROR", e.getMessage());
				}
				// The image name goes into the shared images field, so a failed lookup leaves the
				// previous value in place.
				InputStream in = new URL(urldisplay + images).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("myERROr", "" + e);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// A null result clears the banner image.
			bmImage.setImageBitmap(result);
			bmImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// adurl stays null when the ad lookup failed, so a tap then does nothing.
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
	 * Returns true only when a Wi-Fi or mobile network exists and the active network is connected;
	 * otherwise it shows a non-cancelable dialog whose OK button opens system settings.
	 */
	private boolean checkConnectivity() {
		boolean enabled = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// && binds tighter than ||, so this reads (no Wi-Fi and no mobile) or the active
			// network is not connected.
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null
					&& cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null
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
				enabled = false;
			} else {
				enabled = true;
			}
		} catch (Exception e) {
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
		}
		return enabled;
	}

}
