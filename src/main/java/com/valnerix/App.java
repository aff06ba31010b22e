/*
 * Lifts the main thread's strict-mode checks for the whole process as it starts, so network calls
 * made on the main thread are not rejected.
 */
package com.valnerix;

import android.app.Application;
import android.os.StrictMode;

/**
 * The app's process. Opening a request marks it read on the server from the main thread, which the
 * default policy forbids.
 * Процесс приложения: открытие заявки обращается к серверу в главном потоке.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // permitAll clears every thread-policy check at once, not only the network one.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
