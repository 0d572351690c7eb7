/*
 * Runs a RequestHandler off the calling thread and routes its response through the TaskRunner.
 * execute stores the request and a wrapped callback on the handler, then queues dispatch. When the
 * handler reports a result, the wrapper reposts it, so the caller's callback runs wherever
 * TaskRunner.post delivers it, which is the main thread for DefaultTaskRunner.
 */
package launcher.guide;

public class EventBus {
    private final TaskRunner taskRunner;


    public EventBus( TaskRunner tr ) {
        this.taskRunner = tr;
    }


    public <T extends RequestHandler.Request, R extends RequestHandler.Response > void execute( RequestHandler<T, R> handler, T request, RequestHandler.ResultCallback<R> callback ){
        // Model and callback are fields on the handler. Executing the same handler again before
        // its first dispatch runs replaces them for both runs.
        handler.setModel( request );
        handler.setCallback( new CallbackWrapper<R>( callback, EventBus.this) );

        taskRunner.execute( new Runnable() {
            @Override
            public void run() {
                handler.dispatch();
            }
        } );
    }

    public <V extends RequestHandler.Response> void post(V emitter, RequestHandler.ResultCallback<V> cb) {
        taskRunner.post(emitter, cb);
    }


    private static EventBus instance;
    /**
     * Lazily built shared bus backed by a DefaultTaskRunner.
     */
    public static EventBus getInstance(){
        if( instance == null )
            instance = new EventBus (new DefaultTaskRunner() );
        return instance;
    }

    final static class CallbackWrapper<V extends RequestHandler.Response> implements RequestHandler.ResultCallback<V> {
        private final EventBus owner;
        private final RequestHandler.ResultCallback<V> callback;

        public CallbackWrapper(RequestHandler.ResultCallback<V> callback, EventBus owner) {
            this.callback = callback;
            this.owner = owner;
        }

        @Override
        public void onResult(V o) {
            // Runs on whatever thread process reported from; reposting moves delivery onto the
            // runner's result thread.
            owner.post(o, callback);
        }
    }
}
