/*
 * Common fields of an upload or download task, all public and mutable. getDownloadLocation
 * rewrites fileType in place.
 */
package com.lorvelix.transfer;

public abstract class TransferTask {
	public String fileId;
	public String fileType;
	public TaskStatus status;
}
