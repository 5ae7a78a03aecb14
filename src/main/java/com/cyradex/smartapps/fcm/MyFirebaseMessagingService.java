/*
 * Turns each incoming push notification into a foreground screen. onMessageReceived keeps the
 * notification body in the static message field. It then starts either the extra-large or the
 * normal NotificationBar activity, chosen by Data.Account.xlargeScreen, and passes that body as an
 * extra.
 */
package com.cyradex.smartapps.fcm;

import android.app.NotificationManager;
import android.content.Intent;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.NotificationBar;
import com.cyradex.smartapps.xlarge.NotificationBar_xlarge;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM";

    public static int NOTIFICATION_ID = 1;

    public static String message = "";
    private NotificationManager mNotificationManager;


    @Override
    public void onMessageReceived(RemoteMessage message){

            // Data-only messages carry no notification payload and are dropped here.
            if (message.getNotification() == null) {
                return;
            }
            // The field is qualified with the class name because the parameter named message
            // shadows the static field.
            MyFirebaseMessagingService.message = message.getNotification().getBody();

            Intent pushNotification = null;
            if (Data.Account.xlargeScreen) {
                pushNotification = new Intent(getApplicationContext(), NotificationBar_xlarge.class);
            }else{
                pushNotification = new Intent(getApplicationContext(), NotificationBar.class);
            }
            pushNotification.putExtra(Data.Account.fcmMsgKey, message.getNotification().getBody());
            // NEW_TASK is required to start an activity from the application context outside any
            // activity.
            pushNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getApplicationContext().startActivity(pushNotification);
    }




    /**
     * Follows the same launch path as onMessageReceived, for a body string supplied directly.
     */
    private void sendNotification(String message) {
        MyFirebaseMessagingService.message = message;
        Intent pushNotification = null;
        if (Data.Account.xlargeScreen){
            pushNotification = new Intent(getApplicationContext(), NotificationBar_xlarge.class);
        }else {
            pushNotification = new Intent(getApplicationContext(), NotificationBar.class);
        }
        pushNotification.putExtra(Data.Account.fcmMsgKey, MyFirebaseMessagingService.message);
        pushNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getApplicationContext().startActivity(pushNotification);
    }

}
