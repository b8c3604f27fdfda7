/*
 * Concrete options type that binds BaseRequestOptions' self type to itself and adds nothing.
 */
package app.request;

import com.bumptech.glide.request.BaseRequestOptions;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {
}
