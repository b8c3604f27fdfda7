/*
 * Reports whether a resource load has completed or failed.
 */
package app.request;

public interface ResourceState<R> {
    boolean isComplete();

    boolean isFailed();
}
