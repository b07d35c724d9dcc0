/*
 * Handles an alarm broadcast by opening AlarmActivity, which lists the alarms due now. It also
 * posts a notification that uses the default sound, lights and vibration.
 */
package calvano.calendar;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// alarm intent와 팝업창 
		Intent alarmIntent = new Intent(context, AlarmActivity.class);
		// A receiver's context is not an activity, so the new activity must be started in its own
		// task.
		alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alarmIntent);
		
		Log.i("activity", "activity0");
		
		// 진동 부분
		Log.i("alarms", "alarm4: in");
	
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        // The system refuses a notification without a small icon.
        notification.icon = R.drawable.alarm_on;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // The fixed id 0 makes each new alarm replace the previous notification, and
        // FLAG_AUTO_CANCEL removes it when tapped.
        notificationManager.notify(0, notification);

		
	}

}
