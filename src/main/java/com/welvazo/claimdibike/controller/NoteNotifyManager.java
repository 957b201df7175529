/*
 * Thin wrapper over NotifyRepo for notification notes. addNotify builds a Notify from a task id, a
 * message and a time and saves it. The other methods pass reads, read-marking and the unread count
 * straight to the repository.
 */
package com.welvazo.claimdibike.controller;

import android.content.Context;

import com.welvazo.claimdibike.entity.Notify;
import com.welvazo.claimdibike.repository.NotifyRepo;

import java.util.List;

public class NoteNotifyManager {
    private NotifyRepo notifyRepo;
    private Context context;

    public NoteNotifyManager(Context context) {
        this.context = context;
        notifyRepo = new NotifyRepo(context);
    }

    public void addNotify(String taskId, String message, long time) {
        Notify notify = new Notify();
        notify.setTime(time);
        notify.setTaskId(taskId);
        notify.setMessage(message);
        notifyRepo.saveNotify(notify);
    }

    public List<Notify> getNoteNotify() {
        return notifyRepo.getNotify();
    }

    public boolean updateReadNote(String id) {
        return notifyRepo.updateReadNote(id);
    }

    public int getCountNotRead() {
        return notifyRepo.getCountNotRead();
    }
}
