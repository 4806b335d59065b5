package com.valvibex.DUTUtil;

public class SMARTSYNC_INFO implements Cloneable{
	/**
	 * Zero in each group is the unknown or none value, matching what reset() stores.
	 */
	public static final byte SMARTSYNC_CLOUDTYPE_UNKNOWN					= 0;
	public static final byte SMARTSYNC_CLOUDTYPE_WEBSTORAGE				= 1;
	
	public static final byte SMARTSYNC_RULE_UNKNOWN						= 0;
	public static final byte SMARTSYNC_RULE_DOWNLOAD_UPLOAD				= 1;	//Sync Download & Upload
	public static final byte SMARTSYNC_RULE_DOWNLOAD_ONLY				= 2;	//Sync Download Only
	public static final byte SMARTSYNC_RULE_UPLOAD_ONLY					= 3;	//Sync Upload Only
	
	/**
	 * Values 0 through 7 are stored in sync_status.
	 */
	public static final byte SMARTSYNC_STATUS_NONE						= 0;	//Nothing
	public static final byte SMARTSYNC_STATUS_INITIAL						= 1;	//Preparing or initial for Up/Downloading
	public static final byte SMARTSYNC_STATUS_FINISH						= 2;	//Up/Downloading sync is finished
	public static final byte SMARTSYNC_STATUS_UPDOWNLOAD					= 3;	//Now, doing Up/Downloading sync
	public static final byte SMARTSYNC_STATUS_UPLOAD					= 4;	//Now, doing Up sync
	public static final byte SMARTSYNC_STATUS_DOWNLOAD					= 5;	//Now, doing Down sync
	public static final byte SMARTSYNC_STATUS_STOP						= 6;	//Stopped
	public static final byte SMARTSYNC_STATUS_ERROR						= 7;	//Error happens
	
	public byte cloud_type;
	public String username;
	public String password;
	public byte sync_rule;
	public String sync_path;
	public byte enable;
	public byte sync_status;
	public int disk_used_space;
	public String log_message;
	
	void reset() {
		cloud_type = SMARTSYNC_CLOUDTYPE_UNKNOWN;
		username = "";
		password = "";
		sync_rule = SMARTSYNC_RULE_UNKNOWN;
		sync_path = "";
		enable = 0;
		sync_status = SMARTSYNC_STATUS_NONE;
		disk_used_space = 0;
		log_message = "";
	}

	public SMARTSYNC_INFO() {
		this.reset();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
