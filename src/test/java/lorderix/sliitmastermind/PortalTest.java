/*
 * Robolectric tests that run the network-backed screens against a local HTTP server started
 * through stubs.PortalServer. The server listens on a free loopback port and is set as the JVM's
 * HTTP proxy, so the screens' own URLs reach it unchanged. AsyncTasks run inline, and settle()
 * drains the main looper so that posted results land before the assertions. Helpers build
 * Downloads and Selection screens and read list rows. The tests cover subject listing, type
 * filtering, downloads with count updates, news, ads, jobs, enrollment, and the behaviour when the
 * proxy points at a closed port.
 */
package lorderix.sliitmastermind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import remote.JSON;
import stubs.PortalServer;

/** The server-backed screens against the stand-in server in stubs/, reached as the JVM's proxy. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {

	private static HttpServer server;

	/**
	 * The proxy properties apply to the whole JVM, so every HttpURLConnection for an http URL,
	 * including the one in JSON.makeHttpRequest, is routed to this server.
	 */
	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 lets the system choose a free port; the chosen one is read back from the server's
		// bound address.
		server = PortalServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/**
	 * Clearing the properties keeps later test classes in the same JVM from sending traffic to the
	 * stopped server.
	 */
	@AfterClass
	public static void stopServer() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Running each AsyncTask on the thread that executes it makes doInBackground finish before
	 * execute returns. onPostExecute is still posted to the main looper, which is why settle() is
	 * called after each screen is built.
	 */
	@Before
	public void runTasksInTurn() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Runs every task queued on the main looper, such as onPostExecute callbacks and work posted
	 * by widgets after a selection change.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Shows each item as "Title | Subtitle" when it is a map, the shape LoadRows uses, and with
	 * toString otherwise, for example for spinner strings.
	 */
	private static List<String> rows(AdapterView<?> view) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < view.getCount(); i++) {
			Object item = view.getItemAtPosition(i);
			rows.add(item instanceof Map ? ((Map<?, ?>) item).get("Title") + " | "
					+ ((Map<?, ?>) item).get("Subtitle") : item.toString());
		}
		return rows;
	}

	/** Downloads with the given type, term and boxes checked; what Find out starts. */
	private static Intent findOut(int type, int term, int... boxes) {
		// type 1 asks for answers and type 0 for question papers; the tests check this through the
		// papOans extra.
		Downloads downloads = Robolectric.buildActivity(Downloads.class,
				new Intent().putExtra("type", type)).setup().get();
		((Spinner) downloads.findViewById(R.id.dyear)).setSelection(term);
		// Settling after the term change lets that term's subjects load before Find out reads the
		// selected one.
		settle();
		for (int box : boxes) {
			((CheckBox) downloads.findViewById(box)).setChecked(true);
		}
		downloads.findViewById(R.id.findout).performClick();
		// This is null when Find out started nothing, for example when no box was checked.
		return shadowOf(downloads).getNextStartedActivity();
	}

	private static Selection open(Intent intent) {
		Selection selection = Robolectric.buildActivity(Selection.class, intent).setup().get();
		settle();
		return selection;
	}

	/**
	 * A finished download is expected under STUDYPORTAL and the subject's name in the public
	 * Downloads folder.
	 */
	private static File saved(String subjectName, String file) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"STUDYPORTAL/" + subjectName + "/" + file);
	}

	@Test
	public void downloadsListsATermsSubjectsAndFindsTheCheckedTypes() {
		Downloads downloads = Robolectric.buildActivity(Downloads.class,
				new Intent().putExtra("type", 1)).setup().get();
		settle();
		Spinner subjects = downloads.findViewById(R.id.subjects);
		assertEquals(List.of("IT1010 - Introduction to Programming", "IT1020 - Mathematics for Computing"),
				rows(subjects));
		((Spinner) downloads.findViewById(R.id.dyear)).setSelection(5);
		// Changing the term reloads the subject spinner once the looper settles, so only the new
		// term's subjects remain.
		settle();
		assertEquals(List.of("IT3040 - IT Project Management"), rows(subjects));

		// With nothing checked, Find out shows a toast and starts no activity.
		downloads.findViewById(R.id.findout).performClick();
		assertEquals("Please Select At Least One Option", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(downloads).getNextStartedActivity());

		Intent selection = findOut(1, 2, R.id.finalexam, R.id.labs);
		assertEquals(Selection.class.getName(), selection.getComponent().getClassName());
		assertEquals("IT2020", selection.getStringExtra("subject"));
		assertEquals("Software Engineering", selection.getStringExtra("subjectName"));
		// Checked types arrive as their labels and unchecked ones as empty strings, which lets the
		// server match a row's type against the five values.
		assertArrayEquals(new String[] { "", "Final", "", "Labs", "" }, new String[] {
				selection.getStringExtra("mid"), selection.getStringExtra("final"),
				selection.getStringExtra("repeat"), selection.getStringExtra("lab"),
				selection.getStringExtra("note") });
		assertEquals(1, selection.getIntExtra("papOans", -1));
	}

	@Test
	public void selectionDownloadsAnAnswerCountsItAndOpensIt() throws IOException {
		Selection selection = open(findOut(1, 2, R.id.midexam, R.id.shortnote));
		ListView list = selection.findViewById(R.id.answersList);
		assertEquals(List.of("2025-Mid | IT2020_2025_Mid.txt\t\tDownloads 4",
				"2025-ShortNote | IT2020_ShortNote.txt\t\tDownloads 9"), rows(list));

		// Tapping row 0 saves the file and raises the server's count for it from 4 to 5, which
		// shows once the list is reloaded.
		list.performItemClick(null, 0, 0);
		settle();
		File file = saved("Software Engineering", "IT2020_2025_Mid.txt");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/answers/IT2020_2025_Mid.txt")),
				Files.readAllBytes(file.toPath()));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your Download Completed."));
		assertEquals("2025-Mid | IT2020_2025_Mid.txt\t\tDownloads 5", rows(list).get(0));
		// The saved file is then offered to a viewer through ACTION_VIEW on its file URI.
		Intent viewer = shadowOf(selection).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.fromFile(file), viewer.getData());
	}

	@Test
	public void questionPapersComeFromThePastPapers() throws IOException {
		// type 0 sends papOans 0 and lists the same subject's question papers, which have their
		// own counts.
		Intent intent = findOut(0, 2, R.id.midexam, R.id.finalexam);
		assertEquals(0, intent.getIntExtra("papOans", -1));
		Selection selection = open(intent);
		ListView list = selection.findViewById(R.id.answersList);
		assertEquals(List.of("2025-Mid | IT2020_2025_Mid.txt\t\tDownloads 6",
				"2025-Final | IT2020_2025_Final.txt\t\tDownloads 8"), rows(list));
		list.performItemClick(null, 1, 1);
		settle();
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/questions/IT2020_2025_Final.txt")),
				Files.readAllBytes(saved("Software Engineering", "IT2020_2025_Final.txt").toPath()));
		assertEquals("2025-Final | IT2020_2025_Final.txt\t\tDownloads 9", rows(list).get(1));
	}

	@Test
	public void newsListsTheNoticesAndOpensOnesBody() {
		News news = Robolectric.buildActivity(News.class).setup().get();
		settle();
		ListView list = news.findViewById(R.id.newsList);
		assertEquals(List.of("Academic Affairs | Mid exam timetable released--2026-11-20",
				"Student Union | Freshers' night--2026-12-02",
				"Library | Extended opening hours--2026-12-10"), rows(list));
		// Row 1's date, the part after "--" in its title, is the extra the body screen is opened
		// with.
		list.performItemClick(null, 1, 1);
		Intent body = shadowOf(news).getNextStartedActivity();
		assertEquals("2026-12-02", body.getStringExtra("date"));

		NewsBody newsBody = Robolectric.buildActivity(NewsBody.class, body).setup().get();
		settle();
		assertEquals("Freshers' night is on 12 December at the main auditorium. Tickets from the union office.",
				((TextView) newsBody.findViewById(R.id.newsReadBody)).getText().toString());
	}

	@Test
	public void anAdShowsItsImageAndOpensItsUrl() {
		News news = Robolectric.buildActivity(News.class).setup().get();
		settle();
		ImageView ad = news.findViewById(R.id.advnews);
		// The test accepts either of the two listed ads. The bitmap width tells which one is
		// shown, and the click must open that ad's page.
		int width = ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth();
		ad.performClick();
		String url = shadowOf(news).getNextStartedActivity().getDataString();
		assertEquals(width == 64 ? "http://www.bookshop.example/" : "http://www.careers.example/", url);
		assertTrue(width == 64 || width == 48);
	}

	@Test
	public void jobsListsTheVacancies() {
		Jobs jobs = Robolectric.buildActivity(Jobs.class).setup().get();
		settle();
		assertEquals(List.of("Trainee Software Engineer | Example Soft (Pvt) Ltd",
				"Associate QA Engineer | Sample Systems Lanka", "Intern Network Engineer | Demo Telecom"),
				rows((ListView) jobs.findViewById(R.id.jobsList)));
	}

	@Test
	public void enrollmentShowsATermsSubjectsWithTheirKeys() {
		// Position 2 is the 2nd year 1st semester term, which Enrollment sends as year 2 and
		// semester 1.
		Enrollment enrollment = Robolectric.buildActivity(Enrollment.class).setup().get();
		((Spinner) enrollment.findViewById(R.id.enrollyear)).setSelection(2);
		settle();
		assertEquals(List.of("IT2020 - Software Engineering | SE-2026-P9", "IT2030 - Database Systems | DBS-2026-Q3"),
				rows((ListView) enrollment.findViewById(R.id.enrollslist)));
	}

	@Test
	public void noServerOrNoJsonLeavesTheScreensUpAndOpensNothing() throws IOException {
		// An image reply, or a 404, from the ads path is not JSON, so makeHttpRequest returns an
		// empty object.
		assertEquals(0, new JSON().makeHttpRequest("http://www.noticeboard.example/web/sliit/ads/careers.png",
				"POST", new ArrayList<>()).length());
		// The Selection intent is built while the server is still reachable; it is reused after
		// the proxy is cut.
		Intent answers = findOut(1, 2, R.id.midexam);
		Selection selection = open(answers);
		// Binding and then closing a ServerSocket gives a local port that is almost surely free,
		// so connections through the proxy are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		try {
			Activity jobs = Robolectric.buildActivity(Jobs.class).setup().get();
			settle();
			// Jobs keeps running with an empty list instead of failing or finishing.
			assertEquals(0, ((ListView) jobs.findViewById(R.id.jobsList)).getCount());
			assertFalse(jobs.isFinishing());

			((ListView) selection.findViewById(R.id.answersList)).performItemClick(null, 0, 0);
			settle();
			assertEquals("Download Failed.", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(selection).getNextStartedActivity());

			Downloads downloads = Robolectric.buildActivity(Downloads.class,
					new Intent().putExtra("type", 1)).setup().get();
			settle();
			((CheckBox) downloads.findViewById(R.id.midexam)).setChecked(true);
			downloads.findViewById(R.id.findout).performClick();
			// With the server unreachable, Find out starts nothing even with a box checked.
			assertNull(shadowOf(downloads).getNextStartedActivity());

			List<Activity> screens = List.of(downloads, open(answers), Robolectric.buildActivity(News.class).setup().get(),
					Robolectric.buildActivity(NewsBody.class, new Intent().putExtra("date", "2026-12-02")).setup().get());
			settle();
			int[] ads = { R.id.advdown, R.id.advselection, R.id.advnews, R.id.advnewsbody };
			// Each screen's ad view must start nothing when its ad could not be loaded.
			for (int i = 0; i < ads.length; i++) {
				screens.get(i).findViewById(ads[i]).performClick();
				assertNull(shadowOf(screens.get(i)).getNextStartedActivity());
			}
		} finally {
			// The port is restored in finally so later tests reach the server again even if an
			// assertion fails.
			System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		}
	}
}
