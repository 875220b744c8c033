/*
 * Handles this app's push broadcasts by checking the intent action. The bring-to-front action
 * first looks for a running task whose top activity belongs to this package and moves it forward.
 * If no such task is found, it starts the app instead. The badge-delete action is only logged. The
 * clicked and delete actions read a PushMessage extra and report it to PushEventManager.
 */
package com.calvolin.fiction.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.norlavio.mojito.PushMessage;

import java.util.List;

import unnamed.PushEventManager;

/**
 * 消息广播接收类
 */
public class MessageReceiver extends BroadcastReceiver {
    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if("com.calvolin.fiction.push.action.2front".equalsIgnoreCase(action)){
            Log.d(TAG,"action:"+action);

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if(am !=null){
                try{

                    // Asks for at most two running tasks. The first one whose top activity is in
                    // this package is moved forward, and the method returns without looking at the
                    // rest.
                    List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(2);
                    if(infos != null && ! infos.isEmpty()){

                        for (ActivityManager.RunningTaskInfo info : infos){
                            if(info == null)continue;

                            ComponentName taskTop = info.topActivity;
                            if(taskTop == null)continue;

                            if(!taskTop.getPackageName().equalsIgnoreCase(context.getPackageName()))continue;

                            // From API 29 the task is identified by taskId; older versions use the
                            // id field.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                am.moveTaskToFront(info.taskId,0);
                            }else{
                                am.moveTaskToFront(info.id,0);
                            }

                            return;
                        }
                    }
                }catch (Throwable throwable){
                    // Any throwable from the task lookup is swallowed, so control falls through to
                    // launching the app.
                    throwable.printStackTrace();
                }
            }

            PackageManager pm = context.getPackageManager();
            if(pm != null) {
                // This is null when the package declares no launcher activity, which sends control
                // to the deep-link fallback.
                Intent onCreateIntent = pm.getLaunchIntentForPackage(context.getPackageName());
                if(onCreateIntent !=null) {
                    // starting from a receiver context requires a new task
                    onCreateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(onCreateIntent);
                    return;
                }else{
                    // The fallback opens the app's own URI and clears any existing task so the app
                    // starts fresh.
                    Intent intentStartUp = new Intent("android.intent.action.VIEW");
                    intentStartUp.setPackage(context.getPackageName());
                    intentStartUp.setData(Uri.parse("calvolin://index"));
                    intentStartUp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    context.startActivity(intentStartUp);
                    return;
                }

            }
            // Reached only when the package manager is null, in which case nothing is launched.
            return;
        }else if("com.calvolin.fiction.push.badge.delete".equalsIgnoreCase(action)){
            Log.d(TAG,"action:"+action);

            return;
        }


        // The remaining actions need a PushMessage extra. If it is missing, the method ends
        // without reporting anything.
        PushMessage extra = (PushMessage)intent.getParcelableExtra("p_m_extra_data");
        Log.d(TAG, "action:"+action+"   extra :"+extra);
        if(extra == null){
             return;
        }

        if("com.calvolin.fiction.push.action.clicked".equalsIgnoreCase(action)) {
            // Clicks report event code 3 and deletes report code 4, each with the message id. Any
            // other action that carries an extra is ignored.
            PushEventManager.getInstance().onEvent(3, extra.messageId, extra);
        }else if("com.calvolin.fiction.push.action.delete".equalsIgnoreCase(action)) {
            PushEventManager.getInstance().onEvent(4, extra.messageId, extra);
        }

    }

    private static final String TAG="MessageReceiver";
}
