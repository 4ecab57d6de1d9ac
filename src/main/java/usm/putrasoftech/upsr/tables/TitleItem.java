/*
 * Holds one row of two int ids, a name, a lang and an int user. fld gives four column names at
 * indices 0 to 3 for getField and getIndex.
 */
package usm.putrasoftech.upsr.tables;

public class TitleItem {
	/**
	 * For example, getIndex("tName") is 2 and getField(1) is "cgId". lang has no entry here, so
	 * getIndex("lang") returns -1.
	 */
	static String[] fld = new String[] {
        "tId",
        "cgId",
        "tName",
        "user"
    };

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
    private int tId;
    private int cgId;
    private String tName;
    private String lang;
    private int user;

    public TitleItem() {
    }
    
    public int getUser() {
		return user;
	}
	public void setUser(int id) {
		this.user = id;
	}
	
	/**
	 * getId/setId and gettId/settId share the tId field.
	 */
	public int getId() {
		return tId;
	}
	public void setId(int id) {
		this.tId = id;
	}
	
	
	public String getLang() {
		return lang;
	}
	
	public void setLang(String lng) {
		this.lang = lng;
	}
    
    /**
     * Returns tName, which is null until settName is called.
     */
    @Override
    public String toString() {
        return tName;
    }

	public int gettId() {
		return tId;
	}

	public void settId(int tId) {
		this.tId = tId;
	}

	public int getCgId() {
		return cgId;
	}

	public void setCgId(int cgId) {
		this.cgId = cgId;
	}

	public String gettName() {
		return tName;
	}

	public void settName(String tName) {
		this.tName = tName;
	}
}
