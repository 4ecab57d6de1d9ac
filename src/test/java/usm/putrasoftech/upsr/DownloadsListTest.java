/*
 * Fills the local catalogue, adds download requests and opens PackageActivity to check the request
 * list it shows. Broadcasts are sent by hand for package 1 with a given status and progress, and
 * the main looper is idled after each so the activity's receiver has updated the row before the
 * assertions. The second test toggles the radio buttons between the request list and the package
 * browser.
 */
package usm.putrasoftech.upsr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import usm.putrasoftech.upsr.tables.UserReqItem;
import usm.putrasoftech.upsr.util.SQLiteHelper;

@RunWith(RobolectricTestRunner.class)
public class DownloadsListTest {
	SbrApp app = (SbrApp) RuntimeEnvironment.getApplication();

	/**
	 * Adds one request row for a package; the list shows the request added last at the top.
	 */
	static void request(SQLiteHelper db, int pid) {
		UserReqItem req = new UserReqItem();
		req.setpId(pid);
		req.setMsgId("Free");
		db.addUserReq(req);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void broadcast(int stat, int progress) {
		app.sendBroadcast(new Intent(DownloadService.NOTIFICATION).putExtra(DownloadService.PKGID, 1)
				.putExtra(DownloadService.PKGSTAT, stat).putExtra(DownloadService.PKGPROGRESS, progress));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theNotificationsListShowsRequestsNewestFirstWithLiveStatus() {
		SQLiteHelper db = Catalogue.fill(app);
		request(db, 1);
		request(db, 2);
		// Marks package 2 with status 4 so its row shows the failed text that the first assertions
		// read.
		db.executeQuery("update packages set pStat=4 where pId=2");
		PackageActivity a = Robolectric.buildActivity(PackageActivity.class,
				new Intent(app, PackageActivity.class).putExtra("type", 1)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(2, list.getChildCount());
		// Child 0 is the request added last (package 2), child 1 the first one (package 1).
		View newest = list.getChildAt(0), first = list.getChildAt(1);
		assertEquals("Animals set 2", text(newest, R.id.tvtitle));
		assertEquals("Download failed. touch to retry.", text(newest, R.id.tvdesc));
		assertEquals("Animals set 1", text(first, R.id.tvtitle));

		// Status 3 with progress 40 must change the text, the progress bar and the icon of package
		// 1's row together.
		broadcast(3, 40);
		assertEquals("40% Downloading...", text(first, R.id.tvdesc));
		assertEquals(40, ((ProgressBar) first.findViewById(R.id.pbarver)).getProgress());
		assertEquals(R.drawable.download_3, PackageActivityTest.resId((ImageView) first.findViewById(R.id.image)));
		broadcast(6, 0);
		assertEquals("Download finished. :)", text(first, R.id.tvdesc));
		assertEquals(R.drawable.viewquestion, PackageActivityTest.resId((ImageView) first.findViewById(R.id.image)));
	}

	@Test
	public void theListDownloadsRadioSwitchesToRequestsAndBack() {
		SQLiteHelper db = Catalogue.fill(app);
		request(db, 2);
		PackageActivity a = Robolectric.buildActivity(PackageActivity.class,
				new Intent(app, PackageActivity.class).putExtra("type", 0).putExtra("item", 0)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) a.findViewById(R.id.listview);

		((RadioButton) a.findViewById(R.id.radio_list_download)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Animals set 2", text(list.getChildAt(0), R.id.tvtitle));
		// The class selector is hidden while the request list is shown.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.class_layout).getVisibility());

		((RadioButton) a.findViewById(R.id.radio_all_packages)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		// Switching back to all packages must leave the screen open.
		assertEquals(false, a.isFinishing());
	}
}
