/*
 * Opens PackageActivity on the first class with the catalogue's lists set by hand. It then checks
 * the class and title spinners, each package row's set number, price and icon, and that the expand
 * handle opens and closes its panel. browse and resId are also used by DownloadsListTest.
 */
package usm.putrasoftech.upsr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import usm.putrasoftech.upsr.util.SQLiteHelper;

@RunWith(RobolectricTestRunner.class)
public class PackageActivityTest {
	SbrApp app = (SbrApp) RuntimeEnvironment.getApplication();

	/**
	 * Opens the package browser on a class. MyTask loads nothing after 2020, so the lists are
	 * loaded from the local database and bound as MyTask.onPostExecute binds them.
	 */
	static PackageActivity browse(SbrApp app, int item) {
		SQLiteHelper db = Catalogue.fill(app);
		Intent intent = new Intent(app, PackageActivity.class).putExtra("type", 0).putExtra("item", item);
		// type 0 with an item index opens the package browser on that class, as a click in the
		// main menu does.
		PackageActivity a = Robolectric.buildActivity(PackageActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		a.lstClass = db.getClasses("");
		a.lstTitle = db.getTitles(" and cgId in(select cgId from classgroup where cId=1) order by tName ");
		// Only the packages of title 1, the title the spinner shows first.
		a.lstPackage.addAll(db.getPackages(" and tId=1"));
		a.setAdapterToClasses();
		ListView list = (ListView) a.findViewById(R.id.listview);
		// Waits until both packages of title 1 have rows in the list.
		Wait.until(() -> list.getChildCount() == 2);
		return a;
	}

	/**
	 * The resource id the image's drawable was loaded from, read from Robolectric's shadow of the
	 * drawable.
	 */
	static int resId(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void browsingAClassShowsItsTitlesAndPackages() {
		PackageActivity a = browse(app, 0);
		assertEquals("Sains", ((Spinner) a.findViewById(R.id.spinner_listclass)).getSelectedItem().toString());
		assertEquals(R.drawable.bt_menu_sains_small, resId((ImageView) a.findViewById(R.id.classimg)));
		Spinner titles = (Spinner) a.findViewById(R.id.spinner_listtitle);
		assertEquals("Animals", ((TextView) titles.getSelectedView().findViewById(R.id.spinner_text)).getText().toString());

		ListView list = (ListView) a.findViewById(R.id.listview);
		View free = list.getChildAt(0), priced = list.getChildAt(1);
		assertEquals("Animals set 1", ((TextView) free.findViewById(R.id.tvtitle)).getText().toString());
		assertEquals("Set #1", ((TextView) free.findViewById(R.id.tvsettext)).getText());
		// A price of 0 leaves the price text empty and shows the free icon; 2.5 shows "RM 2.5" and
		// the buy icon.
		assertEquals("", ((TextView) free.findViewById(R.id.tvprice)).getText());
		assertEquals(R.drawable.free, resId((ImageView) free.findViewById(R.id.image)));
		assertEquals("Set #2", ((TextView) priced.findViewById(R.id.tvsettext)).getText());
		assertEquals("RM 2.5", ((TextView) priced.findViewById(R.id.tvprice)).getText());
		assertEquals(R.drawable.buy, resId((ImageView) priced.findViewById(R.id.image)));
	}

	@Test
	public void thePanelHandleExpandsAndCollapsesIt() {
		PackageActivity a = browse(app, 0);
		View handle = a.findViewById(R.id.expand), content = a.findViewById(R.id.expandvalue);
		// Before any click the panel sits at its collapsed height, which is 0 here.
		assertEquals(0, content.getHeight());

		handle.performClick();
		// 500 ms of looper time is enough here for the height animation to finish before the
		// heights are compared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(R.drawable.bt_less, shadowOf(handle.getBackground()).getCreatedFromResId());
		// Fully open means the laid-out height equals the unconstrained height that
		// ExpandablePanel measured.
		assertEquals(content.getMeasuredHeight(), content.getHeight());
		assertEquals(true, content.getHeight() > 0);

		handle.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(R.drawable.bt_more, shadowOf(handle.getBackground()).getCreatedFromResId());
		assertEquals(0, content.getHeight());
	}
}
