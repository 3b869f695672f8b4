/*
 * Holds one download task: where the file comes from and is saved, how far it got, and which game
 * and icon it belongs to. DownloadManager creates these records, stores them, updates them from
 * its callbacks and finds them by url.
 */
package com.i2265.app.http.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One download task, stored by DbUtils (table of the non-transient fields, id its key). handler
 * is the running request (null when not running) and speed its live rate; neither is stored.
 */
public class DownloadInfo {
	private long id;
	private String url;
	private String fileName;
	/**
	 * The target path given at creation. On success it is replaced by the absolute path of the
	 * file actually written.
	 */
	private String fileSavePath;
	private String icon;
	private String gameId;
	private boolean autoResume;
	private boolean autoRename;
	/**
	 * New records start as WAITING. On load, DownloadManager turns any stored state other than
	 * SUCCESS or FAILURE into CANCELLED.
	 */
	private HttpHandler.State state = HttpHandler.State.WAITING;
	/**
	 * The current byte count from the last onLoading. It stays between runs, so a run's speed is
	 * measured only over the bytes added since that run started.
	 */
	private long progress;
	private long fileLength;
	/**
	 * Text of the current size over the total, each part formatted by AppUtils.formatStr2Size and
	 * rebuilt on every onLoading.
	 */
	private String display;
	private transient String speed;
	private transient HttpHandler<File> handler;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public boolean isAutoRename() {
		return autoRename;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}
}
