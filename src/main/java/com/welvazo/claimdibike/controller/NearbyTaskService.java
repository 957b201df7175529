/*
 * Keeps a process-wide list of offered tasks in step with MQTT messages. subscribeMe connects and
 * subscribes to a per-account topic whose messages carry tasks as JSON. An available task not
 * already listed is added, subscribed to under its own topic and logged to Firebase. A message on
 * any other topic is read as a task that is no longer open, so it is dropped from the list and
 * unsubscribed. After a connect, a failure or a lost connection, the account topic and every
 * listed task are subscribed again.
 */
package com.welvazo.claimdibike.controller;

import android.content.Context;

import com.welvazo.claimdibike.common.SharedPreferencesUtils;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.mqtt.RequestMqttAsyncTask;
import com.telvetro.claimdilibrary.TelveTroError;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class NearbyTaskService {

    /**
     * Shared through getInstance, so the list, the listener and the MQTT helper last for the whole
     * process.
     */
    static  NearbyTaskService instance;

    /**
     * Tasks currently followed. onMessageArrived changes it, resubscription reads it, and
     * getTaskList returns this same list rather than a copy.
     */
    List<GraphTask> taskList = new ArrayList<>();

    RequestMqttAsyncTask requestMqttAsyncTask;

    Context context;

    private String accountId;

    NearbyTaskServiceListener listener;

    public NearbyTaskService(Context context) {
        this.context = context;
        requestMqttAsyncTask = RequestMqttAsyncTask.getInstance(context);
        SharedPreferencesUtils preferencesUtils = SharedPreferencesUtils.getInstance(context);
        // Read once at construction. subscribeMe uses its own argument instead, which shadows this
        // field inside the callback.
        accountId = preferencesUtils.getAccountId();
    }

    /**
     * Only the application context of the first caller's context is kept; later calls get the same
     * instance whatever context they pass.
     */
    public static NearbyTaskService getInstance(Context context) {
        if (instance == null) {
            instance = new NearbyTaskService(context.getApplicationContext());
        }
        return instance;
    }

    public void subscribeTasks(List<GraphTask> taskList) {
        String[] subTasks = new String[taskList.size()];
        for (int i = 0; i < taskList.size(); i++) {
            // One topic per task, e.g. task id 42 gives "telvetro/bike/production/available/42"; an
            // empty list subscribes to nothing.
            subTasks[i] = "telvetro/bike/production/available/"+taskList.get(i).getTaskId();
        }
        requestMqttAsyncTask.subscribe(subTasks);
    }

    public void subscribeTaskId(String taskId) {
        requestMqttAsyncTask.subscribe("telvetro/bike/production/available/"+taskId);
    }

    /**
     * Mirrors subscribeTasks and removes the same per-task topics.
     */
    public void unSubscribeTasks(List<GraphTask> taskList) {
        String[] subTasks = new String[taskList.size()];
        for (int i = 0; i < taskList.size(); i++) {
            subTasks[i] = "telvetro/bike/production/available/"+taskList.get(i).getTaskId();
        }
        requestMqttAsyncTask.unSubscribeTopic(subTasks);
    }

    public void unSubscribeTask(String taskId) {
        requestMqttAsyncTask.unSubscribeTopic("telvetro/bike/production/available/"+taskId);
    }

    public void subscribeMe(String accountId) {


        // The account topic is subscribed right after connect() and again in each connection
        // callback, so topics are restored whichever way the connection settles.
        requestMqttAsyncTask.connect().subscribe("telvetro/bike/production/waitingtask/"+accountId).addCallback(new RequestMqttAsyncTask.callbackConnecting() {
            @Override
            public void onConnected() {
                Logger.logInfo("Mqtt","onConnected...");
                (requestMqttAsyncTask).subscribe("telvetro/bike/production/waitingtask/"+accountId);
                // Restores the per-task topics from the stored list, which on a reconnect may be
                // empty.
                NearbyTaskService.this.subscribeTasks(taskList);
            }

            @Override
            public void onFailure(TelveTroError error) {
                Logger.logInfo("Mqtt","service : " + error.getMessage());
                (requestMqttAsyncTask).subscribe("telvetro/bike/production/waitingtask/"+accountId);
                NearbyTaskService.this.subscribeTasks(taskList);
            }

            @Override
            public void onConnectionLost() {
                Logger.logInfo("Mqtt","NearbyTask onConnectionLost");
                (requestMqttAsyncTask).subscribe("telvetro/bike/production/waitingtask/"+accountId);
                NearbyTaskService.this.subscribeTasks(taskList);
            }

            @Override
            public void onDeliveryComplete(IMqttDeliveryToken token) {

            }

            @Override
            public void onMessageArrived(String topic, MqttMessage message) {
                Logger.logInfo("Mqtt",topic);
                String text = new String(message.getPayload());
                Logger.logInfo("Mqtt" + text);
                // accountId here is the method parameter, so only the topic subscribed by this
                // call counts as the account topic. Every other topic is treated as a per-task
                // one.
                if (topic.equals("telvetro/bike/production/waitingtask/"+accountId)) {
                    Gson gson = new Gson();
                    GraphTask task = gson.fromJson(text, GraphTask.class);
                    // The listener hears about every available task, duplicates included. Only the
                    // first arrival per task id is stored, subscribed and logged.
                    if (task.isAvailable()) {
                        boolean duplicate = isDuplicateTask(taskList, task);
                        if (!(duplicate)) {
                            taskList.add(task);
                            subscribeTaskId(task.getTaskId());
                            PushLogToFirebase.getInstance().pushLogAutoAssign(context,task.getTaskId(), PushLogToFirebase.AutoAssignReceive.MQTT);
                        }
                        if (listener != null) {
                            listener.haveNewTask(task);
                        }
                    } else {
                        if (listener != null) {
                            listener.notAvailableTask(task);
                        }
                    }
                } else {
                    Gson gson = new Gson();
                    GraphTask task = gson.fromJson(text, GraphTask.class);
                    // Matches by task id and returns the stored instance, so List.remove, which
                    // compares with equals, finds that same object.
                    GraphTask taskInList = taskNotAvailable(taskList,task);

                    // A task absent from the list is still reported to the listener as not
                    // available.
                    if (taskInList != null) {
                        unSubscribeTask(taskInList.getTaskId());
                        taskList.remove(taskInList);
                    }

                    if (listener != null) {
                        listener.notAvailableTask(task);
                    }

                }
            }

        });
    }

    /**
     * Linear scan comparing task ids with equals, true on the first match.
     */
    public boolean isDuplicateTask(List<GraphTask> taskList, GraphTask task) {

        for(GraphTask graphTask : taskList) {
            if(graphTask.getTaskId().equals(task.getTaskId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same search as isDuplicateTask, but it returns the stored element, or null when no id
     * matches.
     */
    public GraphTask taskNotAvailable(List<GraphTask> taskList, GraphTask task) {
        for(GraphTask graphTask : taskList) {
            if(graphTask.getTaskId().equals(task.getTaskId())) {
                return graphTask;
            }
        }
        return null;
    }

    public List<GraphTask> getTaskList() {
        return taskList;
    }

    public void clearTaskList() {
        taskList.clear();
    }

    public void setListener(NearbyTaskServiceListener listener) {
        this.listener = listener;
    }

    public interface NearbyTaskServiceListener {
        void haveNewTask(GraphTask task);
        void notAvailableTask(GraphTask task);
    }

}
