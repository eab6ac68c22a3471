/*
 * Keeps a static handle to the running application and opens the writable database at startup. It
 * also records when an activity last paused, so callers can decide whether to ask for the password
 * again.
 */
package uz.nisd.osonsavdolight;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.firebase.auth.FirebaseAuth;

import uz.nisd.osonsavdolight.db.DbHelper;

public class App extends Application {

    private static App mInstance;

    private static long TIME_PAUSE = 1500L;
    private long mLastPause;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        DbHelper dbHelper = new DbHelper(getApplicationContext());
        dbHelper.getWritableDatabase();
        // Set back by the full pause window so that isEnterPassword returns true right after
        // launch.
        mLastPause = System.currentTimeMillis() - TIME_PAUSE;

        FirebaseAuth.getInstance().useAppLanguage();
    }

    public static App getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        //需要在 Application 的 attachBaseContext 中进行初始化
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public boolean isEnterPassword(){
        return (System.currentTimeMillis() - mLastPause >= TIME_PAUSE);
    }

    public void updateLastPause(){
        mLastPause = System.currentTimeMillis();
    }
}
