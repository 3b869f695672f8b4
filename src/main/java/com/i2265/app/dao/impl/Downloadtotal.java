/*
 * Sends a GET for the app id to a fixed endpoint through the shared HttpManager, passing null as
 * its second argument.
 */
package com.i2265.app.dao.impl;

import com.i2265.app.dao.http.HttpManager;
import com.i2265.app.dao.http.HttpRequest;

public class Downloadtotal extends HttpRequest{
	
	  static String url="http://m.gamesite.example/download/app_down/";
	  
	 public static void downloadTotal(String appid){
		 HttpManager manager = HttpManager.getInstance();
		 String requestUrl=url+"?appid="+appid;
		 manager.get(requestUrl,null);
	 }

}
