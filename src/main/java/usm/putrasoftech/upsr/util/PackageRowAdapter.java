/*
 * Binds PackageItem objects to rows of the layout whose id the constructor receives, showing a
 * title, set number, price, and a status-driven icon and description. Each call looks the row's
 * views up again and hands the progress bar, description view and icon to the bound item. A
 * recycled row first clears the previous item's progress bar link. The item's stat picks the
 * branch: below 1 shows free or buy with the price, 1 to 5 show download stages with a small
 * spinner, and anything above 5 shows the question icon.
 */
package usm.putrasoftech.upsr.util;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import usm.putrasoftech.upsr.R;
import usm.putrasoftech.upsr.tables.PackageItem;

public class PackageRowAdapter  extends ArrayAdapter<PackageItem>{
	private Activity activity;
	/**
	 * Layout resource id for every row, from the constructor.
	 */
	private int row;
	/**
	 * Only read and written through getClassid and setClassid; getView does not use it.
	 */
	private int _classid =0;
	public int lastTId = -1;
	private static final String TAG = PackageRowAdapter.class.getSimpleName();

	
	public PackageRowAdapter(Activity act, int resource, List<PackageItem> arrayList) {

		super(act, resource, arrayList);

		activity = act;

		row = resource;

	}

	

	public static class ViewHolder {

		PackageItem info;

		public TextView tvTitle;
		public TextView tvDesc;
		public TextView tvSet;		
		public TextView tvPrice;


		private ProgressBar progressBar;
		
		private ImageView imgBuy;
		private ProgressBar progressSmall;
	
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder = null;
		PackageItem info = getItem(position);

		if (view == null) {

			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated without a parent, so the layout root's own layout params are not applied.
			view = inflater.inflate(row, null);
			holder = new ViewHolder();

			holder.info = info;
			view.setTag(holder);

		} else {

			holder = (ViewHolder) view.getTag();
			// On a recycled row the holder's views come from the previous bind, and the old item
			// is detached from the progress bar before the new item takes it.
			holder.info.setProgressBar(null);
			holder.info = info;
			holder.info.setProgressBar(holder.progressBar);
			holder.info.setTxtDesc(holder.tvDesc);
			holder.info.setImageView(holder.imgBuy);
		}

		

        // Views are found on every call, recycled rows included, which also fills the holder on a
        // first inflate.
        holder.tvTitle = (TextView) view.findViewById(R.id.tvtitle);
        holder.tvDesc = (TextView) view.findViewById(R.id.tvdesc);
        holder.tvSet = (TextView) view.findViewById(R.id.tvsettext);
        holder.tvPrice = (TextView) view.findViewById(R.id.tvprice);
	    holder.imgBuy = (ImageView) view.findViewById(R.id.image);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.pbarver);
		holder.progressSmall = (ProgressBar) view.findViewById(R.id.pbar);
		
        // The title changes only when the view exists and the name has non-blank text; otherwise
        // the view keeps whatever text it had.
        if(holder.tvTitle!=null)
        	if(info.getName()!=null)
        		if(info.getName().trim().length()>0)
        			holder.tvTitle.setText(Html.fromHtml(info.getName()));
		holder.progressBar.setProgress(info.getProgress().intValue());
		holder.progressBar.setMax(info.getFileSize());
		info.setProgressBar(holder.progressBar);
		info.setTxtDesc(holder.tvDesc);
		holder.info.setImageView(holder.imgBuy);
		// Position is zero-based, so the first row reads "Set #1".
		holder.tvSet.setText("Set #"+(position+1));
		// Cleared first, so only a not-yet-started paid item ends up showing a price.
		if(holder.tvPrice!=null)
			holder.tvPrice.setText("");
		// Grey by default; stats 4 and 5 turn it red below.
		holder.tvDesc.setTextColor(view.getResources().getColor(R.color.darker_gray));
		// Both indicators start hidden; stats 1 to 5 show the small one, and only stat 3 also
		// shows the progress bar.
		holder.progressSmall.setVisibility(View.INVISIBLE);
		holder.progressBar.setVisibility(View.INVISIBLE);
		if(info.getStat()<1)
		{
			// Only an exact 0.0 price counts as free; a price of 2.5 shows the buy icon and "RM
			// 2.5".
			if(info.getPrice()==0.0)
			{
				holder.imgBuy.setImageDrawable(holder.imgBuy.getContext().getResources().getDrawable( 		
					     R.drawable.free));
			}
			else
			{
				holder.imgBuy.setImageDrawable(holder.imgBuy.getContext().getResources().getDrawable( 		
					     R.drawable.buy));
				if(holder.tvPrice!=null)
					if(info.getPrice()>0.0)holder.tvPrice.setText("RM "+String.valueOf(info.getPrice()));
			}
			holder.tvDesc.setText("");
			if(info.getDesc()!=null)
				if(info.getDesc().trim().length()>0)
					holder.tvDesc.setText(Html.fromHtml(info.getDesc()));
		}
		else if(info.getStat()==1)
		{
			holder.imgBuy.setImageDrawable(holder.imgBuy.getContext().getResources().getDrawable( 		
				     R.drawable.download_1));
			holder.progressSmall.setVisibility(View.VISIBLE);
			holder.tvDesc.setText("Download request sent. waiting for accept...");
		}
		else if(info.getStat()==2)
		{
			holder.imgBuy.setImageDrawable(holder.imgBuy.getContext().getResources().getDrawable( 		
				     R.drawable.download_2));
			holder.progressSmall.setVisibility(View.VISIBLE);
			holder.tvDesc.setText("Download request accepted. Waiting for download...");
		}
		else if(info.getStat()==3)
		{
			holder.imgBuy.setImageDrawable(holder.imgBuy.getContext().getResources().getDrawable( 		
				     R.drawable.download_3));
			holder.progressSmall.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.tvDesc.setText("Downloading...");
		}
		else if(info.getStat()==4)
		{
			holder.imgBuy.setImageDrawable(holder.imgBuy.getContext().getResources().getDrawable( 		
				     R.drawable.download_45));
			holder.progressSmall.setVisibility(View.VISIBLE);
			holder.tvDesc.setText("Download failed. touch to retry.");
			holder.tvDesc.setTextColor(view.getResources().getColor(R.color.red));
		}
		else if(info.getStat()==5)
		{
			holder.imgBuy.setImageDrawable(holder.imgBuy.getContext().getResources().getDrawable( 		
				     R.drawable.download_45));
			holder.progressSmall.setVisibility(View.VISIBLE);
			holder.tvDesc.setText("Download canceled. touch to retry.");
			holder.tvDesc.setTextColor(view.getResources().getColor(R.color.red));
		}
		else
		{
			holder.imgBuy.setImageDrawable(holder.imgBuy.getContext().getResources().getDrawable( 		
				     R.drawable.viewquestion));
			holder.tvDesc.setText("");
			  if(info.getDesc()!=null)
					if(info.getDesc().trim().length()>0)
						holder.tvDesc.setText(Html.fromHtml(info.getDesc()));
		}
		
		
		
		return view;
		}

	public int getClassid() {
		return _classid;
	}



	public void setClassid(int _classid) {
		this._classid = _classid;
	}

}
