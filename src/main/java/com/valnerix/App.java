package com.valnerix;

import android.app.Application;
import android.os.StrictMode;

/**
 * The app's process. Some screens ask the server on the main thread (reloading the accounts after
 * a delete, marking a request read), which the default policy forbids.
 * Процесс приложения: некоторые экраны обращаются к серверу в главном потоке.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
