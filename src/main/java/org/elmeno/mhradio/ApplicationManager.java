package org.elmeno.mhradio;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.acra.ACRA;
import org.acra.config.CoreConfigurationBuilder;

import org.elmeno.mhradio.crash.CrashSenderFactory;

/**
 * The application: starts crash reporting and holds the one Volley request queue of the app.
 */
public class ApplicationManager extends Application {

    private static ApplicationManager instance;

    private RequestQueue requestQueue;

    /**
     * The running application, or null before it is created.
     */
    public static ApplicationManager getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Every crash report goes to the sender that CrashSenderFactory makes.
        ACRA.init(this, new CoreConfigurationBuilder(this)
                .setReportSenderFactoryClasses(CrashSenderFactory.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Tags the request and adds it to the queue, which is made on first use.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    /**
     * Cancels every queued request with this tag.
     */
    public void cancelPendingRequests(String tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
