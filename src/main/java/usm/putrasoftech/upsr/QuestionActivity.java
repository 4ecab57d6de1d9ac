/*
 * Shows the questions of one package as pages in a ViewPager. It adds a question-number label, a
 * show-answer toggle, back, previous and next buttons, and a score popup. onCreate reads the
 * package id from the intent and starts MyTask. The task loads that package's questions from
 * SQLite, numbers them from 1 and wraps each in a QuestionFragment. onPostExecute then attaches
 * the adapter to the pager. The fragments list is null until the task runs getFragments, and the
 * toggle, the navigation buttons, the page listener and the popup all read from it. The popup
 * scores the fragments and opens or closes on each press.
 */
package usm.putrasoftech.upsr;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import usm.putrasoftech.upsr.tables.QuestionItem;
import usm.putrasoftech.upsr.util.QuestionAdapter;
import usm.putrasoftech.upsr.util.QuestionFragment;
import usm.putrasoftech.upsr.util.SQLiteHelper;

public class QuestionActivity extends FragmentActivity {
    ViewPager pager;
    TextView txtNum ;
    /**
     * Package id taken from the "id" extra; it selects which questions getFragments loads.
     */
    int pId=0;
    String pTitle="";
    String pDesc="";
	QuestionAdapter pageAdapter;
	/**
	 * One QuestionFragment per loaded question, in query order, and indexed the same as the pager
	 * pages.
	 */
	List<Fragment> fragments = null;
	List<QuestionItem> qlist = null;	
	/**
	 * True while the score popup is open; ShowPopUp reads it to decide whether to open or close.
	 */
	Boolean resShow=false;
	/**
	 * Kept so the popup can be dismissed by its button, by a second press, or in onDestroy, and
	 * moved while dragged.
	 */
	PopupWindow popupWindow = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_question);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		this.pager=(ViewPager) this.findViewById(R.id.view_pager);
		
		 Bundle b = getIntent().getExtras();
		 txtNum =(TextView)this.findViewById(R.id.ques_num);
		 final ToggleButton bt=(ToggleButton)findViewById(R.id.bt_showans);
		 bt.setOnClickListener(new View.OnClickListener() { // Change setBackgroundDrawable to hightlight the button when selected
		     @Override
		     public void onClick(View arg0) { 
		    	 // The checked state picks the eye icon and is pushed to every fragment, so all
		    	 // pages show or hide their answers together.
		    	 if(bt.isChecked()){
		    		 bt.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.eye_open));
		    	 }else{
		    		 bt.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.eye_close));
		    	 }
		    	 for (Fragment f : fragments) {
		    		 ((QuestionFragment)f).setAnswer(bt.isChecked());
		    	   }
		    	}
		 });
		 ImageButton btret=(ImageButton)findViewById(R.id.ques_ret);
		 btret.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View arg0) { 
		    	 QuestionActivity.this.finish();
		    	}
		 });
		 ImageButton btpre=(ImageButton)findViewById(R.id.ques_pre);
		 btpre.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View arg0) { 
		    	 // ViewPager clamps the index, so on the first page this stays put. The label is
		    	 // refreshed from whichever page is now current.
		    	 pager.setCurrentItem(pager.getCurrentItem()-1);
		    	 if(fragments.size()>0)txtNum.setText(((QuestionFragment) fragments.get(pager.getCurrentItem())).getQuestion().getqNo());
		    	}
		 });
		 ImageButton btnext=(ImageButton)findViewById(R.id.ques_next1);
		 btnext.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View arg0) { 
		    	 pager.setCurrentItem(pager.getCurrentItem()+1);
		    	 if(fragments.size()>0)txtNum.setText(((QuestionFragment) fragments.get(pager.getCurrentItem())).getQuestion().getqNo());
		    	}
		 });
		 
		 ImageButton btRes1=(ImageButton)findViewById(R.id.ques_resault1);
		 btRes1.setOnClickListener(new View.OnClickListener() {
			     @Override
			     public void onClick(View arg0) { 
			    	 ShowPopUp();
			    	}
				 });  
		 pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            public void onPageScrollStateChanged(int arg0) { }

            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            // Keeps the label in sync after swipes as well; the number shown is the 1-based string
            // set in getFragments.
            public void onPageSelected(int arg0) 
            {
       		 txtNum.setText(((QuestionFragment) fragments.get(pager.getCurrentItem())).getQuestion().getqNo());
            }
        });
		// getInt returns 0 if the "id" extra is missing, and the task then queries questions for
		// pId 0.
		pId=b.getInt("id");
		pTitle=b.getString("title");
		pDesc=b.getString("desc");
			// doInBackground returns params[0], so at least one argument must be passed; its value
			// is otherwise unused.
			new MyTask().execute("");
	}

	void ShowPopUp(){
		// The first press builds and shows the popup. A press while it is open closes it instead.
		if(!resShow){
			resShow=true;
		      //instantiate the popup.xml layout file
				LayoutInflater layoutInflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(R.layout.popup, null);
				popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);		
				Button btnDismiss = (Button)popupView.findViewById(R.id.dismiss);
				TextView popuptitle=(TextView)popupView.findViewById(R.id.popuptitle);
				TextView popupText=(TextView)popupView.findViewById(R.id.popuptext);
				TextView popupText1=(TextView)popupView.findViewById(R.id.popuptext1);
				TextView popupText2=(TextView)popupView.findViewById(R.id.popuptext2);
				TextView popupTextPer=(TextView)popupView.findViewById(R.id.popuptextPer);
		          // Only fragments with curSel above 0 are scored: correct if isAnswered,
		          // otherwise incorrect. Fragments without a selection count as neither.
		          int ans=0,fault=0;
		    	 for (Fragment f : fragments) {
		    		 if(((QuestionFragment)f).curSel>0){
		    			 if(((QuestionFragment)f).isAnswered()){
		    				 ans++;
		    			 }else{
		    				 fault++;
		    			 }
		    		 }
		    	  }
				popuptitle.setText("Your Result:");
				popupText.setText("All Questions: "+fragments.size());
				popupText1.setText("Correct : "+ ans);
				popupText2.setText("Incorrect: "+ fault);
				// The percentage uses all questions, scored or not, and truncates; 7 correct of 9
				// gives 700/9 = 77%. It is skipped for an empty list to avoid dividing by zero.
				if(fragments.size()>0)popupTextPer.setText("Result: "+ ((ans*100)/fragments.size())+"%");
				
				btnDismiss.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						resShow=false;
						popupWindow.dismiss();
					}
				});
				// Placed 50 pixels in from the left edge with a y offset of 50, anchored to the
				// pager's window.
				popupWindow.showAtLocation(pager, Gravity.LEFT, 50, 50);
				// Dragging the popup moves it with the finger
				popupView.setOnTouchListener(new View.OnTouchListener() {
					int orgX, orgY;
					int offsetX, offsetY;
					@Override
					public boolean onTouch(View v, MotionEvent event) {
					   switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						orgX = (int) event.getX();
						orgY = (int) event.getY();
						break;

					case MotionEvent.ACTION_MOVE:
						// The new position is the finger's screen point minus the touch point
						// inside the popup recorded on ACTION_DOWN, so the grabbed spot stays
						// under the finger. Passing -1 to update keeps the current width and
						// height.
						offsetX = (int) event.getRawX() - orgX;
						offsetY = (int) event.getRawY() - orgY;
						QuestionActivity.this.popupWindow.update(offsetX, offsetY,
								-1, -1, true);

						break;
					case MotionEvent.ACTION_UP:
						break;
					default:
						break;
					}
					// Every touch is consumed, so the whole gesture stays with the popup.
					return true;
					}
				});
		  }else{
			  resShow=false;
			  if(popupWindow!=null)popupWindow.dismiss();
		  }		
	}
	
	@Override
	protected void onDestroy() {
		// A result popup still showing goes with the screen.
		if(popupWindow!=null)popupWindow.dismiss();
		super.onDestroy();
	}

	private void getFragments() 
	{	
		// A reload reuses the list and clears it first, so calling this again does not duplicate
		// pages.
		if(fragments == null) 
		{
			fragments = new ArrayList<Fragment>();
		}
		else 
			fragments.clear();
		SQLiteHelper cnn=new SQLiteHelper(this);
		// The SQL fragment limits the questions to the current package id.
		qlist = cnn.getQuestion(" and pId="+ pId);
		 for (int i = 0; i < qlist.size(); i++) {
		   // The number label is the load position plus one, so the first question shows "1"
		   // whatever it is stored as.
		   qlist.get(i).setqNo(String.valueOf(i+1));
		   fragments.add(new QuestionFragment(qlist.get(i)));
		 }
	}

	class MyTask extends AsyncTask<String,String,String>{
		ProgressDialog pDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog covers the load and is dismissed in onPostExecute before the pager is
			// filled.
			pDialog = new ProgressDialog(QuestionActivity.this);
            pDialog.setMessage("Loading questions...");
            pDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			getFragments();
		    // The adapter is only built here; it is attached to the pager on the UI thread in
		    // onPostExecute.
		    pageAdapter = new QuestionAdapter(getSupportFragmentManager(),fragments);
			return params[0];
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog!=null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// The label can only be filled once the pager has its adapter, and stays empty for a
			// package with no questions stored.
			pager.setAdapter(pageAdapter);
    		if(fragments.size()>0)txtNum.setText(((QuestionFragment) fragments.get(pager.getCurrentItem())).getQuestion().getqNo());
		}
		
	}
	
}
