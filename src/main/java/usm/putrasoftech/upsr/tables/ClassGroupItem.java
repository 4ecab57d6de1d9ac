/*
 * Holds one row of four int values, and keeps a static fld array whose order maps each column name
 * to an index. getField turns an index into a name, and getIndex turns a name back into its index.
 */
package usm.putrasoftech.upsr.tables;

public class ClassGroupItem{
	 static String[] fld = new String[] {
	        "cgId",
	        "cId",
	        "gId",
	        "user"
	    };

    public static String getField(int index) {
        return fld[index];
    }

	 /**
	  * Scans fld in order with case-sensitive equals and returns the first match. So
	  * getIndex("gId") returns 2, while "gid" or null falls through to -1.
	  */
	 public static int getIndex(String fieldname) {
		 int i=-1;
	        for(i=0; i < fld.length; i++) {
	            if (fld[i].equals(fieldname)) return i;
	        }
	        return -1;
	    }
	    
    private int cgid;
    private int cid;
    private int gid;
    private int user;
    
    public ClassGroupItem(){
    	
    }
    
    public int getUser() {
		return user;
	}
	public void setUser(int id) {
		this.user = id;
	}
	
	public int getId() {
		return cgid;
	}
	public void setId(int id) {
		this.cgid = id;
	}
	public int getCId() {
		return cid;
	}
	public void setCId(int id) {
		this.cid = id;
	}
	public int getGId() {
		return gid;
	}
	public void setGId(int id) {
		this.gid = id;
	}
}
