/*
 * Contract for a source that registers observers and tells them when readiness changes.
 */
package com.welvazo.claimdibike.controller;

public interface MyObservable {
    void addIsReadyObserver(MyObserver observer);

    void removeObserver(MyObserver observer);

    void notifyObserversReady();
}
