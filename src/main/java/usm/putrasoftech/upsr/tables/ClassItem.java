/*
 * Holds one row of an int id, a name, a lang and an int user. The static fld array fixes the
 * column order, so getField(1) gives "cName" and getIndex("cName") gives 1.
 */
package usm.putrasoftech.upsr.tables;

public class ClassItem {
	 	static String[] fld = new String[] {
	        "cId",
	        "cName",
	        "cLang",
	        "user"
	    };

   public static String getField(int index) {
       return fld[index];
   }

	 /**
	  * Linear, case-sensitive scan that returns the first matching position, or -1 when the name
	  * is absent or null.
	  */
	 public static int getIndex(String fieldname) {
		 int i=-1;
	        for(i=0; i < fld.length; i++) {
	            if (fld[i].equals(fieldname)) return i;
	        }
	        return -1;
	    }
	   
    private int id;
    private String name;
    private String lang;
    private int user;

    public ClassItem() {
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
     * Returns name unchanged, so an item whose name was never set yields null, which
     * String.valueOf prints as "null".
     */
    @Override
    public String toString() {
        return name;
    }
}
