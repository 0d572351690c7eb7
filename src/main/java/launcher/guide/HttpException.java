/*
 * Exception that carries an HTTP-style status code alongside its message.
 */
package launcher.guide;

/**
 * 
 * @ClassName HttpException
 * @Description 封装了http状态码的异常类
 */

class HttpException extends Exception {
	public int httpCode;

	public HttpException(int httpCode, String message) {
		super(message);
		this.httpCode = httpCode;
	}

	public HttpException(int httpCode, String message, Throwable throwable) {
		super(message, throwable);
		this.httpCode = httpCode;
	}

	public HttpException(int httpCode, Throwable throwable) {
		super(throwable);
		this.httpCode = httpCode;
	}

	/**
	 * Always throws and never returns. Codes 400 to 599 keep their value, so 404 gives 404; codes
	 * 300 to 399 become 493; anything else, such as 200, becomes 494.
	 */
	public static HttpException throwForStatus(final int statusCode, final String statusLine) throws HttpException {
		String msg = "Unhandled HTTP response: " + statusCode + " " + statusLine;
		if (statusCode >= 400 && statusCode < 600) {
			throw new HttpException(statusCode, msg);
		} else if (statusCode >= 300 && statusCode < 400) {
			throw new HttpException(493, msg);
		} else {
			throw new HttpException(494, msg);
		}
	}

	public int getHttpCode() {
		return httpCode;
	}
}
