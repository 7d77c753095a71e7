/*
 * Android service that returns null from onBind, so it cannot be bound, and when it is started it
 * reads the start intent's action only if an intent was delivered.
 */
package com.zenvovio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.user.service.UserService;

import org.apache.log4j.Logger;

public class RPService extends Service {

	private static Logger _log = SDKUtil.getLogger(RPService.class);
	
	private String UUID_heartBeat;

	UserService userService = new UserService();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
    public void onStart(Intent intent, int startId) {
        // The system can pass a null intent when it restarts a service, so the action is read only
        // when an intent is present.
        if(intent!=null){
	        String msg = intent.getAction();
        }
    }
	
}
