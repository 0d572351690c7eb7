package launcher.guide;

/**
 * 结果回调
 * @param <T> 结果类型
 */
public interface ResultListener<T> {
    /**
     * 当结果受理失败时回调
     * @param uri uri
     */
    void onFailure(String uri);

    /**
     * 当结果受理成功时回调
     * @param result 结果
     * @param uri uri
     */
    void onResult(T result, Object uri);
}
