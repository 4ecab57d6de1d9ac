/*
 * Taps rows of the package browser and checks what each package state leads to. Confirming free
 * package 1 stores a request and starts DownloadService; confirming priced package 2 sends an SMS
 * and sets its status to 1. Without a mobile network, an error dialog appears and no SMS is sent.
 * A row with status 6 opens its questions, and a row with status 4 is retried through the service.
 * JUnit makes a new instance for each test, so the fields build a fresh browser every time.
 */
package usm.putrasoftech.upsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import usm.putrasoftech.upsr.util.SQLiteHelper;

/** Taps on the package browser's rows, bound as in PackageActivityTest (behind MyTask's expiry check). */
@RunWith(RobolectricTestRunner.class)
public class RequestPackageTest {
	SbrApp app = (SbrApp) RuntimeEnvironment.getApplication();
	PackageActivity a = PackageActivityTest.browse(app, 0);
	ListView list = (ListView) a.findViewById(R.id.listview);

	/**
	 * Returns the latest dialog shown, which is null if nothing has opened one yet.
	 */
	private AlertDialog tap(int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idling afterwards runs the work the positive button posted, before anything is checked.
	 */
	private static void confirm(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	@Test
	public void aFreePackageIsRequestedAndHandedToTheDownloadService() {
		AlertDialog dialog = tap(0);
		assertEquals("Continue downloading package?", shadowOf(dialog).getMessage().toString());
		confirm(dialog);

		// A single request row for package 1 must be stored in the database.
		assertEquals(1, new SQLiteHelper(app).getUserReq(" and pId=1").size());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals(1, service.getIntExtra("pkgid", 0));
		assertEquals("Download request sent. waiting for accept...",
				((TextView) list.getChildAt(0).findViewById(R.id.tvdesc)).getText().toString());
	}

	@Test
	public void aPricedPackageIsRequestedBySms() {
		AlertDialog dialog = tap(1);
		assertEquals("This will discharge about RM 2.5 of your account. Continue buying package?",
				shadowOf(dialog).getMessage().toString());
		confirm(dialog);

		// The SMS text names the package by its id after the keyword.
		assertEquals("37886", sms().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("UPSR PKG2", sms().getLastSentTextMessageParams().getText());
		// After sending, the package's status in the browser's list becomes 1.
		assertEquals(1, a.lstPackage.get(1).getStat());
	}

	@Test
	public void withoutAMobileNetworkNoSmsIsSent() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the mobile network info makes the app find no mobile network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// Clears any earlier SMS, so the null check below applies only to this tap.
		sms().clearLastSentTextMessageParams();
		confirm(tap(1));

		assertEquals("No network is available.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(sms().getLastSentTextMessageParams());
	}

	@Test
	public void aFinishedPackageOpensItsQuestionsAndAFailedOneIsRetried() {
		// Sets the statuses directly in the activity's list, so the taps follow the finished and
		// failed paths without a real download.
		a.lstPackage.get(0).setStat(6);
		a.lstPackage.get(1).setStat(4);

		tap(0);
		Intent questions = shadowOf(app).getNextStartedActivity();
		assertEquals(QuestionActivity.class.getName(), questions.getComponent().getClassName());
		assertEquals(1, questions.getIntExtra("id", 0));
		tap(1);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals(2, service.getIntExtra("pkgid", 0));
	}
}
