/*
 * Lets the user browse study packages by class and title, or list the packages they have already
 * requested, and start, retry or open their downloads. onCreate reads the launching intent: type 0
 * starts a MyTask chain where loading classes fills the class spinner, whose selection loads
 * titles, whose selection loads packages into the list. A positive type skips the spinners and
 * calls startDownloads, which builds the list from stored requests. While the activity is resumed,
 * a broadcast receiver updates each row's status, bar, text and icon from download progress.
 * Clicking a row then acts on that stored status: it opens questions, restarts the download
 * service, or asks before requesting a priced package by SMS or a free one through a local request
 * and the service.
 */
package usm.putrasoftech.upsr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import usm.putrasoftech.upsr.tables.ClassItem;
import usm.putrasoftech.upsr.tables.PackageItem;
import usm.putrasoftech.upsr.tables.TitleItem;
import usm.putrasoftech.upsr.tables.UserReqItem;
import usm.putrasoftech.upsr.util.BadgeView;
import usm.putrasoftech.upsr.util.ExpandablePanel;
import usm.putrasoftech.upsr.util.MyAdapter;
import usm.putrasoftech.upsr.util.PackageRowAdapter;
import usm.putrasoftech.upsr.util.SQLiteHelper;
import usm.putrasoftech.upsr.util.UserInf;

/**
 * Implements the list's item listener itself, so every package row click is routed through
 * onItemClick by the row's download status.
 */
public class PackageActivity extends Activity implements AdapterView.OnItemClickListener {
    ListView listView;
    /**
     * Shared by the list adapter, the status receiver and onItemClick; it is cleared and refilled
     * in place rather than replaced, so packageAdapter keeps reading the same instance.
     */
    List<PackageItem> lstPackage = new ArrayList<PackageItem>();
	/**
	 * Replaced as a whole by MyTask's class load; its size decides whether a class selection may
	 * start a title load.
	 */
	List<ClassItem> lstClass = new ArrayList<ClassItem>();
   
    /** The classes spinner. */
    private Spinner mSpinnerListClasses;
    /** The titles spinner. */
	private Spinner mSpinnerListTitles;
    /** The class image. */
    ImageView imgclass;

    /** The selected class. */
    int selectedclass = 0;
    /**
     * Taken from the intent extra "type": 0 or less browses classes and titles, anything above 0
     * opens straight on the download list with the radio group hidden.
     */
    int selectedType = 0;
    /**
     * Set as the tag of a row's pbarver bar when the user declines a free download.
     */
    String can = "Cancel";
    double accountcharge = 0;
	PackageRowAdapter packageAdapter;
	Button btDownloads;
	/**
	 * Replaced by the title load; while it is empty, switching back to all packages reloads
	 * nothing.
	 */
	List<TitleItem> lstTitle = new ArrayList<TitleItem>();
	/** The user item. */
	UserInf userItem = null;
	// add badge
	BadgeView badgeDownloads = null;
	/**
	 * True while the download list is shown; only then does the receiver add rows for packages it
	 * has not seen.
	 */
	Boolean showDownloads = false;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	
	
	// The custom title must be requested before setContentView, and its layout can only be set
	// after the content view exists.
	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	setContentView(R.layout.activity_packrss);
	
	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);

	// Extras are read without a null check, so the launching intent must carry them.
	Bundle extras = getIntent().getExtras();
	selectedType = extras.getInt("type");
	// The "item" extra only matters when browsing, where setAdapterToClasses uses it as the first
	// class spinner position.
	if (selectedType == 0) {
	    selectedclass = extras.getInt("item");
	}
// The panel's handle button swaps between the more and less backgrounds as the panel collapses and
// expands.
final ExpandablePanel panel = (ExpandablePanel)findViewById(R.id.expanding);
        panel.setOnExpandListener(new ExpandablePanel.OnExpandListener() {
        	@Override
			public void onCollapse(View handle, View content) {	
				Button button = (Button)handle;
				button.setBackgroundResource(R.drawable.bt_more);
				
			}

			@Override
			public void onExpand(View handle, View content) {
				Button button = (Button)handle;
				button.setBackgroundResource(R.drawable.bt_less);	
			}
        	
        });
        
        // Both layouts are looked up before the radio listener or startDownloads can run, since
        // both hide them.
        classLayout =(TableLayout) findViewById(R.id.class_layout); 
        titleLayout = (TableLayout) findViewById(R.id.title_layout);
		

        RadioGroup grp = (RadioGroup) findViewById(R.id.radio_downloads);
        // In download mode the list radio is checked before any listener exists, so checking it
        // loads nothing, and hiding the group keeps the mode from changing.
        if (selectedType > 0) {
       	   RadioButton allRadio = (RadioButton) findViewById(R.id.radio_all_packages);
       	   RadioButton listRadio = (RadioButton) findViewById(R.id.radio_list_download);
       	   listRadio.setChecked(true);
       	   grp.setVisibility(View.INVISIBLE);
        }
      else {
		grp
	       .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	           public void onCheckedChanged(RadioGroup group, int checkedId) {
		       
		       // find which radio button is selected
		       if (checkedId == R.id.radio_list_download) {
			   startDownloads();
		       }
		       else {
			   showDownloads = false;
			   // Going back to all packages reloads the packages of the title still selected; with
			   // no titles loaded yet there is nothing to restore.
			   if (lstTitle.size() > 0) {
			           classLayout.setVisibility(View.VISIBLE); 
			           titleLayout.setVisibility(View.VISIBLE);
				   MyTask task = new MyTask();
				   task.execute(new TaskItem(((TitleItem) mSpinnerListTitles.getSelectedItem())
							     .getId(), "packages"));
			   }
		       }
		       
	           }

	       });

       }
        imgclass = (ImageView) findViewById(R.id.classimg);
        listView = (ListView) findViewById(R.id.listview);
        /** attach listener to watch for list selection. */
        listView.setOnItemClickListener(this);
        
        mSpinnerListClasses = (Spinner) findViewById(R.id.spinner_listclass);
        mSpinnerListClasses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		    @Override
		    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// The spinner position also becomes selectedclass; positions 0 to 3 each get their
				// own icon and any later position the generic pack icon.
				selectedclass = mSpinnerListClasses.getSelectedItemPosition();
				if (selectedclass == 0) {
				    imgclass.setImageResource(R.drawable.bt_menu_sains_small);
				}
				else if (selectedclass == 1) {
				    imgclass.setImageResource(R.drawable.bt_menu_english_small);
				}
				else if (selectedclass == 2) {
				    imgclass.setImageResource(R.drawable.bt_menu_bahasa_small);
		    }
				else if (selectedclass == 3) {
				    imgclass.setImageResource(R.drawable.bt_menu_math_small);
				}
				else {
				    imgclass.setImageResource(R.drawable.bt_pack_small);
				}
				// Before the class load finishes lstClass is empty, so no title load runs; once
				// setAdapterToClasses binds the spinner, the selection it reports starts the
				// titles for that class.
				if (lstClass.size() > 0) {
					MyTask task = new MyTask();
					task.execute(new TaskItem(((ClassItem) mSpinnerListClasses.getSelectedItem())
								  .getId(), "titles"));
				}
			}

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
			});
         mSpinnerListTitles = (Spinner) findViewById(R.id.spinner_listtitle);
		
	        mSpinnerListTitles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		    @Override
		    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// Same gate for titles: the selection reported after setAdapterToTitle binds the
				// spinner is what starts the package load for the first title.
				if (lstTitle.size() > 0) {
					MyTask task = new MyTask();
					task.execute(new TaskItem(((TitleItem) mSpinnerListTitles.getSelectedItem())
								  .getId(), "packages"));
				}
			}

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
			});
		    // The adapter wraps the lstPackage instance itself, which is why every later load
		    // refills that list instead of assigning a new one.
		    packageAdapter = new PackageRowAdapter(PackageActivity.this, R.layout.buyrow,lstPackage);	      
			listView.setAdapter(packageAdapter);
			btDownloads = (Button)findViewById(R.id.bt_downloads);
			btDownloads.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(PackageActivity.this, ProgressListActivity.class));
				}
			});
						
		// Browsing begins the class, title, package chain; download mode reads the request list
		// from the database directly on the UI thread.
		if (selectedType < 1) {
		MyTask task = new MyTask();
		task.execute(new TaskItem(0, "classes"));
		}
		else {
			startDownloads();
		}

		ImageButton btret = (ImageButton) findViewById(R.id.pack_ret);
		btret.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			    if ((listView != null) && (mSpinnerListClasses != null)){
				finish();
			    }
			}			
		});
    }

	  /**
	   * Declared after onCreate but assigned in it, before anything reads them.
	   */
	  private TableLayout classLayout; 
	  private TableLayout titleLayout;


	/**
	 * Requests come back newest urId first and keep that order, as the receiver puts a newly
	 * seen package on top. For example, urIds 9, 5, 2 give rows for 9, 5, 2.
	 */
	void startDownloads() {	
	    // From now on a status broadcast for a package not listed yet adds its row.
	    showDownloads = true;
	    // Hiding the spinner rows keeps the class and title choosers out of the download list.
	    classLayout.setVisibility(View.INVISIBLE); 
	    titleLayout.setVisibility(View.INVISIBLE);
	    SQLiteHelper cnn =new SQLiteHelper(this);
		List<UserReqItem> lst = cnn.getUserReqTitle(" order by userreq.[urId] desc ");

		lstPackage.clear();
		    for (UserReqItem ureq : lst){
			    // Each request looks up its package by pId and attaches itself to every row found;
			    // a request whose pId matches no package adds no row, and a package requested
			    // twice shows up twice.
			    List<PackageItem> lstp =cnn.getPackages(" and pId=" + ureq.getpId());
				for (PackageItem pitem: lstp) {
					pitem.ureq =ureq;
					lstPackage.add(pitem);
				}
		    }
		    packageAdapter.notifyDataSetChanged();
	}
    @Override
    protected void onResume(){
    	super.onResume();
    	// The receiver listens only while the activity is resumed, so broadcasts sent while it is
    	// paused are missed and rows keep the state they last showed.
    	registerReceiver(receiver, new IntentFilter("usm.putrasoftech.upsr"));
        
    }

    @Override
    protected void onPause(){
    	super.onPause();
    	// Pairs with the registration in onResume so the receiver is never left registered after
    	// the activity pauses.
    	unregisterReceiver(receiver);
    }
    // Receives package download status updates:
    // < 3 = starting, 3 = downloading, 4 = error, 5 = canceled, 6 = finished
    private BroadcastReceiver receiver = new BroadcastReceiver() {

	    @Override
	    public void onReceive(Context context, Intent intent) {
		// Missing int extras read as 0, so a broadcast without a pkgid is ignored by the pkg check
		// below.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
		    int pkg = bundle.getInt("pkgid");
		    int stat = bundle.getInt("pkgstat");
		    int res = bundle.getInt("pkgprogress");
		    PackageItem item = null;
		    if (pkg > 0) {
			// Finds the first row with this package id; duplicate rows after the first are not
			// updated.
			for (final PackageItem inf : lstPackage) {
			    if (inf.getId() == pkg){
				item = inf;
				break;
			    }
			}
			// The loop stops after the first matching request, so at most one request's rows are
			// added; item stays null, so this broadcast's status is not applied to the new row and
			// the next broadcast for it finds and updates it.
			if (item == null) {
			    //add new
				if (showDownloads) {
				SQLiteHelper cnn =new SQLiteHelper(context);
					List<UserReqItem> lst = cnn.getUserReqTitle(" and userreq.[pId]=" + pkg);
					for (UserReqItem ureq : lst){
					List<PackageItem> lstp =cnn.getPackages(" and pId=" + pkg);
					for (PackageItem pitem: lstp) {
					    pitem.ureq =ureq;
					    lstPackage.add(0,pitem);
										packageAdapter.notifyDataSetChanged();
					}
					break;
				    }
				}
			}
			
			if (item != null) {
			    // The status is stored on the item before the widgets change, because onItemClick
			    // decides what a click does from this value.
			    item.setStat(stat);
			    // Each widget is checked for null and left alone when the item has none.
			    if (stat < 3) {
			        ProgressBar bar = item.getProgressBar();
		            if (bar != null) {
    			        bar.setVisibility(View.VISIBLE);
	    		        bar.invalidate();
		            }
                    TextView txt = item.getTxtDesc();
                    if (txt != null) {
                        txt.setText("Starting download...");
			            txt.invalidate();
                    }
                    ImageView img = item.getImageView();
                    if (img != null) {
                        img.setImageResource(R.drawable.download_2);
                    }
			    }
			    else if (stat == 3) {
				// The progress is stored first and the bar reads it back; for example pkgprogress
				// 40 gives a bar at 40 and the text "40% Downloading...".
				item.setProgress(res);
			        ProgressBar bar = item.getProgressBar();
		    	    if (bar != null) {
			            bar.setProgress(item.getProgress());
    			        bar.invalidate();
		    	    }

                    TextView txt = item.getTxtDesc();
                    if (txt != null) {
                        txt.setText(res + "% Downloading...");
			            txt.invalidate();
                    }
                    ImageView img = item.getImageView();
                    if (img != null) {
                        img.setImageResource(R.drawable.download_3);
                    }
			    }
			    else if (stat == 4) {
				// The last reported progress stays on the bar so the row shows how far the
				// download got.
				item.setProgress(res);
                        ProgressBar bar = item.getProgressBar();
		            if (bar != null) {
			            bar.setProgress(item.getProgress());
    			        bar.invalidate();
		            }
			        TextView txt = item.getTxtDesc();
                    if (txt != null) {
                        txt.setText("(Touc to retry) Error Downloading package. :(");
                        txt.invalidate();
                    }
                    ImageView img = item.getImageView();
                    if (img != null) {
                        img.setImageResource(R.drawable.download_45);
                    }
			    }
			    else if (stat == 5) {
				item.setProgress(res);
                        ProgressBar bar = item.getProgressBar();
		            if (bar != null) {
			            bar.setProgress(item.getProgress());
    			        bar.invalidate();
		            }
			        TextView txt = item.getTxtDesc();
                    if (txt != null) {
                        txt.setText("(Touc to retry) Download canceled");
                        txt.invalidate();
                    }
                    ImageView img = item.getImageView();
                    if (img != null) {
                        img.setImageResource(R.drawable.download_45);
                    }
			    }
			    else if (stat == 6) {
			        // Finishing hides the bar and sets the view icon; the stored status 6 now
			        // makes a click open the questions.
			        ProgressBar bar = item.getProgressBar();
		            if (bar != null) {
			            bar.setVisibility(View.INVISIBLE);
    			        bar.invalidate();
		            }
			        TextView txt = item.getTxtDesc();
                    if (txt != null) {
                        txt.setText("Download finished. :)");
                        txt.invalidate();
                    }
                    ImageView img = item.getImageView();
                    if (img != null) {
                        img.setImageResource(R.drawable.viewquestion);
                    }
			    }
                
			}
            }
	    }
	    }
    };

    
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The click position indexes lstPackage directly, which matches the adapter's rows since
		// the adapter wraps this list.
		final PackageItem item = lstPackage.get(position);
		final ProgressBar prVer = (ProgressBar)view.findViewById(R.id.pbarver);
		final ProgressBar bar1 = (ProgressBar)view.findViewById(R.id.pbar);
        // Statuses 1 and 2 (request sent, starting) and any value above 6 match no branch, so
        // clicking such a row does nothing.
        if (item.getStat() == 6) {
            openQuestions(item.getId());
        }
        else if((item.getStat() == 4) || (item.getStat() == 5)) {
			// retry a failed or canceled download
			    Intent intentService = new Intent(PackageActivity.this, DownloadService.class);
				intentService.putExtra("pkgid", item.getId());
				// The service receives the package id under the same "pkgid" key the status
				// broadcasts use.
				startService(intentService);
			    Toast.makeText(PackageActivity.this, "Download will start automaticly after a while. ", 50000).show();	
        }
	    else if (item.getStat() == 3) {
			// download in progress: nothing to do
            }
				
		else if(item.getStat() < 1){
		// A priced package is requested by SMS after the user confirms the charge; a free one is
		// recorded as a local request and handed to the download service.
		if (item.getPrice() > 0) {
		    // donwload package
		    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
				switch (which){
				case DialogInterface.BUTTON_POSITIVE:
				    // send sms request
				    try {
					SbrApp app = ((SbrApp) getApplicationContext());
					ConnectivityManager conMan = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
					
					//mobile
					NetworkInfo n = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					// Only the mobile network is checked; without one the handler shows the
					// message and returns before any SMS is sent.
					if(n==null || !n.isAvailable()) {
						Toast.makeText(app, "No network is available.\n", 70000).show();
						new AlertDialog.Builder(PackageActivity.this)
						.setMessage("No network is available.")
						   .setCancelable(false)
						.setPositiveButton("OK", null)
								.create().show();

						
					    return;
				    }					
					SmsManager sms = SmsManager.getDefault();
					PendingIntent.getBroadcast(app, 0,
						new Intent(
							"SMS_SENT"), 0);
					PendingIntent
						.getBroadcast(
							app,
							0,
							new Intent(
								"SMS_DELIVERED"),
							0);
					// The body is the fixed prefix followed by the package id, so package 12 gives
					// "UPSR PKG12".
					String Message = "UPSR PKG"
						+ String.valueOf(item.getId());
					// No sent or delivery intents are passed, so the row moves to status 1 as soon
					// as sendTextMessage returns.
					sms.sendTextMessage("37886", null, Message,
							    null, null);

					
					ProgressBar bar = item.getProgressBar();
					if (bar != null) {
					    bar.setVisibility(View.VISIBLE);
					    bar.invalidate();
					}
					TextView txt = item.getTxtDesc();
					// Status 1 makes later clicks on this row do nothing until a broadcast changes
					// it.
					item.setStat(1);
					if (txt != null) {
					    txt.setText("Download request sent. waiting for accept...");
					    txt.invalidate();
					}
					ImageView img = item.getImageView();
					if (img != null) {
					    img.setImageResource(R.drawable.download_1);
					}
					Toast.makeText(
					    app,
					    "Download request message has been sent\n"+ Message, 100000).show();
				    } catch (Exception ex) {
					ex.fillInStackTrace();
				    }

				    break;
				    
				case DialogInterface.BUTTON_NEGATIVE:
				    //No button clicked
				    break;
				}
			    }
			};
			// The confirmation shows the package price; only the Yes button sends the request.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setMessage("This will discharge about RM "+ item.getPrice()+" of your account. Continue buying package?")
			    .setPositiveButton("Yes", dialogClickListener)
			    .setNegativeButton("No", dialogClickListener)
			    .show();
		} else {

		new AlertDialog.Builder(this)
		    .setMessage("Continue downloading package?")
		    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			    public void onClick(DialogInterface dialog,
						int which) {
				// add new request
				SQLiteHelper dbMethod = new SQLiteHelper(PackageActivity.this);
				UserReqItem item1 = new UserReqItem();
				// The timestamp holds the weekday and date with a trailing space but no time of
				// day.
				CharSequence timestamp = DateFormat
				    .format("EEEE, MMMM d, yyyy ",
				    new Date().getTime());
							
				// These fixed sender, message id and body values mark the request as free, with
				// status 0.
				item1.setUrSender("00000");
				item1.setUrTime(timestamp.toString());
				item1.setpId(item.getId());
				item1.setMsgId("Free");
				item1.setUrBody("Free");
				item1.setUrStatus(0);
				// The request row is written and the helper closed before the service is started
				// for this package.
				dbMethod.addUserReq(item1);
				dbMethod.close();
			  Intent intentService  = new Intent(PackageActivity.this,DownloadService.class);
			    ProgressBar bar = item.getProgressBar();
			    if (bar != null) {
				bar.setVisibility(View.VISIBLE);
				bar.invalidate();
			    }
			    TextView txt = item.getTxtDesc();
			    item.setStat(1);
			    if (txt != null) {
				txt.setText("Download request sent. waiting for accept...");
				txt.invalidate();
			    }
			    ImageView img = item.getImageView();
			    if (img != null) {
				img.setImageResource(R.drawable.download_1);
			    }
			intentService.putExtra("pkgid", item.getId());
			startService(intentService);
			Toast.makeText(PackageActivity.this, "Download will start automaticly after a while. ", 70000).show();	
			    }
			})
		    .setNegativeButton("No", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
				// Declining resets the status to 0, so clicking the row asks again.
				prVer.setTag(can);
				item.setStat(0);
			}
			}).create().show();
		}
	      }
		
	}
	/**
	 * The package id goes to QuestionActivity under the key "id".
	 */
	void openQuestions(int id) {
        Intent intent = new Intent(this,QuestionActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }
	/**
	 * By the time this runs, the refill posted from doInBackground has already run, being queued
	 * on the UI thread ahead of onPostExecute; this only tells the adapter the class id and
	 * redraws.
	 */
	public void setAdapterToListview () {
		packageAdapter.setClassid(((ClassItem) mSpinnerListClasses.getSelectedItem()).getId());
		packageAdapter.notifyDataSetChanged();
	}


	public void setAdapterToClasses() {
		
		if (lstClass != null) {
		    // A new adapter is needed because the class load replaces lstClass; restoring
		    // selectedclass keeps the class chosen through the intent.
		    mSpinnerListClasses.setAdapter(new ArrayAdapter<ClassItem>(PackageActivity.this, R.layout.custom_spinner_list, lstClass ));
		    mSpinnerListClasses.setSelection(selectedclass);
		}

	}
	public void setAdapterToTitle() {
		// Like the classes, the title list is a new instance after each load, so the spinner gets
		// a fresh adapter.
		MyAdapter adp = new MyAdapter(this, R.layout.spinner_row, lstTitle);
		mSpinnerListTitles.setAdapter(adp);
	}
	/**
	 * doInBackground loads one of the shared lists off the UI thread (the packages are put into
	 * lstPackage on the UI thread). onPostExecute binds it to the matching view on the UI thread.
	 */
	class MyTask extends AsyncTask<TaskItem, Void, TaskItem> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, one dialog per task.
		 */
		ProgressDialog pDialog;
				      
		@Override
		protected void onPreExecute() {
		    super.onPreExecute();
		    pDialog = new ProgressDialog(PackageActivity.this);
		    pDialog.setMessage("Loading data...");
		    // A failure to show the dialog is ignored so the load still runs.
		    try {
		    pDialog.show();
		    } catch (Exception ex) {};
		}

	
		@Override
		protected TaskItem doInBackground(TaskItem... params) {
		    // no data is loaded after the year 2020
		    if (Calendar.getInstance().get(Calendar.YEAR) > 2020) {
			return params[0];
		    }
		    SQLiteHelper cnn =new SQLiteHelper(getApplicationContext());
		    if (params[0].isClass()){
		    	// Classes load with an empty filter, so every class is returned.
		    	lstClass =  cnn.getClasses("");
		    }
		    else if (params[0].isTitle()){
		    	// Titles are those whose class group belongs to the chosen class id, sorted by
		    	// title name.
		    	lstTitle = cnn.getTitles(" and cgId in(select cgId from classgroup where cId=" + params[0].getId().toString()+") order by tName ");
			
		    }
		    else {
			// The list is refilled in place so the adapter keeps the same instance, on the UI
			// thread, where the list view and the status receiver read it.
			final List<PackageItem> lst =cnn.getPackages(" and tId=" + params[0].getId());
			runOnUiThread(new Runnable() {
			    public void run() {
			lstPackage.clear();
			for (PackageItem pitem: lst) {
			    lstPackage.add(pitem);
			}
			    }
			});
		    }
			
			// The same TaskItem is returned so onPostExecute knows which kind of data was loaded,
			// also when the year check skipped the load and the lists are rebound unchanged.
			return params[0];
		}
		
		@Override
		protected void onPostExecute(TaskItem result) {
		    super.onPostExecute(result);
		    // Checking isShowing covers the case where show failed in onPreExecute.
		    if (pDialog != null && pDialog.isShowing()) {
			    pDialog.dismiss();
		    }	    
		    // Update the UI
		    if (result.isClass()){
		    setAdapterToClasses();
		    }
			
		    else if (result.isTitle()){
			setAdapterToTitle();
		    }
		    else if (result.isPackage()){
			setAdapterToListview();
		    }
		}
	}
	public void showToast(String msg) {  
	}  

	/**
	 * Pairs an id (0 for classes, a class id for titles, a title id for packages) with the name of
	 * the kind of data to load.
	 */
	class TaskItem {
		String name = "";
		Integer id;
		public TaskItem(Integer _id, String _name) {
		    id = _id;
		    name =_name;
		}
		public Integer getId(){
		    return id;
		}
		public Boolean isClass() {
		    // Names are compared by reference, so a TaskItem matches only when built from these
		    // same string literals, as every call in this activity does.
		    return name == "classes";
		}
		   
		public Boolean isTitle() {
		    return name == "titles";
		}
		
		public Boolean isPackage() {
		    return name == "packages";
		}
	        
		public String toString() {
		    return name;
		}
	}

}
