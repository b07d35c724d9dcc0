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
		Intent alramIntent = new Intent(context, AlarmActivity.class);
		// A receiver's context has no task of its own, so starting an activity from it needs this
		// flag.
		alramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alramIntent);
		
		Log.i("activity", "activity0");
		
		// 진동 부분
		Log.i("alarms", "alarm4: in");
	
		
		NotificationManager vibAlarm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification vibrator = new Notification();
        // The system refuses a notification without a small icon.
        vibrator.icon = R.drawable.alarm_on;
        vibrator.flags |= Notification.FLAG_AUTO_CANCEL;
        vibrator.flags |= Notification.FLAG_SHOW_LIGHTS;
        vibrator.defaults |= Notification.DEFAULT_SOUND;
        vibrator.defaults |= Notification.DEFAULT_LIGHTS;
        vibrator.defaults |= Notification.DEFAULT_VIBRATE;
        // The notification id is fixed at 0, so each alarm replaces the previous notification
        // instead of stacking.
        vibAlarm.notify(0, vibrator);

		
	}

}
