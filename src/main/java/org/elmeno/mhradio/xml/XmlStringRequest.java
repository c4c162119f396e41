/*
 * A Volley GET request that decodes the whole response body as UTF-8 text, whatever charset the
 * headers declare, and passes it to the listener. Cache metadata comes from the response headers
 * through HttpHeaderParser.
 */
package org.elmeno.mhradio.xml;

import android.os.Build;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.elmeno.mhradio.util.Logger;

/**
 * A canned request for getting string at a given URL.
 */
public class XmlStringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public XmlStringRequest(String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    /**
     * Reached only through the public constructor, which always passes Method.GET.
     */
    private XmlStringRequest(int method, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        String parsed;

        // StandardCharsets is available from KITKAT (API 19); older versions look the charset up
        // by name. If that name were unsupported, the listener would receive null as a successful
        // result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            parsed = new String(response.data, StandardCharsets.UTF_8);
        }
        else {
            try {
                parsed = new String(response.data, "utf-8");
            } catch(UnsupportedEncodingException e) {
                Logger.errorWithThrowable("XMLStringRequest", e);
                parsed = null;
            }
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this with the string from parseNetworkResponse, and it is forwarded
        // unchanged to the listener.
        listener.onResponse(response);
    }
}
