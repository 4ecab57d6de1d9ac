/*
 * Holds three integer ids, each read and written through a plain getter and setter with no checks.
 */
package usm.putrasoftech.upsr.util;

public class ItemRel {
	private int id1;
	private int id2;
	private int id3;
	
	

		public int getId1() {
		return id1;
	}

	public void setId1(int id1) {
		this.id1 = id1;
	}

	public int getId2() {
		return id2;
	}

	public void setId2(int id2) {
		this.id2 = id2;
	}

	public int getId3() {
		return id3;
	}

	public void setId3(int id3) {
		this.id3 = id3;
	}

		
	}
