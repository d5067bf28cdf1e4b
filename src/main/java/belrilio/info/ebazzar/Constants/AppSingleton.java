/*
 * Keeps one Volley request queue for the whole process. It is made on the first getInstance call
 * from the application context, so the queue holds no Activity, and later calls ignore their
 * context.
 */
package belrilio.info.ebazzar.Constants;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made on the application context.
 */
public class AppSingleton {
    private static AppSingleton instance;
    private RequestQueue requestQueue;

    private AppSingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized AppSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new AppSingleton(context);
        }
        return instance;
    }

    /**
     * The tag set here lets a caller cancel its pending requests as a group with
     * RequestQueue.cancelAll.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        requestQueue.add(req);
    }
}
