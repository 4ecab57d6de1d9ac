/*
 * Lists the stored user requests, newest first, as DownloadInfo rows and keeps them in step with
 * download broadcasts. onCreate reads every request from SQLite, wraps each with a progress of 100
 * and binds the list to a DownloadInfoArrayAdapter. Between onResume and onPause a receiver
 * listens for the "usm.putrasoftech.upsr" action. It reads a package id, status and progress from
 * the extras. It then finds the matching row, or loads it and puts it first, and updates that
 * row's progress bar, description and button. The downloadInfo list is shared by onCreate, the
 * adapter and the receiver.
 */
package usm.putrasoftech.upsr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import usm.putrasoftech.upsr.tables.UserReqItem;
import usm.putrasoftech.upsr.util.DownloadInfo;
import usm.putrasoftech.upsr.util.DownloadInfoArrayAdapter;
import usm.putrasoftech.upsr.util.SQLiteHelper;

public class ProgressListActivity extends Activity  {
	/**
	 * Backing list for the adapter; the receiver searches it by package id and inserts rows loaded
	 * on demand at index 0.
	 */
	List<DownloadInfo> downloadInfo;
	
	DownloadInfoArrayAdapter adapter=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_downloads);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		ListView listView = (ListView) findViewById(R.id.downloadListView);
		downloadInfo = new ArrayList<DownloadInfo>();
		SQLiteHelper cnn=new SQLiteHelper(this);
		// The SQL fragment orders the rows by urId descending, so the most recent request is the
		// first row.
		List<UserReqItem> lst=cnn.getUserReqTitle(" order by userreq.[urId] desc ");
        for (UserReqItem ureq : lst) {
        	// Every stored row starts with progress 100; only status 3 and 4 broadcasts overwrite
        	// the value.
        	downloadInfo.add(new DownloadInfo(ureq,100));
        }
		
		adapter = new DownloadInfoArrayAdapter(getApplicationContext(),R.id.downloadListView,
				downloadInfo);
		listView.setAdapter(adapter);
		
	}

	protected void onResume() {
		super.onResume();
		   // The receiver is registered only while the screen is in the foreground, so broadcasts
		   // sent while paused never reach it.
		   registerReceiver(receiver, new IntentFilter("usm.putrasoftech.upsr"));
	};
	
	   protected void onPause() {
		   super.onPause();
	       // Unregistering must stay paired with the registration in onResume, since unregistering
	       // a receiver that is not registered throws IllegalArgumentException.
	       unregisterReceiver(receiver);
	   };
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

	    @Override
		public void onReceive(Context context, Intent intent) {
	    	Bundle bundle = intent.getExtras();
	    	if (bundle != null) {
	    		// Bundle.getInt gives 0 for a missing key, so a broadcast without pkgid fails the
	    		// pkg>0 check below and is ignored.
	    		int pkg = bundle.getInt("pkgid");
	    		int stat = bundle.getInt("pkgstat");
	    		int res = bundle.getInt("pkgprogress");
	    		DownloadInfo item=null;
	    		if(pkg>0){
	    			// Linear search that stops at the first row with this pId, so if a package
	    			// appears twice only the upper row is updated.
	    			for (DownloadInfo inf : downloadInfo) {
						if(inf.ureq.getpId()==pkg){
							item=inf;break;		}
					}
	    			// Package not in the list yet: load it and put it on top
	    			if(item==null){
	    				SQLiteHelper cnn=new SQLiteHelper(context);
	    				// Only the first request returned for this pId is used; if the query finds
	    				// none, item stays null and the broadcast is dropped.
	    				List<UserReqItem> lst=cnn.getUserReqTitle(" and userreq.[pId]="+pkg);
	    				for (UserReqItem ureq : lst) {
						    item=new DownloadInfo(ureq,100);
	    					downloadInfo.add(0,item);
	    					adapter.notifyDataSetChanged();
	    					break;
						}
	    			}
	    			if(item!=null){
	    				// The row's buttons act on the request's status, so it follows the broadcasts.
	    				item.ureq.setUrStatus(stat);
	    				// Statuses as DownloadService sends them: below 3 starting, 3 downloading,
	    				// 4 error, 6 finished. A missing pkgstat (0) counts as starting; 5 changes nothing.
	    				if(stat<3){
	    		    	   // The item's views may be null, so each widget update is guarded and
	    		    	   // skipped when absent, while the status set above still applies.
	    		    	   ProgressBar bar=item.getProgressBar();
	   		    		   if(bar!=null){
	   		    			bar.setVisibility(View.VISIBLE);
	   		    			bar.invalidate();
	   		    		   }
		    		      TextView txt=item.getDesc();
		    		      if(txt!=null){
		    		    	txt.setText("Starting download...");
		    		    	txt.invalidate();
		    		      }
		    		      Button bt=item.getButton();
		    		      if(bt!=null){
		    		    	bt.setEnabled(false);
		    		      }
	    				}else if(stat==3){
	    					// Example: pkgprogress 42 stores 42 on the item and shows "42%
	    					// Downloading...".
	    					item.setProgress(res);
	    		    	   ProgressBar bar=item.getProgressBar();
	   		    		   if(bar!=null){
	   		    			bar.setProgress(item.getProgress());
	   		    			bar.invalidate();
	   		    		   }
		    		      TextView txt=item.getDesc();
		    		      if(txt!=null){
		    		    	txt.setText(res+"% Downloading...");
		    		    	txt.invalidate();
		    		      }
		    		      Button bt=item.getButton();
		    		      if(bt!=null){
		    		    	bt.setEnabled(false);
		    		    	bt.invalidate();
		    		      }
	    				}else if(stat==4){
	    					// On error the bar shows this broadcast's progress, and the button is
	    					// re-enabled as a red "Retry".
	    					item.setProgress(res);
		    		    	   ProgressBar bar=item.getProgressBar();
		   		    		   if(bar!=null){
		   		    			bar.setProgress(item.getProgress());
		   		    			bar.invalidate();
		   		    		   }
			    		      TextView txt=item.getDesc();
			    		      if(txt!=null){
			    		    	txt.setText("Error Downloading package. :(");
			    		    	txt.invalidate();
			    		      }
			    		      Button bt=item.getButton();
			    		      if(bt!=null){
			    		    	bt.setText("Retry");
			    		    	bt.setTextColor(Color.RED);
			    		    	bt.setEnabled(true);
			    		    	bt.invalidate();
			    		      }
		    			}else if(stat==6){
		    		    	   // INVISIBLE hides the bar but keeps its space in the row; the
		    		    	   // stored progress value is left as it was.
		    		    	   ProgressBar bar=item.getProgressBar();
		   		    		   if(bar!=null){
		   		    			bar.setVisibility(View.INVISIBLE);
		   		    			bar.invalidate();
		   		    		   }
			    		      TextView txt=item.getDesc();
			    		      if(txt!=null){
			    		    	txt.setText("Download finished. :)");
			    		    	txt.invalidate();
			    		      }
			    		      Button bt=item.getButton();
			    		      if(bt!=null){
			    		    	bt.setText("View");
			    		    	bt.setTextColor(Color.GREEN);
			    		    	bt.setEnabled(true);
			    		    	bt.invalidate();
			    		      }
		    				
		    			}
	    			}
	    			
	    		}
	    	}
	    }
	};
	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Returns true without inflating any menu resource, so the options menu has no items.
		return true;
	}

}
