/*
 * Shows a status-bar notification built from a JSON payload with the keys Title, Content, Url and
 * Type. Type 2 opens Url with ACTION_VIEW. Any other type opens targetClass and stores the title
 * and text in PrefsHelper. showAlertDialog later reads those stored values, shows them in a dialog
 * and clears them when OK is tapped.
 */
package com.lordeza.entity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.mobile.fivesonline.R;
import com.lordeza.utl.StringUtils;

import java.util.Random;

import org.json.JSONObject;

public final class NotificationHelper<T extends Activity> {
	private Context context;
	private Class<T> targetClass;
	private int iconResId;
	private JSONObject extras;

	/**
	 * These are compared with the payload's integer "Type" field.
	 */
	public static int TYPE_APP = 1;
	public static int TYPE_URL = 2;
	
	private String title;
	private String content;
	private String url;
	private int type;

	/**
	 * Sets only the context, which is enough for showAlertDialog; showNotification also needs
	 * extras and a target class from the four-argument constructor.
	 */
	public NotificationHelper(Context context) {
		this.context = context;
	}
	
	private NotificationHelper(Context context, Class<T> targetClass,
			int iconResId) {
		this.context = context;
		this.targetClass = targetClass;
		this.iconResId = iconResId;
	}

	public NotificationHelper(Context context, Class<T> targetClass, int iconResId, JSONObject extras) {
		this(context, targetClass, R.drawable.ic_launcher);
		this.extras = extras;
	}


	public final void showNotification() {
		try{
			// Any missing key throws and the catch below drops the notification, printing the error.
			title = extras.getString("Title");
			content = extras.getString("Content");
			url = extras.getString("Url");
			type = extras.getInt("Type");
			Notification notification = null;
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setAutoCancel(true);
			mBuilder.setContentTitle(title);
			mBuilder.setContentText(content);
			mBuilder.setSmallIcon(iconResId);
			mBuilder.setDefaults(Notification.DEFAULT_ALL);
			mBuilder.setWhen(System.currentTimeMillis());
			// This activity intent is replaced below when the payload is a URL notification.
			Intent myIntent = new Intent(context, targetClass);
			
			if(type == TYPE_URL){
				myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			}
			else{
				AndroidApplication.getInstance().getPrefs().setTitleNotify(title);
				AndroidApplication.getInstance().getPrefs().setTextNotify(content);
			}
			
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PendingIntent intent = PendingIntent.getActivity(context, 0,
					myIntent, 0);
			
			mBuilder.setContentIntent(intent);

			notification = mBuilder.build();
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The id is random in 0 to 99, so notifications usually stack rather than replace one
			// another, but two that draw the same number replace each other.
			manager.notify(new Random().nextInt(100), notification);

		}
		catch(Exception e){
			e.printStackTrace();
		}
	
	}
	
	public final void showAlertDialog() {
		String title = AndroidApplication.getInstance().getPrefs().getTitleNotify();
		String content = AndroidApplication.getInstance().getPrefs().getTextNotify();
		// PrefsHelper returns "" for keys never stored, so no dialog appears unless an app-type
		// notification saved both values.
		if(!StringUtils.isEmpty(title) && !StringUtils.isEmpty(content)){
			AndroidApplication.buildAlertDialog(context, title, content)
			.setNegativeButton("OK", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clearing only on OK means that dismissing the cancelable dialog another way
					// keeps the message, so it shows again on the next call.
					AndroidApplication.getInstance().getPrefs().setTitleNotify("");
					AndroidApplication.getInstance().getPrefs().setTextNotify("");
				}
				
			}).show();
		}
	}
}
