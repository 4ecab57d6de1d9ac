/*
 * Mutable holder for a user id, name and acc value, starting at 0, empty string and 0.0;
 * SQLiteHelper tags and filters rows by the id.
 */
package usm.putrasoftech.upsr.util;

public class UserInf {
	private int userid = 0;
	private String username ="";
	private double acc = 0.0;
	public int getUserId() {
		return userid;
	}

	public void setUserId(int userId) {
		this.userid = userId;
	}

	public String getUserName() {
		return username;
	}

	public void setUserName(String userName) {
		this.username = userName;
	}

	public double getUserAcc() {
		return acc;
	}

	public void setUserAcc(double userAcc) {
		this.acc = userAcc;
	}

}
