/*
 * Runs use cases on a TaskDispatcher and routes their replies back through it. execute stores the
 * request and a CallbackWrapper on the use case, then queues its execute(). When the use case
 * calls onResult or onComplete, the wrapper forwards the call to the dispatcher, which delivers it
 * to the caller's callback.
 */
package launcher.guide;

public class UseCaseExecutor {

    private final TaskDispatcher dispatcher;

    private static UseCaseExecutor instance;

    /**
     * The first call creates the shared instance backed by a ThreadPoolDispatcher, so that call
     * decides which thread receives callbacks.
     */
    public static UseCaseExecutor getInstance() {
        if (instance == null) {
            instance = new UseCaseExecutor(new ThreadPoolDispatcher());
        }
        return instance;
    }

    private UseCaseExecutor(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public <T extends AsyncUseCase.UseCaseRequest, R extends AsyncUseCase.UseCaseResponse> void execute(
            final AsyncUseCase<T, R> useCase, T request, AsyncUseCase.UseCaseCallback<R> callback) {
        // The request and wrapper are stored as fields on the use case, so running the same
        // instance again before it finishes replaces them.
        useCase.setRequest(request);
        useCase.setCallback(new CallbackWrapper<>(callback, this));
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                useCase.execute();
            }
        });
    }

    public <V extends AsyncUseCase.UseCaseResponse> void dispatchResult(
            final V response, final AsyncUseCase.UseCaseCallback callback) {
        dispatcher.post(response, callback);
    }

    public <V extends AsyncUseCase.UseCaseResponse> void dispatchDone(
            final AsyncUseCase.UseCaseCallback<V> callback) {
        dispatcher.postDone(callback);
    }

    static final class CallbackWrapper<V extends AsyncUseCase.UseCaseResponse>
            implements AsyncUseCase.UseCaseCallback<V> {

        private final UseCaseExecutor executor;
        private final AsyncUseCase.UseCaseCallback<V> callback;

        CallbackWrapper(AsyncUseCase.UseCaseCallback<V> callback, UseCaseExecutor executor) {
            this.callback = callback;
            this.executor = executor;
        }

        @Override
        public void onResult(V response) {
            executor.dispatchResult(response, callback);
        }

        @Override
        public void onComplete() {
            executor.dispatchDone(callback);
        }
    }
}
