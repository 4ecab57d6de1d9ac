/*
 * Holds state shared across the whole app: the current user, which stays null until setUser is
 * called, and a count of running download tasks.
 */
package usm.putrasoftech.upsr;

import android.app.Application;

import usm.putrasoftech.upsr.util.UserInf;

public class SbrApp extends Application {

	private UserInf user=null;
	private int downloadtasks=0;
	
	public UserInf getUserInf(){
		return user ;	
	}
	
	public void setUser(UserInf userx){
		user=userx;
	}
	
	public int getDownloadTasks(){
		return downloadtasks;
	}
	
	public void addDownloadTasks(){
		 downloadtasks++;
	}
	
	/**
	 * Each call should follow one addDownloadTasks call, since nothing stops the count from going
	 * below zero.
	 */
	public void RemoveDownloadTasks(){
		downloadtasks--;
	}
	
}
