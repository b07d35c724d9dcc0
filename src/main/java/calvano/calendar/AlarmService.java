/*
 * A started service that opens AlarmActivity on every start command and refuses binding by
 * returning null from onBind.
 */
package calvano.calendar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AlarmService extends Service {
  	private void startAlarmActivity() {
  	
 		Log.i("alarm2", "this code actually runs");
   		
 		Intent intent = new Intent(this, AlarmActivity.class);				
 		// A service is not an activity context, so a new task is required.
 		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 		startActivity(intent);
 	}

 	@Override
 	public IBinder onBind(Intent intent) {
 		return null;
 	}

 	@Override
 	public void onCreate() {
 		Log.i("alarm", "alarm6: ");
 		super.onCreate();
 	}

 	@Override
 	public int onStartCommand(Intent intent, int flags, int startId) {
 		startAlarmActivity();
 		return super.onStartCommand(intent, flags, startId);
 	}
}
