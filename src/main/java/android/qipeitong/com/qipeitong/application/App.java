package android.qipeitong.com.qipeitong.application;

import android.app.Application;

import com.mibenia.paysdk.MibeNia;

/**
 * 应用入口
 */
public class App extends Application {

    /**
     * Set in onCreate; reachable as App.instance and App.getInstance().
     */
    public static App instance;

    /**
     * The web root that toReq() puts before a relative path; also the home page.
     */
    public String base = "http://app.example";

    /**
     * Null until onCreate runs, so anything reading it earlier gets null.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK init, so anything running during init can already reach it.
        instance = this;
        // Without init every SDK view measures 0 px.
        MibeNia.getInstance().init(this);
    }
}
