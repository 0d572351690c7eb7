/*
 * Abstraction EventBus uses to run work in the background and to deliver results to callbacks.
 */
package launcher.guide;

public interface TaskRunner {

    void execute(Runnable command);

    <V extends RequestHandler.Response> void post(V response, RequestHandler.ResultCallback<V> cb);
}
