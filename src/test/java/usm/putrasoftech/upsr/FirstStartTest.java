/*
 * Starts LoginActivity with and without a network. With one, it waits for the next started
 * activity, checks that it is MainActivity, and counts the catalogue rows the login left in the
 * local database: 4 classes, 4 class groups, 8 titles and 16 packages. Without one, it waits for
 * the status message and checks that it is red and that no activity was started.
 */
package usm.putrasoftech.upsr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import usm.putrasoftech.upsr.tables.ClassGroupItem;
import usm.putrasoftech.upsr.util.SQLiteHelper;

/** Needs the service stand-in (stubs/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
	SbrApp app = (SbrApp) RuntimeEnvironment.getApplication();

	@Test
	public void firstStartDownloadsTheCatalogueAndOpensTheMainMenu() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		Intent[] next = new Intent[1];
		// The array cell lets the lambda keep the intent it found, because locals captured by a
		// lambda must be effectively final.
		Wait.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);

		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		SQLiteHelper db = new SQLiteHelper(app);
		assertEquals(4, db.getClasses("").size());
		assertEquals("Bahasa Malaysia", db.getClasses("").get(2).getName());
		assertEquals(4, db.getClassGroup("").size());
		// Index 1 is the second class group, whose id and class id are both 2 and whose group id
		// is 1.
		ClassGroupItem cg = db.getClassGroup("").get(1);
		assertEquals(2, cg.getId());
		assertEquals(2, cg.getCId());
		assertEquals(1, cg.getGId());
		assertEquals(8, db.getTitles("").size());
		assertEquals(16, db.getPackages("").size());
		assertEquals(2.5, db.getPackages(" and pId=2").get(0).getPrice(), 0);
	}

	@Test
	public void withoutNetworkItSaysSoInRed() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what isNetworkAvailable reads as no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TextView message = (TextView) login.findViewById(R.id.login_status_message);
		Wait.until(() -> message.getText().toString().equals("No Network Connection!!!"));

		assertEquals(app.getResources().getColor(R.color.red), ((ColorDrawable) message.getBackground()).getColor());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
