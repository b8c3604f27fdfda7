package provider;

import android.content.Context;

import java.util.Map;

/**
 * Supplies the HTTP headers that requests to the data hosts carry.
 */
public interface HeaderProvider {
    /**
     * Values may be empty strings, as BaseManager sends "" for a missing key or token.
     */
    Map<String, String> getHeaders(Context ctx);
}
