/*
 * Reports the active connection type as a status code, and posts liked ids to likeUrl while
 * ignoring both the reply and any error.
 */
package app.wallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import b.u.v;

import c.b.b.p;
import c.b.b.t;
import c.b.b.v.i;

import java.util.HashMap;
import java.util.Map;

public class NetworkHelper
{

    private static final int NETWORK_STATUS_UNAVAILABLE = 0;
    private static final int NETWORK_STATUS_WIFI = 1;
    private static final int NETWORK_STATUS_MOBILE = 2;
    public static int defaultNetworkType = NETWORK_STATUS_UNAVAILABLE;
    public String likeUrl = "";

    /**
     * Returns 1 for Wi-Fi and 2 for mobile data. With no active network, or with any other type
     * such as Ethernet, it returns defaultNetworkType, which is 0 unless code elsewhere changes
     * this public static field.
     */
    public int getNetworkType(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo != null)
        {
            if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return NETWORK_STATUS_WIFI;
            }
            else if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                return NETWORK_STATUS_MOBILE;
            }
        }
        return defaultNetworkType;
    }

    /**
     * Both listeners are empty, so success and failure leave no trace and nothing is retried.
     */
    public void sendLike(final String id, Context context)
    {

        p.b_2 listener = new p.b_2(){
            @Override
            public void a(Object o)
            {
            }
        };
        p.a_2 errorListener = new p.a_2()
        {
            @Override
            public void a(t error)
            {

            }

        };

        // method 1 = POST
        i sendLike = new i(1, likeUrl, listener, errorListener)
        {
            // The overridden e() supplies a one-entry map from "id" to the liked id.
            @Override public Map<String, String> e()
            {
                Map<String, String> params=new HashMap<>();

                params.put("id", id);
                return params;
            }
        };

        v.f(context).a(sendLike);
    }

}
