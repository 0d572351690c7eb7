package launcher.guide;

/**
 * An API answer: the server's error code (0 for success), its message and the parsed data.
 */
public class ApiResponse<T> {
    public int code;
    public String message;
    public T data;

    public ApiResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
