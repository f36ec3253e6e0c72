/*
 * Static string identifiers; the first two are passed to the StartApp SDK's init call.
 */
package com.example.pippics.util;

public class AppConstant {

	public static final String account_Id = "YOUR_ACCOUNT_ID";

	public static final String app_Id = "YOUR_APP_ID";
	public static final String hash_Code = "YOUR_HASH_CODE";

}
