/*
 * Base for background operations: a caller stores a request and a callback, then execute() hands
 * the request to the subclass's doExecute, which reports back through the callback with onResult
 * or onComplete.
 */
package launcher.guide;

public abstract class AsyncUseCase<Q extends AsyncUseCase.UseCaseRequest, P extends AsyncUseCase.UseCaseResponse> {

    private Q request;
    private UseCaseCallback<P> callback;

    public void setRequest(Q request) {
        this.request = request;
    }

    public UseCaseCallback<P> getCallback() {
        return callback;
    }

    public void setCallback(UseCaseCallback<P> callback) {
        this.callback = callback;
    }

    /**
     * setRequest must come first, or doExecute receives null.
     */
    void execute() {
        doExecute(request);
    }

    protected abstract void doExecute(Q target);

    public interface UseCaseRequest {
    }

    public interface UseCaseResponse {
    }

    public interface UseCaseCallback<R> {
        void onResult(R response);

        void onComplete();
    }
}
