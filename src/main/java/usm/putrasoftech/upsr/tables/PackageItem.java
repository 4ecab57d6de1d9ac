/*
 * Holds one row of twelve named columns, plus per-item download display state. That state is
 * references to an ImageView, a TextView and a ProgressBar, a DownloadState, a progress value and
 * an optional UserReqItem. The view, state and progress fields are volatile, so a value written on
 * one thread is visible to reads on another without locking. fld maps each column name to its
 * position for getField and getIndex.
 */
package usm.putrasoftech.upsr.tables;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PackageItem {
	 	private static final String TAG = PackageItem.class.getSimpleName();

		public enum DownloadState { NOT_STARTED, QUEUED, DOWNLOADING, COMPLETE};

		/**
		 * Twelve names at indices 0 to 11. For example, getIndex("pPrice") is 4 and getField(10)
		 * is "img". Any index outside that range makes getField throw
		 * ArrayIndexOutOfBoundsException.
		 */
		static String[] fld = new String[] {
	        "pId",
	        "tId",
	        "pUID",
	        "pName",
	        "pPrice",
	        "ptId",
	        "pTime",
	        "pDesc",
	        "pStat",
	        "pLang",
	        "img",
	        "user"
	    };

   public static String getField(int index) {
       return fld[index];
   }

	 /**
	  * Case-sensitive linear scan that returns the first match, or -1 for an unknown or null name.
	  */
	 public static int getIndex(String fieldname) {
		 int i=-1;
	        for(i=0; i < fld.length; i++) {
	            if (fld[i].equals(fieldname)) return i;
	        }
	        return -1;
	    }
	    
    private int id;
    private int tid;
    private int ptid;
    private String uid;
    private String name;
    private String lang;
    private String desc;
    private double price;
    private int user;
    private String link;
    private String pubdate;
    private int img;
    private int stat;
    private volatile ImageView imgView;
    private volatile TextView mDesc;
    /**
     * Every new item starts at NOT_STARTED, and only setDownloadState changes it.
     */
    private volatile DownloadState mDownloadState = DownloadState.NOT_STARTED;
    /**
     * Public and directly assignable. It is null unless the item was built with the UserReqItem
     * constructor or the field is set later.
     */
    public volatile UserReqItem ureq = null;
    private volatile Integer mProgress;
    /**
     * Final, and both constructors set it to 100, so getFileSize returns 100 for every item.
     */
    private final Integer mFileSize;
    private volatile ProgressBar mProgressBar;
    
    /**
     * Sets stat and progress to 0 and leaves ureq and the progress bar null. The other constructor
     * differs only in storing the given UserReqItem.
     */
    public PackageItem() {
    	mFileSize = 100;
    	stat = 0;
    	mProgress = 0;
    	ureq = null;
    	mProgressBar = null;
    }
   
    public PackageItem(UserReqItem _ureq) {
    	mFileSize = 100;
    	stat = 0;
    	mProgress = 0;
    	ureq = _ureq;
    	mProgressBar = null;
    }

	public ProgressBar getProgressBar(){
		return mProgressBar;
	}
	      
	public void setProgressBar(ProgressBar progressBar) {
	    mProgressBar = progressBar;
	}
	public TextView getTxtDesc(){
		return mDesc;
	}
	      
	public void setTxtDesc(TextView txtView) {
	    mDesc = txtView;
	}

    public ImageView getImageView() {
        return imgView;
    }

    public void setImageView(ImageView imgview) {
        this.imgView = imgview;
    }

    public void setDownloadState(DownloadState state) {
     mDownloadState = state;
   }

   public DownloadState getDownloadState() {
     return mDownloadState;
   }
   
   public Integer getProgress() {
     return mProgress;
   }

   /**
    * Stores the boxed value as given, including null. A caller that unboxes getProgress() after a
    * null was set gets a NullPointerException.
    */
   public void setProgress(Integer progress) {
     mProgress = progress;
   }
   
   public Integer getFileSize() {
     return mFileSize;
   }
	
	public int getUser() {
		return user;
	}
	
	public void setUser(int id) {
		this.user = id;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getTId() {
		return tid;
	}
	
	public void setTId(int id) {
		this.tid = id;
	}
	
	public int getPTId() {
		return ptid;
	}
	
	public void setPTId(int id) {
		this.ptid = id;
	}
	
	public double getPrice() {
		return price;
	}
	
	public void setPrice(double pr) {
		this.price = pr;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String nm) {
		this.name = nm;
	}
	
	public String getUID() {
		return uid;
	}
	
	public void setUID(String u) {
		this.uid = u;
	}
	
	public String getLang() {
		return lang;
	}
	
	public void setLang(String lng) {
		this.lang = lng;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public void setDesc(String decs) {
		this.desc = decs;
	}
	
	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getImage() {
		return img;
	}

	public void setImage(int image) {
		this.img = image;
	}

  /**
   * Returns name, which is null until setName is called.
   */
  @Override
  public String toString() {
      return name;
  }

	public int getStat() {
		return stat;
	}
	
	public void setStat(int stat) {
		this.stat = stat;
	}
}
