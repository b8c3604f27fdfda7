/*
 * IOException whose message joins a message and content type with ": ", or appends a status code
 * while keeping the cause.
 */
package image.decode;

import app.request.MeanValueCodec;

import java.io.IOException;

public class HttpException extends IOException {
    public HttpException(String message, String contentType) {
        super(MeanValueCodec.concatThreeStrings(message, ": ", contentType));
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        super(message + ", status code: " + statusCode, cause);
    }
}
