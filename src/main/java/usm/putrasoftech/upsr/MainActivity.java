/*
 * Home screen: shows the title, a grid of four subjects and a downloads button, and checks the
 * server for a newer app version. Tapping a subject opens PackageActivity with type 0 and the
 * subject's grid position; the button opens ProgressListActivity. When a network is present,
 * VersionTask compares the installed version code with the server's and shows a notice when they
 * differ.
 */
package usm.putrasoftech.upsr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import usm.putrasoftech.upsr.util.BadgeView;
import usm.putrasoftech.upsr.util.ImageAdapter;
import usm.putrasoftech.upsr.util.UserInf;
import usm.putrasoftech.upsr.util.Utils;
import usm.putrasoftech.upsr.util.connection;

public class MainActivity extends Activity {
	/**
	 * Array order defines the "item" extra sent to PackageActivity: Sains is 0 and Math is 3.
	 */
	static final String[] menuItems = new String[] { "Sains", "English",
			"Bahasa Malaysia", "Math" };
	UserInf userItem=null;
	Button btDownloads;
	BadgeView badgeDownloads=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
        getWindow().setFeatureInt (Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);		
        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(),"gabriola.ttf");
		
		TextView textView = (TextView) findViewById(R.id.userinf);
		textView.setTypeface(tf,Typeface.BOLD);
		// Text size follows screen density; a high-density screen gets 24, and densities not
		// listed keep the size from the layout.
		switch (getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			textView.setTextSize(14);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			textView.setTextSize(18);
			break;
		case DisplayMetrics.DENSITY_HIGH:
			textView.setTextSize(24);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			textView.setTextSize(24);
			break;
		}
		btDownloads=(Button)findViewById(R.id.bt_downloads);
		btDownloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, ProgressListActivity.class));
			}
		});
        textView.setGravity(android.view.Gravity.CENTER);
 
        textView.setText("UPSR");
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new ImageAdapter(this, menuItems));
		// The version check is skipped offline, so no notice can appear then.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
            VersionTask t = new VersionTask();
            t.execute(new String[]{ null, null });
        }
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Toast.makeText(getApplicationContext(),
						((TextView) v.findViewById(R.id.grid_item_label))
								.getText(), Toast.LENGTH_SHORT).show();
				Intent runOptionSelect = new Intent(
						getApplicationContext(),
						PackageActivity.class);
				// type 0 here, while DownloadService's notification opens the same activity with
				// type 1.
				runOptionSelect.putExtra("type", 0);				
				runOptionSelect.putExtra("item", position);
				startActivity(runOptionSelect);
				
				
				
			}
		});
		

	}
	@Override
	protected void onResume() {			
		super.onResume();
	}

	@Override
	protected void onPause() {			
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	class VersionTask extends AsyncTask<String, Integer, String> {

        PackageInfo pinfo = null;

        /**
         * Runs on the UI thread when the task is created; a lookup failure leaves pinfo null,
         * which doInBackground reports as "null".
         */
        public VersionTask() {
            try {
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            if (pinfo == null)
                return "null";
            else {
                connection con = new connection();

                Object obj = con.getObject("fncGetVersion", null, null, null, null);

                if (obj != null) {
                    // The reply must be a plain integer; any difference from versionCode, higher
                    // or lower, returns "NOK", e.g. installed 5 and server 6.
                    int newV = Integer.parseInt(obj.toString());

                    if (pinfo.versionCode == newV)// version same
                        return "OK";
                    else
                        return "NOK";
                } else
                    return "null"; // no answer, so no version to compare
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A reference comparison that matches the "NOK" literal returned above; "OK" and
            // "null" show nothing.
            if (result == "NOK") {
                // Not cancelable, so only the OK button, whose handler is empty, closes the
                // notice.
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage("A new version of UPSR is available. Please download it for getting the best performance!")
                        .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }

                        }).create().show();
            }
        }
    }


}
