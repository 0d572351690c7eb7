/*
 * Unit of background work for EventBus. execute sets the request model and a callback, then
 * dispatch calls process with that model on a TaskRunner thread. Subclasses reach the caller's
 * callback through getCallback(). Request and Response are empty marker types.
 */
package launcher.guide;

public abstract class RequestHandler<Q extends RequestHandler.Request, P extends RequestHandler.Response> {
    private Q model;
    private ResultCallback<P> callback;

    public void setModel( Q request ){
        model = request;
    }

    protected abstract void process(Q model);

    public ResultCallback<P> getCallback() {
        return callback;
    }

    public void setCallback( ResultCallback<P> callback ){
        this.callback = callback;
    }

    void dispatch(){
        process( model );
    }

    public interface ResultCallback<R> {
        void onResult(R result);
    }

    public interface Request{
    }

    public interface Response{
    }
}
