/*
 * Opens the main menu, whose version task compares the service's reported version with the
 * installed versionCode. A dialog appears only when the two differ.
 */
package usm.putrasoftech.upsr;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Needs the service stand-in (stubs/start.sh), which reports version 11, the manifest's versionCode. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	/** Opens the main menu and waits until its version task, queued before this marker, is done. */
	private static AlertDialog openMainMenu() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// A one-element array lets the anonymous task set a flag that the lambda can read.
		boolean[] done = new boolean[1];
		// execute() uses the serial executor by default, so this empty task's onPostExecute comes
		// after the version task's.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) {
				return null;
			}

			protected void onPostExecute(Void v) {
				done[0] = true;
			}
		}.execute();
		Wait.until(() -> done[0]);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theSameVersionShowsNoDialog() {
		// Null means no dialog was shown, because the versions match.
		assertNull(openMainMenu());
	}

	@Test
	public void anotherVersionShowsTheNewVersionDialog() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Changing the installed versionCode to 10 makes it differ from the version the service
		// reports.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 10;
		AlertDialog dialog = openMainMenu();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("A new version of UPSR is available."));
	}
}
