/*
 * Lets child image requests ask a parent for permission to set images or notify, and report
 * success or failure.
 */
package app.request;

import com.bumptech.glide.request.Request;

public interface RequestCoordinator {

    RequestCoordinator getRoot();

    boolean canSetImage(Request request);

    boolean canNotifyStatusChanged(Request request);

    boolean canNotifyCleared(Request request);

    void onRequestSuccess(Request request);

    void onRequestFailed(Request request);

    boolean isAnyResourceSet();
}
