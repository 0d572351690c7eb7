/*
 * Contract for running work in the background and handing results or completion signals back to
 * use-case callbacks.
 */
package launcher.guide;

public interface TaskDispatcher {

    void execute(Runnable runnable);

    <V extends AsyncUseCase.UseCaseResponse> void post(
            final V response, final AsyncUseCase.UseCaseCallback<V> callback);

    <V extends AsyncUseCase.UseCaseResponse> void postDone(final AsyncUseCase.UseCaseCallback<V> callback);
}
