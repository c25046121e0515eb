/*
 * Holds one notification parsed by Gson; unlike most models here it is not Serializable.
 */
package com.api.model;

import com.google.gson.annotations.SerializedName;

public class NotificationListModel {

	@SerializedName("noti_id")
	public String  noti_id ;

	@SerializedName("message")
	public String  message = "";

	@SerializedName("profilepic")
	public String  profilepic ;

	@SerializedName("type")
	public String  type ;

	@SerializedName("isRead")
	public String  isRead = "0" ;

	@SerializedName("rid")
	public String  rid ;

	@SerializedName("total_time")
	public String  total_time ;

	/**
	 * The JSON key createdDate maps to the lowercase field createddate.
	 */
	@SerializedName("createdDate")
	public String  createddate ;

}
