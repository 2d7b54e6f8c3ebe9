/*
 * A single shared Observable. setChanged must come before notifyObservers, or observers are
 * skipped. Observers run on the caller's thread, which is a background thread when ContentFetcher
 * calls.
 */
package com.dornedor.jujutsu.sticker.observable;

import java.util.Observable;

/** Tells its observers that fetched data changed the packs. */
public class DataFetchObservable extends Observable {
    private static final DataFetchObservable sInstance = new DataFetchObservable();

    public static DataFetchObservable getInstance() {
        return sInstance;
    }

    public void notifyDataChanged() {
        setChanged();
        notifyObservers();
    }
}
