/*
 * Plain holder that pairs a status code and message with a typed payload.
 */
package launcher.guide;

public class Result<T> {

	public int code;
	public String message;
	public T data;

	public Result() {

	}

	public Result(T data) {
		this.data = data;
	}

}
