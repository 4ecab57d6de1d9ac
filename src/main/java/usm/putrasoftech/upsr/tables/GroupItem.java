/*
 * Holds one row of an int id, a name, a lang and an int user. The static fld array gives the
 * column order that getField and getIndex translate between, for example index 0 for "gId".
 */
package usm.putrasoftech.upsr.tables;

public class GroupItem {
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
	 	 * Declared after the static methods, but it is assigned during class initialization, which
	 	 * the JVM finishes before any static method runs. So getField and getIndex always see the
	 	 * filled array.
	 	 */
	 	static String[] fld = new String[] {
	        "gId",
	        "gName",
	        "gLang",
	        "user"
	    };
   
    private int id;
    private String name;
    private String lang;
    private int user;

    public GroupItem() {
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
	
	public String getName() {
		return name;
	}
	
	public void setName(String nm) {
		this.name = nm;
	}
	
	public String getLang() {
		return lang;
	}
	
	public void setLang(String lng) {
		this.lang = lng;
	}
	
    /**
     * Returns name as is, which is null until setName is called.
     */
    @Override
    public String toString() {
        return name;
    }
}
