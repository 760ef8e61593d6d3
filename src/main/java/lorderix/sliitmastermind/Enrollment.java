/*
 * Lets the user pick one of eight year-and-semester terms from a spinner and lists that term's
 * enrollments below it. Each selection posts the term to the enrollment page as a year number and
 * a semester number. Jobs.LoadRows then fills the list with each entry's subject and key.
 */
package lorderix.sliitmastermind;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Enrollment extends Activity {

	private Spinner year;
	private ListView lv;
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
		// There are eight terms, two per year: i / 2 picks the year word and i % 2 the semester
		// word, so i = 5 gives "3rd Year 2nd Semester".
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
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// This reverses the label numbering, so position 5 sends year 3 and semester 2,
				// matching the spinner text the user picked.
				params.add(new BasicNameValuePair("year", "" + (position / 2 + 1)));
				params.add(new BasicNameValuePair("semester", "" + (position % 2 + 1)));
				new Jobs.LoadRows(lv, url, params, "enrollments", "subject", "key").execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
}
