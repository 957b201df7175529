/*
 * Singleton bus that passes CurrentLocationEntity values from send to subscribers of toObservable.
 * Its PublishSubject delivers only values sent after a subscriber joins.
 */
package com.welvazo.claimdibike.common.eventbus;

import com.welvazo.claimdibike.entity.CurrentLocationEntity;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.PublishSubject;

public class LocationBus {

    static LocationBus instance;
    public PublishSubject<CurrentLocationEntity> bus = PublishSubject.create();

    public static LocationBus getInstance() {
        if (instance == null) {
            instance = new LocationBus();
        }
        return instance;
    }

    /**
     * A null goes to RxJava's global error handler instead of being emitted, so subscribers never
     * see null and the subject is not terminated.
     */
    public void send(CurrentLocationEntity o) {
        if (o ==null) {
            RxJavaPlugins.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
        } else {
            bus.onNext(o);
        }
    }

    public Observable<CurrentLocationEntity> toObservable() {
        return bus;
    }

}
