package usm.putrasoftech.upsr.util;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import usm.putrasoftech.upsr.tables.UserReqItem;

/**
 * One row of the download progress screen: the request with the widgets and download state set
 * for it, as PackageItem keeps them for its rows.
 */
public class DownloadInfo {
	public enum DownloadState { NOT_STARTED, QUEUED, DOWNLOADING, COMPLETE };

	public volatile UserReqItem ureq;
	private final Integer mFileSize;
	private volatile Integer mProgress = 0;
	private volatile DownloadState mDownloadState = DownloadState.NOT_STARTED;
	private volatile ProgressBar mProgressBar;
	private volatile TextView mDesc;
	private volatile Button mButton;

	public DownloadInfo(UserReqItem _ureq, Integer fileSize) {
		ureq = _ureq;
		mFileSize = fileSize;
	}

	/** "package :: title", as the request was read with its titles. */
	public String getTitle() {
		return ureq.getPdesc();
	}

	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		mProgressBar = progressBar;
	}

	public TextView getDesc() {
		return mDesc;
	}

	public void setDesc(TextView desc) {
		mDesc = desc;
	}

	public Button getButton() {
		return mButton;
	}

	public void setButton(Button button) {
		mButton = button;
	}

	public Integer getProgress() {
		return mProgress;
	}

	public void setProgress(Integer progress) {
		mProgress = progress;
	}

	public Integer getFileSize() {
		return mFileSize;
	}

	public DownloadState getDownloadState() {
		return mDownloadState;
	}
}
