/*
 * Downloads one question package in the background into the local SQLite database, reporting
 * progress through a status bar notification and through broadcasts. startDownload broadcasts
 * status 1, prepares the notification, then starts a thread. That thread loads the package's
 * pending user requests, fetches its questions and then its headers over SOAP, saves each row and
 * its images, and records the outcome. Each later status is written to both the userreq and
 * packages tables and then broadcast, so listeners and the database pass through the same values:
 * 2, then 3 with a percentage, then 6 on success or 4 on any exception.
 */
package usm.putrasoftech.upsr;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import usm.putrasoftech.upsr.tables.HeaderItem;
import usm.putrasoftech.upsr.tables.QuestionItem;
import usm.putrasoftech.upsr.tables.UserReqItem;
import usm.putrasoftech.upsr.util.SQLiteHelper;
import usm.putrasoftech.upsr.util.Utils;
import usm.putrasoftech.upsr.util.connection;

public class DownloadService extends IntentService {
	/**
	 * Action of the progress broadcasts; a receiver must register for this string to hear them,
	 * and the three keys below name the extras publishResults puts on each one.
	 */
	public static final String NOTIFICATION = "usm.putrasoftech.upsr";
	public static final String PKGPROGRESS = "pkgprogress";
	public static final String PKGSTAT = "pkgstat";
	public static final String PKGID = "pkgid";
	/**
	 * Static, so these are shared by every request this service handles, and a later startDownload
	 * overwrites both.
	 */
	private static NotificationManager mNotifyManager = null;
	private static NotificationCompat.Builder mBuilder = null;

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing extra gives package 0. startDownload only launches its own thread, so this
		// returns at once and the download keeps running after the intent is handled.
		int pkg = intent.getIntExtra(PKGID, 0);
		startDownload(this, pkg);

	}

	/**
	 * stat is the same code written to urStatus and pStat, and result is 0 except during the
	 * question loop, where it carries the percentage.
	 */
	private void publishResults(int pid, int stat, int result) {
		Intent intent = new Intent(NOTIFICATION);
		intent.putExtra(PKGID, pid);
		intent.putExtra(PKGSTAT, stat);
		intent.putExtra(PKGPROGRESS, result);

		sendBroadcast(intent);
	}

	private void startDownload(final Context context, final int pkg) {
		// Status 1 is only broadcast, not stored, so listeners hear of the request before the
		// database changes.
		publishResults(pkg, 1, 0);
		// Init a UserReqItem item
		UserReqItem item = new UserReqItem();
		item.setUrTime("");
		item.setpId(0);
		item.setMsgId("");
		item.setUrBody("");
		item.setUrStatus(1);
		try {
			// Tapping the notification opens PackageActivity with type 1; FLAG_UPDATE_CURRENT
			// makes repeated requests reuse one pending intent with these extras.
			Intent resultIntent = new Intent(context, PackageActivity.class);
			resultIntent.putExtra("type", 1);
			resultIntent.putExtra("item", 0);

			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotifyManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.animate_download)
					.setWhen(System.currentTimeMillis()).setContentTitle("UPSR")
					.setContentText("Package downloading...")
					.setContentIntent(resultPendingIntent);
		} catch (Exception e) {
		}
		// This download's thread keeps the builder made for it, though a later request replaces
		// the field.
		final NotificationCompat.Builder mBuilder = DownloadService.mBuilder;
		// Network and database work runs on this thread, so startDownload returns right away.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SQLiteHelper cnn = new SQLiteHelper(context);
				// Status below 5 means a row left at 4 by an earlier failure is fetched again,
				// while one finished with 6 is not; rows with status 1 and 6 give a list of one.
				List<UserReqItem> lst = cnn.getUserReq(" and urStatus<5 and pId=" + pkg);
				// With no pending request nothing is marked or broadcast and the loop is skipped;
				// only the final notification update runs.
				if (lst.size() > 0) {
					// The updates filter by pkg, not by each request, so every row of the package
					// changes status together.
					cnn.executeQuery("update userreq set urStatus=2 where pId=" + pkg);
					cnn.executeQuery("update packages set pStat=2 where pId=" + pkg);

					publishResults(pkg, 2, 0);
				}
				int p = 0;

				for (UserReqItem ureq : lst) {
					p++;
					try {
						// Without a network the request keeps status 2 and only the notification
						// text changes.
						if (Utils.isNetworkAvailable(context)) {
							mBuilder.setContentText("Downloading package ("
									+ ureq.getpId() + ")...");

							connection con = new connection();

							// The request is identified by user, package id and message id joined
							// with #; each child of the reply is read below as one question row.
							SoapObject obj = (SoapObject) con.getObject(
									"fncAddPackage1", "mode", "sbrMSv", "up",
									ureq.getUser() + "#" + ureq.getpId() + "#"
											+ ureq.getMsgId());
							// A null reply or one with no children throws, which the catch below
							// turns into status 4.
							if (obj != null) {
								if (obj.getPropertyCount() > 0) {
									cnn.executeQuery("update userreq set urStatus=3 where pId=" + pkg);
									cnn.executeQuery("update packages set pStat=3 where pId=" + pkg);
									publishResults(pkg, 3, 0);
									for (int ii = 0; ii < obj.getPropertyCount(); ii++) {
										SoapObject p2 = (SoapObject) obj.getProperty(ii);
										// the share of the package's questions stored so far, in percent
										int percent = ii * 100 / obj.getPropertyCount();
										// For 40 questions, ii=10 gives 10*100/40 = 25; the last
										// question gives 97, so the bar never shows 100 before it
										// is cleared after the loop.
										mBuilder.setProgress(100, percent, false);
										publishResults(pkg, 3, percent);

										// ii%5 of 3 or 4 shows download2 and 0 to 2 shows
										// download1, so the icon alternates as questions arrive.
										if ((ii % 5) > 2)
											mBuilder.setSmallIcon(R.drawable.download2);
										else
											mBuilder.setSmallIcon(R.drawable.download1);
										// Notification id 0 is fixed, so every package download
										// updates the same notification.
										mNotifyManager.notify(0,
												mBuilder.build());
										// Reading starts at property 1, so property 0 of each row
										// is skipped; fields follow in a fixed order, and a
										// non-numeric value in an int field throws
										// NumberFormatException, failing the whole request.
										int i = 1;
										QuestionItem s = new QuestionItem();
										s.setqId(Integer.parseInt(p2.getProperty(i++).toString()));
										s.setpId(Integer.parseInt(p2.getProperty(i++).toString()));
										s.setqNo(p2.getProperty(i++).toString());
										s.setqThinkTime(Integer.parseInt(p2.getProperty(i++).toString()));
										s.setQhId(Integer.parseInt(p2.getProperty(i++).toString()));
										s.setqDesc(p2.getProperty(i++).toString());
										s.setqAns1(p2.getProperty(i++).toString());
										s.setqAns2(p2.getProperty(i++).toString());
										s.setqAns3(p2.getProperty(i++).toString());
										s.setqAns4(p2.getProperty(i++).toString());
										s.setqAnswer(Integer.parseInt(p2.getProperty(i++).toString()));
										s.setQtId(Integer.parseInt(p2.getProperty(i++).toString()));
										s.setqAnsType(Integer.parseInt(p2.getProperty(i++).toString()));
										s.setqSolution(p2.getProperty(i++).toString());
										s.setqFooter(p2.getProperty(i++).toString());
										s.setqLevel(Integer.parseInt(p2.getProperty(i++).toString()));
										s.setqSource(p2.getProperty(i++).toString());
										s.setqImg(Integer.parseInt(p2.getProperty(i++).toString()));
										// A qImg above 0 fetches the question's own image, saved
										// under the app's data directory as its id with .png.
										if (s.getqImg() > 0)

											downloadFile("http://content.quizbank.example/content/ques/" + s.getId() + ".png",
													"/data/data/usm.putrasoftech.upsr/content/ques/"
															+ s.getId() + ".png");
											// each digit of the answer type flags an image answer
											if (Integer.valueOf(String
													.valueOf(s.getqAnsType())
													.substring(1, 2)) == 1){
												downloadFile("http://content.quizbank.example/content/ques/" + s.getId() + "/1.png",
														"/data/data/usm.putrasoftech.upsr/content/ques/"
																+ s.getId() + "/1.png");
											}												
											// Digits at positions 1 to 4 of qAnsType select answer
											// images 1 to 4, and position 0 is never read.
											// Example: 10110 has 0,1,1,0 there, so 2.png and 3.png
											// are fetched. A value with fewer than five digits
											// makes substring throw, which the outer catch turns
											// into status 4.
											if (Integer.valueOf(String
													.valueOf(s.getqAnsType())
													.substring(2, 3)) == 1){
												downloadFile("http://content.quizbank.example/content/ques/" + s.getId() + "/2.png",
														"/data/data/usm.putrasoftech.upsr/content/ques/"
																+ s.getId() + "/2.png");
											}
											if (Integer.valueOf(String
													.valueOf(s.getqAnsType())
													.substring(3, 4)) == 1){
												downloadFile("http://content.quizbank.example/content/ques/" + s.getId() + "/3.png",
														"/data/data/usm.putrasoftech.upsr/content/ques/"
																+ s.getId() + "/3.png");
											}
											if (Integer.valueOf(String
													.valueOf(s.getqAnsType())
													.substring(4, 5)) == 1){
												downloadFile("http://content.quizbank.example/content/ques/" + s.getId() + "/4.png",
														"/data/data/usm.putrasoftech.upsr/content/ques/"
																+ s.getId() + "/4.png");
											}
										// The row is saved after its images are tried;
										// downloadFile swallows I/O errors, so a missing image
										// does not stop the save.
										cnn.addQuestion(s);
									}

								} else
									throw new Exception(
											"The package can not be downloaded.");
							} else
								throw new Exception(
										"The package can not be downloaded.");
							// Headers are requested only after every question was stored, with
							// user and package id but no message id; unlike the questions, a null
							// or empty reply here still ends in status 6.
							obj = (SoapObject) new connection().getObject("fncAddHeader",
									"mode", "sbrMSv", "up", ureq.getUser()
											+ "#" + ureq.getpId());
							if (obj != null) {
								if (obj.getPropertyCount() > 0) {
									for (int i2 = 0; i2 < obj.getPropertyCount(); i2++) {
										SoapObject p2 = (SoapObject) obj.getProperty(i2);
										mNotifyManager.notify(0,
												mBuilder.build());
										int i = 1;
										HeaderItem q = new HeaderItem();
										q.setQhId(Integer.parseInt(p2.getProperty(i++).toString()));
										q.setpId(Integer.parseInt(p2.getProperty(i++).toString()));
										q.setQhLine1(p2.getProperty(i++).toString());
										q.setQhDesc(p2.getProperty(i++).toString());
										// Boolean.parseBoolean yields true only for "true" in any
										// letter case, stored as 1; anything else becomes 0.
										q.setQhImg(Boolean.parseBoolean(
												p2.getProperty(i++).toString()) ? 1
												: 0);
										// The header image is fetched for every header, whatever
										// qhImg holds.
										downloadFile("http://content.quizbank.example/content/head/" + q.getId() + ".png",
												"/data/data/usm.putrasoftech.upsr/content/head/"
														+ q.getId() + ".png");
										cnn.addHeader(q);
									}

								}

							}
							// Reached only when the questions were stored without an exception;
							// status 6 takes the package out of the urStatus<5 filter, so it is
							// not fetched again.
							cnn.executeQuery("update userreq set urStatus=6 where pId=" + pkg);
							cnn.executeQuery("update packages set pStat=6 where pId=" + pkg);
							cnn.close();
							mBuilder.setContentText("Download complete. ");
							publishResults(pkg, 6, 0);

						} else
							mBuilder.setContentText("No Network Connection!!!");
					} catch (Exception e) {
						// Any exception, including parse and substring errors from question rows,
						// marks the package 4 so a later run selects it again; rows added before
						// the failure stay in the database.
						mBuilder.setContentText("Error downloading data. please try again.");
						cnn.executeQuery("update userreq set urStatus=4 where pId=" + pkg);
						cnn.executeQuery("update packages set pStat=4 where pId=" + pkg);
						cnn.close();
						publishResults(pkg, 4, 0);

					}
				}
				cnn.close();

				// setProgress(0, 0, false) removes the bar; the final notify shows the last text
				// set, or the initial text when no request was pending.
				mBuilder.setProgress(0, 0, false);
				mNotifyManager.notify(0, mBuilder.build());
			}
		}).start();

	}

	/**
	 * Copies the resource at urlin to path through a 1 KB buffer after creating parent
	 * directories. An IOException is swallowed, so a failed fetch leaves no file or a partial one
	 * and the caller goes on.
	 */
	void downloadFile(String urlin, String path) {

		try {
			URL url = new URL(urlin);
			URLConnection connection = url.openConnection();
			connection.connect();
			connection.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream());
			File f = new File(path);
			File d = f.getParentFile();
			// mkdirs returns false when the directories already exist and the result is not
			// checked; createNewFile keeps an existing file, which FileOutputStream then
			// truncates.
			d.mkdirs();
			f.createNewFile();
			OutputStream output = new FileOutputStream(f);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				total += count;
				output.write(data, 0, count);

			}
			output.flush();
			output.close();
			input.close();
		} catch (IOException e) {

		}
	}

}
