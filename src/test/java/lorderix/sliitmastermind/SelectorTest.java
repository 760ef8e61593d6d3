/*
 * Robolectric tests of the launcher screen and the Feedback screen. They check that Selector is
 * the launcher activity and that its buttons and menu items start the expected screens with the
 * expected extras. They also check that a missing or disconnected network starts nothing and shows
 * a connectivity dialog, and that Feedback builds the SMS intent and then finishes.
 */
package lorderix.sliitmastermind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SelectorTest {

	private Selector start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("lorderix.sliitmastermind");
		// Resolving a launcher intent for the package shows that the manifest makes Selector the
		// entry point.
		assertEquals(Selector.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
		return Robolectric.buildActivity(Selector.class, launcher).setup().get();
	}

	private Intent tap(Activity activity, int button) {
		activity.findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void buttonsAndMenuOpenTheirScreens() {
		Selector selector = start();
		Intent answers = tap(selector, R.id.answers);
		assertEquals(Downloads.class.getName(), answers.getComponent().getClassName());
		assertEquals(1, answers.getIntExtra("type", -1));
		// Only create is run, which is enough to read the radio button chosen from the type extra.
		Downloads downloads = Robolectric.buildActivity(Downloads.class, answers).create().get();
		assertTrue(((RadioButton) downloads.findViewById(R.id.anspaper)).isChecked());
		assertEquals(0, tap(selector, R.id.papers).getIntExtra("type", -1));
		assertEquals(News.class.getName(), tap(selector, R.id.news).getComponent().getClassName());
		assertEquals(Jobs.class.getName(), tap(selector, R.id.jobs).getComponent().getClassName());
		assertEquals(Enrollment.class.getName(), tap(selector, R.id.enrollment).getComponent().getClassName());

		// Menu items and the screens they must open are matched by index. Each screen is then set
		// up to show that it starts without error.
		int[] items = { R.id.action_settings, R.id.app_exit, R.id.about_dev };
		List<Class<? extends Activity>> screens = List.of(Service.class, Feedback.class, Development.class);
		for (int i = 0; i < items.length; i++) {
			shadowOf(selector).clickMenuItem(items[i]);
			Intent next = shadowOf(selector).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
			Robolectric.buildActivity(screens.get(i), next).setup();
		}
	}

	private static void assertConnectivityDialogShown() {
		assertEquals("Data Connectivity Unavailable.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Resetting lets the next check see only a dialog shown after it.
		ShadowAlertDialog.reset();
	}

	@Test
	public void withNoConnectedNetworkATapStartsNothing() {
		Selector selector = start();
		ConnectivityManager cm = (ConnectivityManager) selector.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is a Wi-Fi network that exists but is disconnected.
		NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifiOff);
		assertNull(tap(selector, R.id.news));
		assertConnectivityDialogShown();

		// The second case has no active network at all, with Wi-Fi still listed as disconnected;
		// the same dialog must appear.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
		assertNull(tap(selector, R.id.news));
		assertConnectivityDialogShown();
		// Opening Downloads directly also shows the dialog once its posted work runs.
		Robolectric.buildActivity(Downloads.class, new Intent().putExtra("type", 1)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertConnectivityDialogShown();
	}

	@Test
	public void feedbackSendsAnSmsAndClosesTheApp() {
		Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		((EditText) feedback.findViewById(R.id.feedName)).setText("Nimal");
		((EditText) feedback.findViewById(R.id.feedText)).setText("Please add 4th year papers");
		Intent sms = tap(feedback, R.id.feedsms);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("Nimal: Please add 4th year papers", sms.getStringExtra("sms_body"));
		// Sending also finishes the screen through finishAffinity.
		assertTrue(feedback.isFinishing());

		Feedback later = Robolectric.buildActivity(Feedback.class).setup().get();
		// The later button starts nothing and only finishes the screen.
		assertNull(tap(later, R.id.feedlater));
		assertTrue(later.isFinishing());
	}
}
