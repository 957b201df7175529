/*
 * Relays Play services connection failures: LocationProvider's failure callback calls send, and
 * every subscriber of toObservable receives the ConnectionResult.
 */
package com.welvazo.claimdibike.common.eventbus;

import com.google.android.gms.common.ConnectionResult;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class GoogleConnectionFailedlBus {

    static GoogleConnectionFailedlBus instance;
    public PublishSubject<ConnectionResult> bus = PublishSubject.create();

    public static GoogleConnectionFailedlBus getInstance() {
        if (instance == null) {
            instance = new GoogleConnectionFailedlBus();
        }
        return instance;
    }

    public void send(ConnectionResult o) {
        bus.onNext(o);
    }

    /**
     * Returns the subject itself. A PublishSubject replays nothing, so subscribers only get
     * results sent after they subscribe.
     */
    public Observable<ConnectionResult> toObservable() {
        return bus;
    }

}
