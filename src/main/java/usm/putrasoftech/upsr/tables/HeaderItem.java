/*
 * Holds one row of six values: two int ids, two strings, an int image value and an int user. fld
 * lists the six column names at indices 0 to 5, and getField and getIndex translate between
 * position and name.
 */
package usm.putrasoftech.upsr.tables;

public class HeaderItem {
	
	public static String getField(int index) {
        return fld[index];
    }

	 public static int getIndex(String fieldname) {
		 int i=-1;
	        for(i=0; i < fld.length; i++) {
	            if (fld[i].equals(fieldname)) return i;
	        }
	        return -1;
	      
	    }
	    
	 /**
	  * Order defines the indices: getIndex("qhDesc") is 3 and getField(5) is "user". An index
	  * outside 0..5 makes getField throw ArrayIndexOutOfBoundsException.
	  */
	 static String[] fld = new String[] {
	        "qhId",
	        "pId",
	        "qhLine1",
	        "qhDesc",
	        "qhImg",
	        "user",
	    };
	private int qhId;
    private int pId;
    private String qhLine1;
    private String qhDesc;
    private int qhImg;
    private int user;
    

    public HeaderItem() {}

    public int getUser() {
		return user;
	}
	
	public void setUser(int id) {
		this.user = id;
	}
	
	/**
	 * getId/setId and getQhId/setQhId read and write the same qhId field, so values set through
	 * one pair show through the other.
	 */
	public int getId() {
		return qhId;
	}
	
	public void setId(int id) {
		this.qhId = id;
	}
  
    /**
     * Returns qhLine1, which is null until setQhLine1 is called.
     */
    @Override
    public String toString() {
        return qhLine1;
    }

	public int getQhId() {
		return qhId;
	}

	public void setQhId(int qhId) {
		this.qhId = qhId;
	}

	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public String getQhLine1() {
		return qhLine1;
	}

	public void setQhLine1(String qhLine1) {
		this.qhLine1 = qhLine1;
	}

	public String getQhDesc() {
		return qhDesc;
	}

	public void setQhDesc(String qhDesc) {
		this.qhDesc = qhDesc;
	}

	public int getQhImg() {
		return qhImg;
	}

	public void setQhImg(int qhImg) {
		this.qhImg = qhImg;
	}
}
