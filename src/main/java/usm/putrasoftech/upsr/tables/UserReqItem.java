/*
 * Holds one request row of nine values, among them a sender, a time, a body, a status and a
 * message id. fld lists the nine column names at indices 0 to 8, and getField and getIndex map
 * between position and name. Every setter stores its argument unchanged.
 */
package usm.putrasoftech.upsr.tables;

public class UserReqItem {
	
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
	 * For example, getIndex("urBody") is 3 and getIndex("pDesc") is 8. getField(9) or a negative
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	static String[] fld = new String[] {
	        "urId",
	        "urSender",
	        "urTime",
	        "urBody",
	        "urStatus",
	        "pId",
	        "msgId",
	        "user",
	        "pDesc"
	    };
	    
	    private int urId;
	    private String urSender;
	    private String urTime;
	    private String urBody;
	    private int urStatus;
	    private int pId;
	    private String msgId;
	    private int user;
	    private String pdesc;
	    
	    public UserReqItem() {}
	    
	  
            /**
             * Returns urBody, which is null until setUrBody is called.
             */
            @Override
	    public String toString() {
	        return urBody;
	    }

		public int getUrId() {
			return urId;
		}

		public void setUrId(int urId) {
			this.urId = urId;
		}

		public String getUrSender() {
			return urSender;
		}

		public void setUrSender(String urSender) {
			this.urSender = urSender;
		}

		public String getUrTime() {
			return urTime;
		}

		public void setUrTime(String urTime) {
			this.urTime = urTime;
		}

		public String getUrBody() {
			return urBody;
		}

		public void setUrBody(String urBody) {
			this.urBody = urBody;
		}

		public int getpId() {
			return pId;
		}

		public void setpId(int pId) {
			this.pId = pId;
		}

		public String getMsgId() {
			return msgId;
		}

		public void setMsgId(String msgId) {
			this.msgId = msgId;
		}

		public int getUrStatus() {
			return urStatus;
		}

		public void setUrStatus(int urStatus) {
			this.urStatus = urStatus;
		}
            	public int getUser() {
			return user;
		}

		public void setUser(int user) {
			this.user = user;
		}
		
		/**
		 * The pdesc field backs the "pDesc" column. Matching in getIndex is case-sensitive, so
		 * getIndex("pdesc") returns -1.
		 */
		public String getPdesc() {
			return pdesc;
		}
		
		public void setPdesc(String pdesc) {
			this.pdesc = pdesc;
		}
}
