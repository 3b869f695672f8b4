/*
 * Callback for a request: either one success value, or a failure kind with a message.
 */
package com.i2265.app.dao.inter;

public interface OnHttpRequest<T> {

    public void onSuccess(T t);

    public void onFailed(Error error, String msg);

    public static enum Error {
	parseError, httpError, nullError
	// 解析错误，http连接错误，参数为空
    }

}
