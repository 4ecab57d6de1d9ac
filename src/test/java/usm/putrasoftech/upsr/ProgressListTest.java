/*
 * Checks that the main menu and the package screen both open ProgressListActivity, and that its
 * list shows package 2's row above package 1's. It then runs DownloadService for both packages and
 * waits for the outcome: package 1 finishes and package 2 fails. On the finished row, the View
 * button opens QuestionActivity for package 1; on the failed row, the Retry button starts
 * DownloadService again for package 2. The second test checks that a recycled row view takes the
 * button label and colour of its new status.
 */
package usm.putrasoftech.upsr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import usm.putrasoftech.upsr.tables.UserReqItem;
import usm.putrasoftech.upsr.util.DownloadInfo;
import usm.putrasoftech.upsr.util.DownloadInfoArrayAdapter;
import usm.putrasoftech.upsr.util.SQLiteHelper;

/** Needs the service stand-in (stubs/start.sh): package 1 is free, package 2 is refused as unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ProgressListTest {
	SbrApp app = (SbrApp) RuntimeEnvironment.getApplication();

	/**
	 * Reads the text of a view inside the list's visible child at the given row, so row numbers
	 * match list positions only while every row is on screen.
	 */
	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void theMainMenuAndPackageScreenOpenTheProgressScreenWhereFinishedAndFailedDownloadsAct() {
		SQLiteHelper db = Catalogue.fill(app);
		DownloadsListTest.request(db, 1);
		DownloadsListTest.request(db, 2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bt_downloads).performClick();
		// Each call removes the recorded intent, so this must run before the next click records
		// another one.
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ProgressListActivity.class.getName(), open.getComponent().getClassName());
		GridView grid = (GridView) main.findViewById(R.id.grid);
		// The first grid tile starts the package screen; that intent is used to build it, so its
		// own downloads button can be clicked.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent browse = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(PackageActivity.class, browse).setup().get().findViewById(R.id.bt_downloads).performClick();
		assertEquals(ProgressListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The progress screen is built from the intent the main menu started, not created
		// directly.
		ProgressListActivity a = Robolectric.buildActivity(ProgressListActivity.class, open).setup().get();
		// Runs the posted work that fills the list before any rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) a.findViewById(R.id.downloadListView);
		assertEquals("Animals set 2 :: Animals", text(list, 0, R.id.downloadFileName));
		assertEquals("Animals set 1 :: Animals", text(list, 1, R.id.downloadFileName));

		for (int pid = 1; pid <= 2; pid++) {
			Intent intent = new Intent(app, DownloadService.class).putExtra(DownloadService.PKGID, pid);
			Robolectric.buildService(DownloadService.class, intent).create().get().onHandleIntent(intent);
		}
		// Wait.until idles the main looper and polls for up to 1000 rounds of 10 ms. Both rows
		// must reach their final labels, because the two downloads may finish in either order.
		Wait.until(() -> text(list, 1, R.id.downloadButton).equals("View") && text(list, 0, R.id.downloadButton).equals("Retry"));
		assertEquals("Download finished. :)", text(list, 1, R.id.downloadDesc));
		assertEquals("Error Downloading package. :(", text(list, 0, R.id.downloadDesc));

		((Button) list.getChildAt(1).findViewById(R.id.downloadButton)).performClick();
		// View on the finished row (package 1) opens its questions, passing the package id as
		// "id".
		Intent questions = shadowOf(app).getNextStartedActivity();
		assertEquals(QuestionActivity.class.getName(), questions.getComponent().getClassName());
		assertEquals(1, questions.getIntExtra("id", 0));
		((Button) list.getChildAt(0).findViewById(R.id.downloadButton)).performClick();
		// Retry on the failed row (package 2) starts the download service again.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals(2, service.getIntExtra("pkgid", 0));
	}

	@Test
	public void aRowRecycledForAnotherStatusTakesThatStatusLabel() {
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		// A status of 4 gives the Retry label, as the first assertion shows; status 2 gives a
		// different label, used as the reference.
		for (int stat : new int[] { 4, 2 }) {
			UserReqItem req = new UserReqItem();
			req.setUrStatus(stat);
			infos.add(new DownloadInfo(req, 100));
		}
		DownloadInfoArrayAdapter adapter = new DownloadInfoArrayAdapter(app, R.id.downloadListView, infos);
		ListView parent = new ListView(app);
		// A row built from scratch for position 1 provides the expected text and colour.
		Button fresh = (Button) adapter.getView(1, null, parent).findViewById(R.id.downloadButton);
		View row = adapter.getView(0, null, parent);
		Button button = (Button) row.findViewById(R.id.downloadButton);
		assertEquals("Retry", button.getText().toString());
		// Passing row as the convertView rebinds the Retry row to position 1. The assertions then
		// prove that neither the Retry label nor its colour is left behind.
		adapter.getView(1, row, parent);
		assertEquals(fresh.getText().toString(), button.getText().toString());
		assertEquals(fresh.getCurrentTextColor(), button.getCurrentTextColor());
	}
}
