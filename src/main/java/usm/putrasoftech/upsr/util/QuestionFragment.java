/*
 * Shows one multiple-choice question: its HTML text, an optional header text and image, an
 * optional question image, and four answer buttons that may carry images. The header text comes
 * from SQLiteHelper by the question's header id. The images come from PNG files under the app's
 * content folder, and each is loaded only when its file exists. Taps call setSel, which highlights
 * one button and records it in curSel, until setAnswer(true) sets mustShow, freezes the choice and
 * colours the chosen and correct buttons. setAnswer may run before the view exists, and the flag
 * is then applied at the end of onCreateView.
 */
package usm.putrasoftech.upsr.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;

import usm.putrasoftech.upsr.R;
import usm.putrasoftech.upsr.tables.HeaderItem;
import usm.putrasoftech.upsr.tables.QuestionItem;

@SuppressLint("NewApi")
public class QuestionFragment extends Fragment {
	QuestionItem question=null;
	HeaderItem header;
	WebView questionWebView;
	View divider;
	/**
	 * Chosen answer from 1 to 4; 0 means nothing chosen yet.
	 */
	public int curSel=0;
	ctlQButton b1=null;
	ctlQButton b2=null;
	ctlQButton b3=null;
	ctlQButton b4=null;
	WebView txtheader = null;
	WebView qImg = null;
	WebView imgheader = null;
	Bitmap myBitmap = null;
	/**
	 * With this constructor question stays null until setQuestion is called, and if it is still
	 * null onCreateView fills no views.
	 */
	public QuestionFragment() {
	}
	public QuestionFragment(QuestionItem item) {
		question = item;
	}
	
	public QuestionItem getQuestion() {
		return question;
	}
	public void setQuestion(QuestionItem item) {
		this.question = item;
	}


	Bitmap myBitmap1=null;
	@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View v = inflater.inflate(R.layout.question_layout, container, false);
	        if(question!=null)
	        {
	        questionWebView = (WebView) v.findViewById(R.id.tvdesc);
	        SQLiteHelper dbHelper = new SQLiteHelper(v.getContext());
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Medium density gets font size 18, high and extra-high get 25, and any other density
			// keeps the WebView's default size.
			int dpi = metrics.densityDpi;
			
			switch(dpi) {
			case DisplayMetrics.DENSITY_MEDIUM:
				questionWebView.getSettings().setDefaultFontSize(18);
				break;
			case DisplayMetrics.DENSITY_HIGH:
				questionWebView.getSettings().setDefaultFontSize(25);
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				questionWebView.getSettings().setDefaultFontSize(25);
				break;
			default:
			}
	        // The question's HTML is loaded as data with a fixed base URL.
	        questionWebView.loadDataWithBaseURL("http://bar", question.getqDesc(), "text/html", "utf-8","");
	        
	        qImg = (WebView) v.findViewById(R.id.imgdesc);
	        // Named after the question id, so id 12 gives ques/12.png; its existence is checked
	        // further down.
	        File imageFile = new File("/data/data/usm.putrasoftech.upsr/content/ques/"+question.getId()+".png");
	        // A header id of 0 or less means no header, and if no header record is found the
	        // header views stay as the layout sets them.
	        if(question.getQhId()>0)
	        {
	        	txtheader = (WebView) v.findViewById(R.id.tvheader);
		        imgheader = (WebView) v.findViewById(R.id.imgheader);
		        header = dbHelper.getHeaderByID(question.getQhId());
		        if(header!=null)
		        {
		        	txtheader.setVisibility(View.VISIBLE);
		        	txtheader.loadDataWithBaseURL("http://bar",header.getQhDesc(), "text/html", "utf-8","");
		   		 File qh = new File("/data/data/usm.putrasoftech.upsr/content/head/"+question.getQhId()+".png");
		            if(qh.exists())
		            {
		   		   {
		   			   // Wraps the image in a page whose img fills 100% of the width, and the base
		   			   // URL below is the head folder, so the relative src resolves to the file
		   			   // just checked.
		   			   String strhead="<html><head>" +
		   			   "<title>Example</title><meta " +"name=\"viewport\" "+
		   			   "content=\"width=device-width, initial-scale=1.0 \" /></head>";
		   			   strhead+= "<body>";
		   			     strhead+= "<center><img style=\"width: 100%;height: auto; display: block;\" src=\""+question.getQhId()+".png\" /></center>";
		   			   strhead+="</body></html>";
		   			   imgheader.loadDataWithBaseURL("file:///data/data/usm.putrasoftech.upsr/content/head/",strhead  ,"text/html", "utf-8","");
		   			   imgheader.getSettings().setBuiltInZoomControls(true);
		   			   imgheader.setVisibility(View.VISIBLE);
		            }
		            } 
		            else
		            {
		              	imgheader.setVisibility(View.GONE);
		            }
		            // The divider shows only when a header record was found.
		            divider = v.findViewById(R.id.div);
		            divider.setVisibility(View.VISIBLE);
		        }
		        
	        }
	        
	        if(imageFile.exists())
	        {
	   		   {
	   			   String strhead="<html><head>" +
	   			   "<title>Example</title><meta " +"name=\"viewport\" "+
	   			   "content=\"width=device-width, initial-scale=1.0 \" /></head>";
	   			   strhead+= "<body>";
	   			     strhead+= "<center><img style=\"width: 100%;height: auto; \" src=\""+question.getId()+".png\" /></center>";
	   			   strhead+="</body></html>";
	   			   // Base URL is the ques folder, so the relative "<id>.png" resolves to
	   			   // imageFile.
	   			   qImg.loadDataWithBaseURL("file:///data/data/usm.putrasoftech.upsr/content/ques/",strhead  ,"text/html", "utf-8","");
	   			   qImg.getSettings().setBuiltInZoomControls(true);
	   			   qImg.setVisibility(View.VISIBLE);
	            }
	        } 
	        else
	        {
	        	qImg.setVisibility(View.GONE);
	        	
	        }
		        b1 = (ctlQButton) v.findViewById(R.id.btans1);
		        b2 = (ctlQButton) v.findViewById(R.id.btans2);
		        b3 = (ctlQButton) v.findViewById(R.id.btans3);
		        b4 = (ctlQButton) v.findViewById(R.id.btans4);
		        
		        
		        b1.setText(question.getqAns1());
		        b2.setText(question.getqAns2());
		        b3.setText(question.getqAns3());
		        b4.setText(question.getqAns4());

		        
		        // digits 2 to 5 of the answer type mark the answers that carry an image
		        if(Integer.valueOf(String.valueOf(question.getqAnsType()).substring(1, 2)).intValue()==1)
		        	try{
		        	// The image for answer 1 is read from ques/<id>/1.png and placed above the
		        	// text. Bounds are set by hand because setCompoundDrawables uses the
		        	// drawable's own bounds. Any exception, such as a file that fails to decode,
		        	// leaves the button with text only.
		        	String imgButton = "/data/data/usm.putrasoftech.upsr/content/ques/"+question.getId()+"/1.png";
			        File chkb = new File(imgButton);
			        if (chkb.exists()){
			        	Drawable appImg = Drawable.createFromPath(imgButton);
				    	appImg.setBounds( 0, 0, appImg.getIntrinsicWidth(), appImg.getIntrinsicHeight() );
				        b1.setCompoundDrawables(null, appImg, null, null);
			        }
			        	
		        	}
		        	catch (Exception e)
		        	{}

		        // Like the check above, this reads one character of the answer type as a number.
		        // The substring calls sit outside the try blocks, so the value must have at least
		        // five characters. For example, "11010" puts images on answers 1 and 3 only.
		        if(Integer.valueOf(String.valueOf(question.getqAnsType()).substring(2, 3)).intValue()==1)
		        	try{
		        	String imgButton = "/data/data/usm.putrasoftech.upsr/content/ques/"+question.getId()+"/2.png";
			        File chkb = new File(imgButton);
			        if (chkb.exists()){
			        	Drawable appImg = Drawable.createFromPath(imgButton);
				    	appImg.setBounds( 0, 0, appImg.getIntrinsicWidth(), appImg.getIntrinsicHeight() );
				        b2.setCompoundDrawables(null, appImg, null, null);
			        }
			        	
		        	}
		        	catch (Exception e)
		        	{}

		        if(Integer.valueOf(String.valueOf(question.getqAnsType()).substring(3, 4)).intValue()==1)
		        	try{
		        	String imgButton = "/data/data/usm.putrasoftech.upsr/content/ques/"+question.getId()+"/3.png";
			        File chkb = new File(imgButton);
			        if (chkb.exists()){
			        	Drawable appImg = Drawable.createFromPath(imgButton);
				    	appImg.setBounds( 0, 0, appImg.getIntrinsicWidth(), appImg.getIntrinsicHeight() );
				        b3.setCompoundDrawables(null, appImg, null, null);
			        }
			        	
		        	}
		        	catch (Exception e)
		        	{}

		        if(Integer.valueOf(String.valueOf(question.getqAnsType()).substring(4, 5)).intValue()==1)
		        	try{
		        	String imgButton = "/data/data/usm.putrasoftech.upsr/content/ques/"+question.getId()+"/4.png";
			        File chkb = new File(imgButton);
			        if (chkb.exists()){
			        	Drawable appImg = Drawable.createFromPath(imgButton);
				    	appImg.setBounds( 0, 0, appImg.getIntrinsicWidth(), appImg.getIntrinsicHeight() );
				        b4.setCompoundDrawables(null, appImg, null, null);
			        }
			        	
		        	}
		        	catch (Exception e)
		        	{}
	
	        
		        // Reapplies curSel, so a recreated view shows the earlier choice.
		        setSel(curSel);
		        
		        b1.setOnClickListener(new View.OnClickListener() {
	
		    		public void onClick(View arg0) {
							setSel(1);
		    			}
		    		});
		        b2.setOnClickListener(new View.OnClickListener() {
		    		public void onClick(View arg0) {
							setSel(2);
		    			}
		    		});
		        b3.setOnClickListener(new View.OnClickListener() {
		    		public void onClick(View arg0) {
							setSel(3);
		    			}
		    		});
		        b4.setOnClickListener(new View.OnClickListener() {
		    		public void onClick(View arg0) {
							setSel(4);
		    			}
		    		});
		        // Applies a reveal that was requested before the buttons existed.
		        if(mustShow)
		        	setAnswer(mustShow);
	        }
	        return v;
	    }
	/**
	 * When true, setSel ignores taps so the revealed result stays.
	 */
	Boolean mustShow=false;
	/**
	 * Resets all four buttons to the normal background with padding 10, then gives the chosen one
	 * the selected background and vertical padding 15. A value outside 1 to 4 highlights none but
	 * is still stored in curSel.
	 */
	void setSel(int item)
	{
		if(!mustShow)
		{
		setAllBtBg(R.drawable.bt_normal);
		// Paddings are set after the backgrounds because a new background drawable can change a
		// view's padding.
		setPaddings();
		switch (item) {
	    case 1:
	    	b1.setBackgroundResource(R.drawable.bt_sel);
	    	b1.setPadding(10, 15, 10, 15);
	        break;
	    case 2:
	    	b2.setBackgroundResource(R.drawable.bt_sel); 
	    	b2.setPadding(10, 15, 10, 15);
	        break;
	    case 3:
	    	b3.setBackgroundResource(R.drawable.bt_sel); 
	    	b3.setPadding(10, 15, 10, 15);
	        break;
	    case 4:
	    	b4.setBackgroundResource(R.drawable.bt_sel); 
	    	b4.setPadding(10, 15, 10, 15);
	    	break;
		}
		curSel = item;
		}
	}
	
	public void setAnswer(Boolean show)
	{
		// Stored before the null check, so a call made before onCreateView still takes effect
		// there.
		mustShow = show;
		if(b1!=null)
		{
			if(!show)
			{
				 // Hiding the answer just redraws the current choice, which works because mustShow
				 // is already false.
				 setSel(curSel);
				 return;
			}
			else
			{
				setAllBtBg(R.drawable.bt_normal);
				// The chosen button is marked wrong first and the correct one right second, so a
				// correct choice ends with bt_ok; choice 2 with answer 3 gives b2 bt_err and b3
				// bt_ok.
				switch (curSel) {
			    case 1:
			    	b1.setBackgroundResource(R.drawable.bt_err);
			    	break;
			    case 2:
			    	b2.setBackgroundResource(R.drawable.bt_err); 
			    	break;
			    case 3:
			    	b3.setBackgroundResource(R.drawable.bt_err); 
			    	break;
			    case 4:
			    	b4.setBackgroundResource(R.drawable.bt_err); 
			    	break;
				}
				
				switch (question.getqAnswer()) {
			    case 1:
			    	b1.setBackgroundResource(R.drawable.bt_ok);
			    	break;
			    case 2:
			    	b2.setBackgroundResource(R.drawable.bt_ok); 
			    	break;
			    case 3:
			    	b3.setBackgroundResource(R.drawable.bt_ok); 
			    	break;
			    case 4:
			    	b4.setBackgroundResource(R.drawable.bt_ok); 
			    	break;
				}
				setPaddings();
			}
		}
	}
	void setAllBtBg(int resid)
	{
		b1.setBackgroundResource(resid);
		b2.setBackgroundResource(resid); 
    	b3.setBackgroundResource(resid); 
    	b4.setBackgroundResource(resid); 
	}
	void setPaddings()
	{
		b1.setPadding(10, 10, 10, 10);
    	b2.setPadding(10, 10, 10, 10);
    	b3.setPadding(10, 10, 10, 10);	 
    	b4.setPadding(10, 10, 10, 10); 
	}
	
	/**
	 * True only when the chosen button is the correct answer; with nothing chosen curSel is 0, so
	 * it is false for any answer from 1 to 4.
	 */
	public Boolean  isAnswered()
	{
		return curSel == question.getqAnswer();
	}

	/**
	 * Scales to exactly w by h without keeping the aspect ratio, so 200x100 scaled to 100x100
	 * shrinks the width by 0.5 and keeps the height at 1.0; the true flag asks for filtering.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
		int oldWidth  = bitmap.getWidth();
		int oldHeight = bitmap.getHeight();

		Matrix matrix = new Matrix();

		float scaleWidth = ((float) w) / oldWidth;
		float scaleHeight = ((float) h) / oldHeight;

		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);

		return newbmp;
	}

}
