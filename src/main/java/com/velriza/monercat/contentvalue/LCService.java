package com.velriza.monercat.contentvalue;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by every screen (AbstructBaseActivity.onCreate). It only runs; nothing binds to it.
 */
public class LCService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
