/*
 * Signs in user 142, records every DownloadService notification broadcast as package id, status
 * and progress, and runs the service on one package at a time. One test checks that the free
 * package passes through statuses 1, 2 and 3 and ends at 6, with its questions, header, image
 * file, request row and package row stored. The other checks that the priced package ends at
 * status 4 and stores no questions.
 */
package usm.putrasoftech.upsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import usm.putrasoftech.upsr.tables.PackageItem;
import usm.putrasoftech.upsr.tables.UserReqItem;
import usm.putrasoftech.upsr.util.SQLiteHelper;
import usm.putrasoftech.upsr.util.UserInf;

/** Needs the service stand-in (stubs/start.sh): package 1 is free (3 questions, a header), package 2 costs RM 2.5. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	SbrApp app = (SbrApp) RuntimeEnvironment.getApplication();
	SQLiteHelper db;
	List<int[]> broadcasts = new ArrayList<int[]>();

	@Before
	public void requestPackage() {
		UserInf user = new UserInf();
		user.setUserId(142);
		app.setUser(user);
		db = new SQLiteHelper(app);
		// Registered before each test, so no broadcast from the service run is missed; a missing
		// extra is read as 0.
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(new int[] { intent.getIntExtra(DownloadService.PKGID, 0),
						intent.getIntExtra(DownloadService.PKGSTAT, 0), intent.getIntExtra(DownloadService.PKGPROGRESS, 0) });
			}
		}, new IntentFilter(DownloadService.NOTIFICATION));
	}

	/** Adds the package and a request for it, as PackageActivity does, and runs the service for it. */
	private void download(int pid, double price) {
		PackageItem pkg = new PackageItem();
		pkg.setId(pid);
		pkg.setPrice(price);
		db.addPackage(pkg);
		UserReqItem req = new UserReqItem();
		req.setpId(pid);
		req.setMsgId("Free");
		db.addUserReq(req);
		Intent intent = new Intent(app, DownloadService.class).putExtra(DownloadService.PKGID, pid);
		// onHandleIntent is called directly on the created service rather than the intent going
		// through startService.
		Robolectric.buildService(DownloadService.class, intent).create().get().onHandleIntent(intent);
	}

	/**
	 * Status of the newest broadcast, or 0 before any has arrived; the Wait.until calls poll this.
	 */
	private int lastStat() {
		return broadcasts.isEmpty() ? 0 : broadcasts.get(broadcasts.size() - 1)[1];
	}

	@Test
	public void aFreePackageIsStoredWithItsHeaderAndImages() {
		// Deleted first, so the existence check below proves that this run wrote the image.
		new File("/data/data/usm.putrasoftech.upsr/content/ques/1.png").delete();
		download(1, 0);
		Wait.until(() -> lastStat() == 6);

		assertEquals(3, db.getQuestion(" and pId=1").size());
		assertEquals(2, db.getQuestion(" and pId=1").get(0).getqAnswer());
		assertEquals("Read the text", db.getHeaderByID(1).getQhLine1());
		assertTrue(new File("/data/data/usm.putrasoftech.upsr/content/ques/1.png").exists());
		assertEquals(6, db.getUserReq(" and pId=1").get(0).getUrStatus());
		assertEquals(6, db.getPackages(" and pId=1").get(0).getStat());
		List<Integer> stats = new ArrayList<Integer>();
		// Consecutive equal statuses collapse into one entry, so many status-3 progress broadcasts
		// count once in the sequence.
		for (int[] b : broadcasts)
			if (stats.isEmpty() || stats.get(stats.size() - 1) != b[1])
				stats.add(b[1]);
		assertEquals("[1, 2, 3, 6]", stats.toString());
		List<Integer> progress = new ArrayList<Integer>();
		for (int[] b : broadcasts)
			if (b[1] == 3)
				progress.add(b[2]);
		assertEquals("[0, 0, 33, 66]", progress.toString());
	}

	@Test
	public void aPricedPackageIsRefusedAndEndsInError() {
		download(2, 2.5);
		Wait.until(() -> lastStat() == 4);

		assertEquals(0, db.getQuestion(" and pId=2").size());
		assertEquals(4, db.getUserReq(" and pId=2").get(0).getUrStatus());
		assertEquals(4, db.getPackages(" and pId=2").get(0).getStat());
	}
}
