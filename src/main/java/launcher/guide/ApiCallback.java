package launcher.guide;

/**
 * Result of one feed or store API call, delivered on the main thread.
 */
public interface ApiCallback<T> {
    void onSuccess(ApiResponse<T> response);

    /**
     * The response is null when no answer arrived; otherwise it holds the server's code and
     * message.
     */
    void onFailure(ApiResponse<T> response);
}
