/*
 * Fills each row of a download list from a DownloadInfo, reusing inflated rows through a
 * ViewHolder kept as the row's tag. Every bind hands the row's progress bar, description text and
 * button to the bound DownloadInfo so that object can update the row later. On a recycled row the
 * previous item's progress bar link is cleared first. The button's label and colour follow the
 * status of info.ureq, and a click either opens QuestionActivity or asks DownloadService to
 * download the package again.
 */
package usm.putrasoftech.upsr.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import usm.putrasoftech.upsr.DownloadService;
import usm.putrasoftech.upsr.QuestionActivity;
import usm.putrasoftech.upsr.R;

public class DownloadInfoArrayAdapter extends ArrayAdapter<DownloadInfo>
{
	private static final String TAG = DownloadInfoArrayAdapter.class.getSimpleName();
	/**
	 * Constructor's context, kept so the click handler can start the activity or service.
	 */
	private Context context=null;
	public DownloadInfoArrayAdapter(Context _context, int textViewResourceId, List<DownloadInfo> objects) {

		super(_context, textViewResourceId, objects);
		context = _context;
	}
	private static class ViewHolder {

		/**
		 * The item this row shows now, so a later rebind can detach it from the row's progress
		 * bar.
		 */
		DownloadInfo info;

		TextView textView;
		ProgressBar progressBar;

		TextView desc;
		
		Button button;

		ColorStateList labelColor;

		}
		
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder = null;
		// Final so the click listener created below reads the item of this position.
		final DownloadInfo info = getItem(position);

		if (row == null) {

			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			
			// Passing the parent with false applies the parent's layout params without attaching
			// the row; the list attaches it itself.
			row = inflater.inflate(R.layout.file_download_row, parent, false);

			holder = new ViewHolder();

			holder.textView = (TextView) row
					.findViewById(R.id.downloadFileName);
			holder.desc = (TextView) row
					.findViewById(R.id.downloadDesc);

			holder.progressBar = (ProgressBar) row
					.findViewById(R.id.downloadProgressBar);


			holder.button = (Button) row
					.findViewById(R.id.downloadButton);


			// The layout's label colour, for a recycled row to go back to.
			holder.labelColor = holder.button.getTextColors();
			holder.info = info;
			row.setTag(holder);

		} else {

			holder = (ViewHolder) row.getTag();
			// Clears the old item's link to this progress bar first, so that item can no longer
			// move a bar that now shows a different item.
			holder.info.setProgressBar(null);
			holder.info = info;
			holder.info.setProgressBar(holder.progressBar);
			holder.info.setDesc(holder.desc);
			holder.info.setButton(holder.button);
		}


		
		// Status 4 (error) gives a red "Retry" button and status 6 (finished) a green "View"
		// button. Any other status has the label from the layout, also on a recycled row.
		switch(info.ureq.getUrStatus())
		  {
		  case 4:
			holder.button.setText("Retry");

			holder.button.setTextColor(Color.RED);
		    break;
		    case 6:
			holder.button.setText("View");

			holder.button.setTextColor(Color.GREEN);

		    	break;
		    default:
			holder.button.setText("Wait");
			holder.button.setTextColor(holder.labelColor);
		    }
		holder.textView.setText(info.getTitle());
		holder.progressBar.setProgress(info.getProgress().intValue());
		holder.progressBar.setMax(info.getFileSize());
		info.setProgressBar(holder.progressBar);
		info.setDesc(holder.desc);
		info.setButton(holder.button);

		   // Only an item whose download state is NOT_STARTED gets a clickable button; in any
		   // other state the button shows its label but ignores taps.
		   holder.button.setEnabled(info.getDownloadState() == DownloadInfo.DownloadState.NOT_STARTED);
		   
		   holder.button.setOnClickListener(new View.OnClickListener() {
	    	     @SuppressLint("NewApi") public void onClick(View v) {
	    	      // Status 6 opens the questions for this package, and status 4 asks
	    	      // DownloadService to fetch it again. Other statuses do nothing on click.
	    	      if(info.ureq.getUrStatus()==6)
	    	      { 
	    	    	  Intent intent = new Intent(context, QuestionActivity.class);
	    	    	  intent.putExtra("id", info.ureq.getpId());
					  // The context comes from the constructor and need not be an Activity, and
					  // starting an activity from a non-Activity context requires this flag.
					  intent.setFlags(Intent.	FLAG_ACTIVITY_NEW_TASK );
	    	    	  context.startActivity(intent);
	    	      }
	    	      else if(info.ureq.getUrStatus()==4)
	    	      { 
		    	      Intent intentService = new Intent(context, DownloadService.class);
		    			intentService.putExtra("pkgid", info.ureq.getpId());
		    			context.startService(intentService);
		    			// Disables the tapped button so a second tap does not start the service
		    			// again before the row is rebound.
		    			v.setEnabled(false);
		    	      
	    	      }
	    	     }
	    	  });
			
	 
		return row;

	}



	}
