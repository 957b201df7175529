/*
 * Singleton bus that relays PushData from send to subscribers of toObservable. The PublishSubject
 * keeps no history, so a value sent before anyone subscribes is dropped.
 */
package com.welvazo.claimdibike.common.eventbus;

import com.welvazo.claimdibike.push.PushData;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class PushNotificationBus {

    static PushNotificationBus instance;
    public PublishSubject<PushData> bus = PublishSubject.create();

    public static PushNotificationBus getInstance() {
        if (instance == null) {
            instance = new PushNotificationBus();
        }
        return instance;
    }

    public void send(PushData o) {
        bus.onNext(o);
    }

    public Observable<PushData> toObservable() {
        return bus;
    }
}
