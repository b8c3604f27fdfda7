/*
 * Runs a thumbnail request alongside a full request and decides which one may show its image. The
 * two requests' states are kept in two int fields guarded by the caller-supplied lock. begin
 * starts the thumbnail unless the full load has finished, then starts the full request. When the
 * full request succeeds, the parent is told and a thumbnail that has not finished is cleared.
 * Permission checks ask the parent first, if there is one, and then favour the full request. Both
 * requests must be assigned before begin, clear, pause or isAnyResourceSet runs, because those
 * methods call them without a null check.
 */
package app.request;

import com.bumptech.glide.request.Request;

public final class ThumbnailRequestCoordinator implements RequestCoordinator, Request {
    /**
     * Assigned after construction. Because the field is volatile, isEquivalentTo, which reads it
     * without the lock, sees the latest value.
     */
    public volatile Request fullRequest;
    /**
     * Monitor that every method except isEquivalentTo synchronizes on; the caller supplies it, so
     * several coordinators can share one.
     */
    public final Object lock;
    public final RequestCoordinator parent;
    public volatile Request thumbRequest;
    public boolean isStarting;
    // State codes: 1 running, 2 paused, 3 cleared, 4 and 5 finished.
    public int fullState = 3;
    public int thumbState = 3;
    public ThumbnailRequestCoordinator(Object lock, RequestCoordinator parent) {
        this.lock = lock;
        this.parent = parent;
    }

    @Override
    public final boolean isAnyResourceSet() {
        boolean result;
        synchronized (lock) {
            // The thumbnail is asked first, and the full request is asked only when the thumbnail
            // has no resource.
            if (thumbRequest.isAnyResourceSet()) {
                result = true;
            } else {
                result = fullRequest.isAnyResourceSet();
            }
        }
        return result;
    }

    @Override
    public final RequestCoordinator getRoot() {
        RequestCoordinator root;
        synchronized (lock) {
            if (parent != null) {
                root = parent.getRoot();
            } else {
                root = this;
            }
        }
        return root;
    }

    @Override
    public final void onRequestFailed(Request request) {
        synchronized (lock) {
            // Only a failed full request is forwarded to the parent; a thumbnail failure just
            // records state 5.
            if (request.equals(fullRequest)) {
                fullState = 5;
                if (parent != null) {
                    parent.onRequestFailed(this);
                }
            } else {
                thumbState = 5;
            }
        }
    }

    @Override
    public final void clear() {
        synchronized (lock) {
            isStarting = false;
            fullState = 3;
            thumbState = 3;
            thumbRequest.clear();
            fullRequest.clear();
        }
    }

    @Override
    public final void pause() {
        synchronized (lock) {
            // Finished requests (states 4 and 5) are left as they are; running and cleared ones
            // move to paused.
            if (!MeanValueCodec.isSetFlag(thumbState)) {
                thumbState = 2;
                thumbRequest.pause();
            }
            if (!MeanValueCodec.isSetFlag(fullState)) {
                fullState = 2;
                fullRequest.pause();
            }
        }
    }

    @Override
    public final void begin() {
        synchronized (lock) {
            isStarting = true;
            try {
                // With fullState 4 the thumbnail is skipped because the full image is already
                // done, and with thumbState 1 it is already running.
                if (!(fullState == 4 || thumbState == 1)) {
                    thumbState = 1;
                    thumbRequest.begin();
                }
                // The lock is reentrant, so if clear runs during thumbRequest.begin on this
                // thread, isStarting is false here and the full request is not started.
                if (isStarting) {
                    if (!(fullState == 1)) {
                        fullState = 1;
                        fullRequest.begin();
                    }
                }
            } finally {
                isStarting = false;
            }
        }
    }

    @Override
    public final boolean canNotifyCleared(Request request) {
        boolean result;
        synchronized (lock) {
            if (parent == null || parent.canNotifyCleared(this)) {
                result = true;
            } else {
                result = false;
            }
            // Only the full request may notify cleared, and not while the full request is paused
            // (state 2).
            if (!result || !request.equals(fullRequest) || fullState == 2) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final boolean canSetImage(Request request) {
        boolean result;
        synchronized (lock) {
            if (parent == null || parent.canSetImage(this)) {
                result = true;
            } else {
                result = false;
            }
            // A thumbnail may set its image only until the full request completes; the full
            // request passes whenever the parent allows.
            if (!result || (!request.equals(fullRequest) && fullState == 4)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final boolean canNotifyStatusChanged(Request request) {
        boolean result = false;
        synchronized (lock) {
            // Only the full request may report status changes, and only while no resource is
            // shown. isAnyResourceSet takes the same lock again, which Java monitors allow.
            if ((parent == null || parent.canNotifyStatusChanged(this)) && request.equals(fullRequest) && !isAnyResourceSet()) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final boolean isComplete() {
        boolean result;
        synchronized (lock) {
            result = fullState == 4;
        }
        return result;
    }

    @Override
    public final boolean isRunning() {
        boolean result;
        synchronized (lock) {
            // Reflects only the full request, so a running thumbnail on its own reports false.
            if (fullState == 1) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final boolean isCleared() {
        boolean result;
        synchronized (lock) {
            result = fullState == 3;
        }
        return result;
    }

    @Override
    public final void onRequestSuccess(Request request) {
        synchronized (lock) {
            // A thumbnail success only records state 4 and is never forwarded to the parent.
            if (request.equals(thumbRequest)) {
                thumbState = 4;
                return;
            }
            fullState = 4;
            if (parent != null) {
                parent.onRequestSuccess(this);
            }
            // After the full image loads, a thumbnail that is still running, paused or cleared is
            // cleared.
            if (!MeanValueCodec.isSetFlag(thumbState)) {
                thumbRequest.clear();
            }
        }
    }

    /**
     * Compares the full and thumbnail requests pairwise and treats a null on this side as equal
     * only to a null on the other; it does not take the lock.
     */
    @Override
    public final boolean isEquivalentTo(Request request) {
        boolean result = false;
        if (request instanceof ThumbnailRequestCoordinator) {
            ThumbnailRequestCoordinator thumbnailRequestCoordinator = (ThumbnailRequestCoordinator) request;
            if (fullRequest == null ? thumbnailRequestCoordinator.fullRequest == null : fullRequest.isEquivalentTo(thumbnailRequestCoordinator.fullRequest)) {
                if (thumbRequest == null) {
                    if (thumbnailRequestCoordinator.thumbRequest == null) {
                        result = true;
                    }
                } else if (thumbRequest.isEquivalentTo(thumbnailRequestCoordinator.thumbRequest)) {
                    result = true;
                }
            }
        }
        return result;
    }
}
