/*
 * Lets the user choose a year and semester, loads that term's subjects from a server, and collects
 * exam-paper categories plus a question-or-answer mode before opening the Selection screen with
 * those choices as extras. Picking a year runs LoadSubjects, which posts the year and semester,
 * fills the subjects spinner and then refreshes two advert images. Each DisplayImageFromURL asks
 * the advert endpoint for a count, picks one advert, downloads its image and opens its link when
 * tapped. Both task types write the shared fields pDialog, jArray and images, and every network
 * action first passes through checkConnectivity.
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
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remote.JSON;

public class Downloads extends Activity {

	/**
	 * The subjects spinner starts empty and is repopulated by each LoadSubjects run.
	 */
	private Spinner year, subjects;
	/**
	 * Each LoadSubjects creates a new dialog here, so only the most recent one is held.
	 */
	private ProgressDialog pDialog;
	/**
	 * Shared by both task types to send POST requests and get back parsed JSON objects.
	 */
	JSON jParser = new JSON();
	/**
	 * Written from the background threads of both LoadSubjects and DisplayImageFromURL.
	 */
	JSONArray jArray = null;
	/**
	 * Subject-list endpoint; it receives "year" and "semester" form values.
	 */
	private static final String url = "http://www.demo-portal.example/web/sliit/subjects.php";
	ImageView my_img;
	Bitmap mybitmap;
	/**
	 * Image file name from the last advert lookup, appended to the base advert URL before
	 * downloading.
	 */
	String images;
	/**
	 * Each checkbox maps to one category string sent to Selection; labs and shortnote only appear
	 * in answer mode.
	 */
	private CheckBox midexam,finalexam,repeatexam,labs,shortnote;
	/**
	 * Two radio buttons kept mutually exclusive by the click handlers below.
	 */
	private RadioButton ans,ques;
	private Button findout;
	ArrayAdapter<String> yearAdapter,subjectAdapter; 
	

    /**
     * initializeUI must run before initializeActions because the listeners are attached to the
     * views it looks up. Both adverts get the base folder URL; the image file name is appended
     * inside the task.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        this.initializeUI();
        this.initializeActions();
        new DisplayImageFromURL((ImageView)findViewById(R.id.advdown)).execute("http://www.demo-portal.example/web/sliit/ads/");
        new DisplayImageFromURL((ImageView)findViewById(R.id.advdown2)).execute("http://www.demo-portal.example/web/sliit/ads/");
    }
    
    /**
     * Looks up the views, fills the year spinner with eight fixed terms, and sets the initial mode
     * from the launching intent.
     */
    private void initializeUI() {
    	year=(Spinner)findViewById(R.id.dyear);
    	subjects=(Spinner)findViewById(R.id.subjects);
    	ans=(RadioButton)findViewById(R.id.anspaper);
    	ques=(RadioButton)findViewById(R.id.quespaper);
    	List<String> l=new ArrayList<String>();
    	l.add("1st Year 1st Semester");
    	l.add("1st Year 2nd Semester");
    	l.add("2nd Year 1st Semester");
    	l.add("2nd Year 2nd Semester");
    	l.add("3rd Year 1st Semester");
    	l.add("3rd Year 2nd Semester");
    	l.add("4th Year 1st Semester");
    	l.add("4th Year 2nd Semester");
    	yearAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, l);
    	year.setAdapter(yearAdapter);
    	this.midexam=(CheckBox)findViewById(R.id.midexam);
    	this.finalexam=(CheckBox)findViewById(R.id.finalexam);
    	this.repeatexam=(CheckBox)findViewById(R.id.repeatexam);
    	this.labs=(CheckBox)findViewById(R.id.labs);
    	this.shortnote=(CheckBox)findViewById(R.id.shortnote);
    	this.findout=(Button)findViewById(R.id.findout);
    	// The launching intent must carry extras with an int "type": 1 starts in answer mode with
    	// labs and short notes shown, 0 starts in question mode with them hidden, and any other
    	// value leaves the layout's own defaults.
    	Intent intent = getIntent();
    	if(intent.getExtras().getInt("type")==1) {
    		this.ques.setChecked(false);
    		this.ans.setChecked(true);
    		this.labs.setVisibility(View.VISIBLE);
    		this.shortnote.setVisibility(View.VISIBLE);
    	} else if(intent.getExtras().getInt("type")==0){
    		this.ans.setChecked(false);
    		this.ques.setChecked(true);
    		this.labs.setVisibility(View.INVISIBLE);
    		this.shortnote.setVisibility(View.INVISIBLE);
    	}
    }

    private void initializeActions() {
        // Spinner position p maps to year p/2+1 and semester p%2+1; for example position 5 gives
        // LoadSubjects(3, 2). Nothing loads when there is no connection.
        this.year.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				if(checkConnectivity()) {
				if(position==0) {
					new LoadSubjects(1, 1).execute();
				} else if(position==1) {
					new LoadSubjects(1, 2).execute();
				} else if(position==2) {
					new LoadSubjects(2, 1).execute();
				} else if(position==3) {
					new LoadSubjects(2, 2).execute();
				} else if(position==4) {
					new LoadSubjects(3, 1).execute();
				} else if(position==5) {
					new LoadSubjects(3, 2).execute();
				}
				// This starts a separate if rather than continuing the else-if chain, but
				// positions 6 and 7 match none of the branches above, so the outcome is the same.
				if(position==6) {
					new LoadSubjects(4, 1).execute();
				} else if(position==7) {
					new LoadSubjects(4, 2).execute();
				}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        	
        });
        // Turns the checked boxes into category strings and opens Selection for the chosen
        // subject.
        this.findout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checkConnectivity()) {
					// An empty string means that category was not requested; gogo stays true
					// unless no box is checked.
					String smid = "",sfinal="",srepeat="",slabs="",snote="";
					boolean gogo = true;
					// The chain lists all 31 non-empty combinations of the five boxes, and each
					// string is set exactly when its box is checked. For example, with only Mid
					// and Labs checked, smid becomes "Mid" and slabs "Labs", and the rest stay
					// empty. Hidden labs and shortnote boxes still count if they are checked.
					if(midexam.isChecked() && finalexam.isChecked() && repeatexam.isChecked() && labs.isChecked() && shortnote.isChecked()) {
						smid="Mid";
						sfinal="Final";
						srepeat="Repeat";
						slabs="Labs";
						snote="ShortNote";
		                } else if(midexam.isChecked() && finalexam.isChecked() && repeatexam.isChecked() && labs.isChecked() && !shortnote.isChecked() ) {
		                	smid="Mid";
							sfinal="Final";
							srepeat="Repeat";
							slabs="Labs";
		                }  else if(midexam.isChecked() && finalexam.isChecked() && repeatexam.isChecked() && !labs.isChecked() && shortnote.isChecked()) {
		                	smid="Mid";
							sfinal="Final";
							srepeat="Repeat";
							snote="ShortNote";
		                } else if(midexam.isChecked() && finalexam.isChecked() && repeatexam.isChecked() && !labs.isChecked() && !shortnote.isChecked()){
		                	smid="Mid";
							sfinal="Final";
							srepeat="Repeat";
		                }
		                else if(midexam.isChecked() && finalexam.isChecked() && !repeatexam.isChecked() && labs.isChecked() && shortnote.isChecked()) {
		                	smid="Mid";
							sfinal="Final";
							slabs="Labs";
							snote="ShortNote";
		                } else if(midexam.isChecked() && finalexam.isChecked() && !repeatexam.isChecked() && labs.isChecked() && !shortnote.isChecked()) {
		                	smid="Mid";
							sfinal="Final";
							slabs="Labs";
		                }  else if(midexam.isChecked() && finalexam.isChecked() && !repeatexam.isChecked() && !labs.isChecked() && shortnote.isChecked()) {
		                	smid="Mid";
							sfinal="Final";
							snote = "ShortNote";
		                } else if(midexam.isChecked() && finalexam.isChecked() && !repeatexam.isChecked() && !labs.isChecked() && !shortnote.isChecked()){
		                	smid="Mid";
							sfinal="Final";
		                } else if(midexam.isChecked() && !finalexam.isChecked() && repeatexam.isChecked() && labs.isChecked()  && shortnote.isChecked()) {
		                	smid="Mid";
							srepeat="Repeat";
							slabs="Labs";
							snote = "ShortNote";
		                } else if(midexam.isChecked() && !finalexam.isChecked() && repeatexam.isChecked() && labs.isChecked() && !shortnote.isChecked()) {
		                	smid="Mid";
							srepeat="Repeat";
							slabs="Labs";
		                }  else if(midexam.isChecked() && !finalexam.isChecked() && repeatexam.isChecked() && !labs.isChecked() && shortnote.isChecked()) {
		                	smid="Mid";
							srepeat="Repeat";
							snote = "ShortNote";
		                } else if(midexam.isChecked() && !finalexam.isChecked() && repeatexam.isChecked() && !labs.isChecked() && !shortnote.isChecked()) {
		                	smid="Mid";
							srepeat="Repeat";
		                }
		                else if(midexam.isChecked() && !finalexam.isChecked() && !repeatexam.isChecked() && labs.isChecked() && shortnote.isChecked()) {
		                	smid="Mid";
							slabs="Labs";
							snote = "ShortNote";
		                } else if(midexam.isChecked() && !finalexam.isChecked() && !repeatexam.isChecked() && labs.isChecked() && !shortnote.isChecked()) {
		                	smid="Mid";
							slabs="Labs";
		                }  else if(midexam.isChecked() && !finalexam.isChecked() && !repeatexam.isChecked() && !labs.isChecked() && shortnote.isChecked()) {
		                	smid="Mid";
							snote = "ShortNote";
		                } else if(midexam.isChecked() && !finalexam.isChecked() && !repeatexam.isChecked() && !labs.isChecked() && !shortnote.isChecked()) {
		                	smid="Mid";
		                } else if(!midexam.isChecked() && finalexam.isChecked() && repeatexam.isChecked() && labs.isChecked()  && shortnote.isChecked()) {
							sfinal="Final";
							srepeat="Repeat";
							slabs="Labs";
							snote = "ShortNote";
		                } else if(!midexam.isChecked() && finalexam.isChecked() && repeatexam.isChecked() && labs.isChecked() && !shortnote.isChecked()) {
		                	sfinal="Final";
							srepeat="Repeat";
							slabs="Labs";
		                }  else if(!midexam.isChecked() && finalexam.isChecked() && repeatexam.isChecked() && !labs.isChecked() && shortnote.isChecked()) {
		                	sfinal="Final";
							srepeat="Repeat";
							snote = "ShortNote";
		                } else if(!midexam.isChecked() && finalexam.isChecked() && repeatexam.isChecked() && !labs.isChecked() && !shortnote.isChecked()) {
		                	sfinal="Final";
							srepeat="Repeat";
		                }
		                else if(!midexam.isChecked() && finalexam.isChecked() && !repeatexam.isChecked() && labs.isChecked() && shortnote.isChecked()) {
		                	sfinal="Final";
							slabs="Labs";
							snote = "ShortNote";
		                } else if(!midexam.isChecked() && finalexam.isChecked() && !repeatexam.isChecked() && labs.isChecked() && !shortnote.isChecked()) {
		                	sfinal="Final";
							slabs="Labs";
		                }  else if(!midexam.isChecked() && finalexam.isChecked() && !repeatexam.isChecked() && !labs.isChecked() && shortnote.isChecked()) {
		                	sfinal="Final";
							snote = "ShortNote";
		                } else if(!midexam.isChecked() && finalexam.isChecked() && !repeatexam.isChecked() && !labs.isChecked() && !shortnote.isChecked()) {
		                	sfinal="Final";
		                } else if(!midexam.isChecked() && !finalexam.isChecked() && repeatexam.isChecked() && labs.isChecked()  && shortnote.isChecked()) {
							srepeat="Repeat";
							slabs="Labs";
							snote = "ShortNote";
		                } else if(!midexam.isChecked() && !finalexam.isChecked() && repeatexam.isChecked() && labs.isChecked() && !shortnote.isChecked()) {
		                	srepeat="Repeat";
							slabs="Labs";
		                }  else if(!midexam.isChecked() && !finalexam.isChecked() && repeatexam.isChecked() && !labs.isChecked() && shortnote.isChecked()) {
		                	srepeat="Repeat";
							snote = "ShortNote";
		                } else if(!midexam.isChecked() && !finalexam.isChecked() && repeatexam.isChecked() && !labs.isChecked() && !shortnote.isChecked()) {
		                	srepeat="Repeat";
		                }
		                else if(!midexam.isChecked() && !finalexam.isChecked() && !repeatexam.isChecked() && labs.isChecked() && shortnote.isChecked()) {
							slabs="Labs";
							snote = "ShortNote";
		                } else if(!midexam.isChecked() && !finalexam.isChecked() && !repeatexam.isChecked() && labs.isChecked() && !shortnote.isChecked()) {
		                	slabs="Labs";
		                }  else if(!midexam.isChecked() && !finalexam.isChecked() && !repeatexam.isChecked() && !labs.isChecked() && shortnote.isChecked()) {
		                	snote = "ShortNote";
		                } else{
		                	// Reached only when all five boxes are unchecked; the toast is shown
		                	// and nothing is launched.
		                	Toast.makeText(Downloads.this, "Please Select At Least One Option", Toast.LENGTH_SHORT).show();
		                	gogo=false;
		                }
						// Subject entries are expected in the form "code - name". For example, "A1
						// - Maths" sends "A1" as subject and "Maths" as subjectName.
						if(gogo && subjects.getSelectedItem() != null){
							Intent i = new Intent(Downloads.this, Selection.class);
							i.putExtra("subject", subjects.getSelectedItem().toString().split(" - ")[0]);
							i.putExtra("subjectName", subjects.getSelectedItem().toString().split(" - ")[1]);
							i.putExtra("mid", smid);
							i.putExtra("repeat", srepeat);
							i.putExtra("final", sfinal);
							i.putExtra("lab", slabs);
							i.putExtra("note", snote);
							// papOans is 1 for answer papers and 0 for question papers; if neither
							// radio is checked the extra is left out.
							if(ans.isChecked()) {
								i.putExtra("papOans",1);
							} else if(ques.isChecked()) {
								i.putExtra("papOans",0);
							}
							// Launched with request code 2.
							startActivityForResult(i, 2);
						}
				}
			}
        });
        // Manually unchecks the other radio and hides the answer-only categories, matching the
        // type 0 setup in initializeUI.
        this.ques.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
					ans.setChecked(false);
					ques.setChecked(true);
					labs.setVisibility(View.INVISIBLE);
					shortnote.setVisibility(View.INVISIBLE);
				
			}
        	
        });
        // Mirror of the question handler: it selects answer mode and shows labs and short notes
        // again.
        this.ans.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
					ques.setChecked(false);
					ans.setChecked(true);
					labs.setVisibility(View.VISIBLE);
					shortnote.setVisibility(View.VISIBLE);
				
			}
        	
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.downloads, menu);
        return true;
    }
    
    /**
     * Each handled item opens another screen and returns true to mark the event consumed; other
     * ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      Intent intent;
    	switch (item.getItemId()) {
        case R.id.action_settings:
          intent = new Intent(Downloads.this, Service.class);
           startActivity(intent);
            break;
        case R.id.app_exit:
        	intent = new Intent(Downloads.this, Feedback.class);
        	startActivity(intent);
        	break;
        case R.id.about_dev:
        	intent = new Intent(Downloads.this, Development.class);
        	startActivity(intent);
        	break;
        default:
          return super.onOptionsItemSelected(item);
      }

      return true;
    }
    
    /**
     * Returns true only when an active network exists and is connected. Otherwise it shows a
     * dialog that cannot be dismissed with Back, whose OK button opens the system settings screen,
     * and it returns false. Any exception is swallowed, leaving the result false.
     */
    private boolean checkConnectivity() {
        boolean enabled = false;
        try {
            ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            // If neither a Wi-Fi nor a mobile network type is reported, enabled stays false. The
            // next branch also leaves it false when there is no active network or the active one
            // is not connected.
            if (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null
                    && connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null) {
            } else if (connManager.getActiveNetworkInfo() == null
                    || !connManager.getActiveNetworkInfo().isConnected()) {
            } else {
                enabled = true;
            }
            if(enabled==false) {
            	AlertDialog ad = new AlertDialog.Builder(this).create();  
                ad.setCancelable(false); // This blocks the 'BACK' button  
                ad.setMessage("Data Connectivity Unavailable.");  
                ad.setButton("OK", new DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                        dialog.dismiss();                      
                        Intent i = new Intent(Settings.ACTION_SETTINGS);
            			startActivity(i);
                    }  
                });  
                ad.show(); 
            }
        } catch (Exception e) {
        }
        return enabled;
    }
	
	/**
	 * Fetches the subject names for one year and semester. They are collected off the UI thread
	 * into subjectNames and handed to the spinner in onPostExecute.
	 */
	class LoadSubjects extends AsyncTask<String, String, String> {
		
		JSONObject json;
		List<String> subjectNames = new ArrayList<String>();
		int yr,sem;
		LoadSubjects(int yr, int sem) {
			this.yr=yr;
			this.sem=sem;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new indeterminate, cancelable dialog is shown for every load, and it is dismissed
			// when the task finishes.
			pDialog = new ProgressDialog(Downloads.this);
			pDialog.setMessage("Accessing Example Server. Loading Subjects. Please Wait...");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("year", ""+this.yr));
			params.add(new BasicNameValuePair("semester", ""+this.sem));
			// The list stays empty unless the response has success equal to 1. A JSONException is
			// logged, and any names read before it are kept.
			json = jParser.makeHttpRequest(url, "POST", params);
			try {
				int success = json.getInt("success");

				if (success==1) { 
					jArray = json.getJSONArray("subjects"); 
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject c = jArray.getJSONObject(i);

						// The "subject" string is shown as-is in the spinner, and the find handler
						// later splits it on " - ".
						String id= c.getString("subject");

						this.subjectNames.add(id);

					}
				}

			} catch (JSONException e) {
				Log.d("JSONERROR", e.getMessage());
			}
			return null;
		}

		/**
		 * After completing background task **/
		@Override
		protected void onPostExecute(String file_url) {
			// onPostExecute already runs on the UI thread, so runOnUiThread executes this block
			// right away.
			pDialog.dismiss();
			runOnUiThread(new Runnable() {
				public void run() {
					// Swapping in a new adapter replaces the previous term's subjects. Both
					// adverts are then reloaded after every subject load.
					subjectAdapter=new ArrayAdapter<String>(Downloads.this, android.R.layout.simple_list_item_1, subjectNames);
					subjects.setAdapter(subjectAdapter);	
					new DisplayImageFromURL((ImageView)findViewById(R.id.advdown)).execute("http://www.demo-portal.example/web/sliit/ads/"); 
					new DisplayImageFromURL((ImageView)findViewById(R.id.advdown2)).execute("http://www.demo-portal.example/web/sliit/ads/");
				}
			});
		}

	}
	
	/**
	 * Loads one randomly chosen advert into the given ImageView and makes the view open the
	 * advert's link.
	 */
	private class DisplayImageFromURL extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;
		String adurl;
		JSONObject jsons;
		/**
		 * Holds the advert count from the server at first, then the id of the advert actually
		 * requested.
		 */
		int adNumber = 0;
		public DisplayImageFromURL(ImageView bmImage) {
			this.bmImage = bmImage;
		}
		String urldisplay;
		
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Bitmap doInBackground(String... urls) {
			// urls[0] is the base advert folder; the image file name from the lookup is appended
			// to it.
			urldisplay = urls[0];
			Bitmap bitmap = null;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The first request only asks for the number of adverts, which is read from "count".
			params.add(new BasicNameValuePair("count", "MyCount"));
			JSONObject object = jParser.makeHttpRequest("http://www.demo-portal.example/web/sliit/ads.php", "POST", params);
			try {
				adNumber = object.getInt("count");
				Random r = new Random();
				// nextInt gives 0 to count-1. A nonzero pick becomes the advert id, while a pick
				// of 0 leaves the id at the count itself, so ids run from 1 to count. For example,
				// with count 5, pick 3 requests advert 3 and pick 0 requests advert 5. A count of
				// zero or less makes nextInt throw, which the outer catch handles by returning
				// null.
				int pick = r.nextInt(adNumber);
				if(pick==0) {
					r.nextInt(adNumber);
				} else {
					adNumber=pick;
				}
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("ad", adNumber+""));
				this.jsons = jParser.makeHttpRequest("http://www.demo-portal.example/web/sliit/ads.php", "POST", param);
				try {
					JSONObject c;
					// If "adinfo" holds several entries, the last one's url and image are kept.
					jArray = jsons.getJSONArray("adinfo"); 
					for (int i = 0; i < jArray.length(); i++) {
						c = jArray.getJSONObject(i);
						this.adurl = c.getString("url");
						images = c.getString("image");
					}
				} catch (Exception e) {
					Log.d("JSONERROR", e.getMessage());
				}	
				// The full image address is the base folder plus the file name from the lookup.
				InputStream in = new URL(this.urldisplay+images).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				// Any failure in the count, the lookup or the download leaves bitmap null.
				Log.e("myERROr", "" + e);
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			// A null result clears the ImageView. The click listener is attached either way.
			bmImage.setImageBitmap(result);
			bmImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap does nothing until a link has been read from a lookup. Otherwise the
					// link is opened with a view intent.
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
