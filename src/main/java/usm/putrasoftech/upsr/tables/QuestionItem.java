/*
 * Holds one question row: its text, four answer strings, an int answer, a solution, a footer, a
 * level, a source, an image value and several int ids, plus lang and user. fld lists nineteen
 * column names at indices 0 to 18, and getField and getIndex translate between a column's position
 * and its name. Every setter stores its argument unchanged.
 */
package usm.putrasoftech.upsr.tables;

public class QuestionItem {
	/**
	 * Positions follow this order, so getIndex("qAnswer") is 10, getIndex("user") is 18 and
	 * getField(5) is "qDesc". Because fld has no "lang" entry, getIndex("lang") returns -1.
	 */
	static String[] fld = new String[] {
        "qId",
        "pId",
        "qNo",
        "qThinkTime",
        "qhId",
        "qDesc",
        "qAns1",
        "qAns2",
        "qAns3",
        "qAns4",
        "qAnswer",
        "qtId",
        "qAnsType",
        "qSolution",
        "qFooter",
        "qLevel",
        "qSource",
        "qImg",
        "user"
    };
	
	 public static String getField(int index) {
        return fld[index];
    }
    
    /**
     * Compares with case-sensitive equals from index 0 upward and returns the first hit. "qdesc"
     * or null therefore returns -1.
     */
    public static int getIndex(String fieldname) {
		 int i=-1;
	        for(i=0; i < fld.length; i++) {
	            if (fld[i].equals(fieldname)) return i;
	        }
	        return -1;
	    }
    
	private int qId;
    private int pId;
    /**
     * Kept as a String, unlike the int ids, so comparing two values as text puts "10" before "2".
     */
    private String qNo;
    private int qThinkTime;
    private int qhId;
    private String qDesc;
    private String qAns1;
    private String qAns2;
    private String qAns3;
    private String qAns4;
    private int qAnswer;
    private int qtId;
    private int qAnsType;
    private String qSolution;
    private String qFooter;
    private int qLevel;
    private String qSource;
    private int qImg;
    private String lang;
    private int user;

    public QuestionItem(){
    }
    
    public int getUser() {
		return user;
	}
	
	public void setUser(int id) {
		this.user = id;
	}
	
	/**
	 * getId/setId and getqId/setqId all use the single qId field, so either pair sees the other's
	 * writes.
	 */
	public int getId() {
		return qId;
	}
	
	public void setId(int id) {
		this.qId = id;
	}
	
	 public String getLang() {
			return lang;
		}
		
		public void setLang(String lng) {
			this.lang = lng;
		}
	
	
    /**
     * Returns qDesc, which is null until setqDesc is called.
     */
    @Override
    public String toString() {
        return qDesc;
    }

	public int getqId() {
		return qId;
	}

	public void setqId(int qId) {
		this.qId = qId;
	}

	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public String getqNo() {
		return qNo;
	}

	public void setqNo(String qNo) {
		this.qNo = qNo;
	}

	public int getqThinkTime() {
		return qThinkTime;
	}

	public void setqThinkTime(int qThinkTime) {
		this.qThinkTime = qThinkTime;
	}

	public int getQhId() {
		return qhId;
	}

	public void setQhId(int qhId) {
		this.qhId = qhId;
	}

	public String getqDesc() {
		return qDesc;
	}

	public void setqDesc(String qDesc) {
		this.qDesc = qDesc;
	}

	public String getqAns1() {
		return qAns1;
	}

	public void setqAns1(String qAns1) {
		this.qAns1 = qAns1;
	}

	public String getqAns2() {
		return qAns2;
	}

	public void setqAns2(String qAns2) {
		this.qAns2 = qAns2;
	}

	public String getqAns3() {
		return qAns3;
	}

	public void setqAns3(String qAns3) {
		this.qAns3 = qAns3;
	}

	public String getqAns4() {
		return qAns4;
	}

	public void setqAns4(String qAns4) {
		this.qAns4 = qAns4;
	}

	public int getqAnswer() {
		return qAnswer;
	}

	public void setqAnswer(int qAnswer) {
		this.qAnswer = qAnswer;
	}

	public int getQtId() {
		return qtId;
	}

	public void setQtId(int qtId) {
		this.qtId = qtId;
	}

	public int getqAnsType() {
		return qAnsType;
	}

	public void setqAnsType(int qAnsType) {
		this.qAnsType = qAnsType;
	}

	public String getqSolution() {
		return qSolution;
	}

	public void setqSolution(String qSolution) {
		this.qSolution = qSolution;
	}

	public String getqFooter() {
		return qFooter;
	}

	public void setqFooter(String qFooter) {
		this.qFooter = qFooter;
	}

	public int getqLevel() {
		return qLevel;
	}

	public void setqLevel(int qLevel) {
		this.qLevel = qLevel;
	}

	public String getqSource() {
		return qSource;
	}

	public void setqSource(String qSource) {
		this.qSource = qSource;
	}

	public int getqImg() {
		return qImg;
	}

	public void setqImg(int qImg) {
		this.qImg = qImg;
	}
}
