/*
 * Decides at startup whether the device already holds a saved user and, once it does, makes sure
 * the local database has class, class group, title and package data before opening MainActivity.
 * checkUser reads the Base64 "Inf" preference, splits it on "@@@@", checks the stored UUID against
 * the device UUID and, when that passes, installs the user in the application object and starts
 * DownloadTask. If no user was installed, attemptLogin runs UserLoginTask, which writes a fresh
 * "Inf" for this device and then calls checkUser again. DownloadTask runs checkData off the UI
 * thread and either moves on or shows the error.
 */
package usm.putrasoftech.upsr;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

import usm.putrasoftech.upsr.tables.ClassGroupItem;
import usm.putrasoftech.upsr.tables.ClassItem;
import usm.putrasoftech.upsr.tables.PackageItem;
import usm.putrasoftech.upsr.tables.TitleItem;
import usm.putrasoftech.upsr.util.DeviceUuidFactory;
import usm.putrasoftech.upsr.util.ItemList;
import usm.putrasoftech.upsr.util.NamesParser;
import usm.putrasoftech.upsr.util.SQLiteHelper;
import usm.putrasoftech.upsr.util.UserInf;
import usm.putrasoftech.upsr.util.Utils;

public class LoginActivity extends Activity {
	private String mEmail;
	private String mMobile;
	private String mName;

	/**
	 * Non-null while a UserLoginTask runs; attemptLogin uses it to refuse a second task, and the
	 * task clears it when it finishes or is cancelled.
	 */
	private UserLoginTask mAuthTask = null;

	private View mLoginStatusView;
	private TextView mLoginStatusMessageView;
	private View mLoginFormView;
	public static final String EXTRA_EMAIL = "com.example.android.authenticatordemo.extra.EMAIL";

	private static final String[] DUMMY_CREDENTIALS = new String[] {
			"foo@example.com:hello", "bar@example.com:world" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		SQLiteHelper cnn = new SQLiteHelper(this);
		cnn.checkVersion();

		// checkUser runs before the status views below are found; their first use is in
		// DownloadTask.onPostExecute, which AsyncTask posts to the UI thread after onCreate
		// returns, so they are set by then.
		checkUser();

		mLoginStatusView = findViewById(R.id.login_status);
		mLoginStatusMessageView = (TextView) findViewById(R.id.login_status_message);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	public void checkUser() {
		SharedPreferences settings = getSharedPreferences("Setting",
				MODE_PRIVATE);
		SbrApp app = (SbrApp) getApplicationContext();

		// Empty preferences fall through to the null-user check at the end, which starts a login.
		if (settings.getAll().size() <= 0) {

		} else {
			String base64 = settings.getString("Inf", "");
			if (base64 != "") {
				byte[] data = Base64.decode(base64, Base64.DEFAULT);
				String str = "";
				try {
					str = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				// Example: the string UserLoginTask writes, "1428@@@@<uuid>@@@@142@@@@", splits
				// into three parts because split drops the trailing empty one, so dstr[1] is the
				// UUID and dstr[2] gives user id 142.
				String[] dstr = str.split("@@@@");

				DeviceUuidFactory d = new DeviceUuidFactory(
						getApplicationContext());
				if (dstr.length > 2) {
					// A malformed UUID, user id or account value throws into the empty catch,
					// leaving no user, so the check at the end starts a login.
					try {
						UUID id = UUID.fromString(dstr[1]);
						// UUID.compareTo compares the two 64-bit halves as signed longs; equal or
						// greater passes, a smaller value leaves the user unset.
						if (id.compareTo(d.getDeviceUuid()) >= 0) {
							UserInf user = new UserInf();
							user.setUserId(Integer.parseInt(dstr[2]));
							user.setUserName(settings
									.getString("UserName", ""));
							user.setUserAcc(Double.parseDouble(settings
									.getString("UserAcc", "0")));
							app.setUser(user);
							DownloadTask dt = new DownloadTask();
							dt.execute("");
						}
					} catch (Exception e) {
					}
				}
			}
		}
		if (app.getUserInf() == null)
			attemptLogin();
	}

	/**
	 * Returns "ok" or a message to show. More than two local classes and class groups count as
	 * loaded, so no network is used; otherwise all four lists are fetched and stored only when
	 * there are more than 3 classes, 5 titles and 10 packages.
	 */
	String checkData(int userid) {
		String s = "";
		SQLiteHelper cnn = new SQLiteHelper(getApplicationContext());
		List<ClassItem> lstClass = cnn.getClasses("");
		List<ClassGroupItem> lstClassGroup = cnn.getClassGroup("");

		if (lstClass.size() > 2 && lstClassGroup.size() > 2)
			s = "ok";
		else

			try {
				if (Utils.isNetworkAvailable(this)) {
					List<ItemList> lstCG;

					lstClass = new NamesParser().getClasses(0);
					lstCG = new NamesParser()
							.getDataRel("classgroup");
					List<TitleItem> lstTitle = new NamesParser()
							.getTitles(0);
					SbrApp applicationContext = (SbrApp) getApplicationContext();
					// Packages are fetched for the user checkUser installed, so this must run
					// after app.setUser.
					UserInf user = applicationContext.getUserInf();
					List<PackageItem> lstPack = new NamesParser()
							.getPackage(0, user.getUserId());
					if (lstClass.size() > 3 && lstTitle.size() > 5
							&& lstPack.size() > 10) {
						for (ClassItem item : lstClass)
							cnn.addClass(item);
						// Each class group arrives as strings: id becomes the row id, grp the
						// class id and title the group id; a non-numeric value throws into the
						// catch below.
						for (ItemList cg : lstCG) {
							ClassGroupItem item = new ClassGroupItem();
							item.setId(Integer.parseInt(cg.getId()));
							item.setCId(Integer.parseInt(cg.getGrp()));
							item.setGId(Integer.parseInt(cg.getTitle()));
							cnn.addClassGroup(item);
						}
						for (TitleItem item : lstTitle)
							cnn.addTitle(item);
						for (PackageItem item : lstPack)
							cnn.addPackage(item);
						s = "ok";
					}else
						s = "Error downloading data. please try again later.";
				} else
					s = "No Network Connection!!!";
			} catch (Exception e) {
				cnn.executeQuery("delete from classes;");
				s = "Error downloading data. please try again.";
			}
		cnn.close();

		return s;

	}

	void showToast(String msg) {
	}

	public void attemptLogin() {
		if (mAuthTask != null) {
			return;
		}

		mAuthTask = new UserLoginTask();
		mAuthTask.execute((Void) null);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showProgress(final boolean show) {
	}

	/**
	 * Shows a progress dialog while checkData runs on a background thread, then opens MainActivity
	 * and finishes this activity on "ok", or shows the message in a toast and on the red status
	 * line.
	 */
	class DownloadTask extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LoginActivity.this);
			pDialog.setMessage("Downloading data...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			return checkData(0);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
			// A reference comparison; it matches because checkData returns the same "ok" string
			// literal, which Java interns.
			if (result == "ok") {
				Intent runOptionSelect = new Intent(
						getApplicationContext(), MainActivity.class);
				startActivity(runOptionSelect);
				finish();
			} else {
				Toast.makeText(LoginActivity.this, result,Toast.LENGTH_LONG).show();
				mLoginStatusMessageView.setText(result);
				mLoginStatusMessageView.setBackgroundColor(getResources().getColor(R.color.red));
				showProgress(false);
			}
		}
	}

	/**
	 * Builds the "Inf" record for this device, stores it Base64-encoded with a default name and
	 * account in the "Setting" preferences, and reports whether the write succeeded.
	 */
	public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				DeviceUuidFactory d = new DeviceUuidFactory(getApplicationContext());
				String dev = d.getDeviceUuid().toString();
				// The fields match what checkUser reads: index 1 is this device's UUID, which
				// passes its comparison as equal, and index 2 is the user id.
				String str = "1428@@@@";
				str += dev + "@@@@";
				str += "142@@@@";
				SharedPreferences settings = getSharedPreferences(
						"Setting", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				String base64 = Base64.encodeToString(str.getBytes("UTF-8"),
						Base64.DEFAULT);
				editor.putString("UserName", "User");
				editor.putString("Email", mEmail);
				editor.putString("Mobile", mMobile);
				editor.putString("UserAcc", "0");
				editor.putString("Inf", base64);
				// commit writes synchronously, so the preferences are in place when onPostExecute
				// calls checkUser.
				editor.commit();

			} catch (Exception e) {
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Cleared before checkUser runs, so a failing second check can start a new login task.
			mAuthTask = null;
			showProgress(false);
			if (success) {

				checkUser();
			}
		}

		@Override
		protected void onCancelled() {
			mAuthTask = null;
			showProgress(false);
		}
	}

}
