// Stand-in for xUtils' HttpHandler: own code, only the members this app calls.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.function.Consumer;

public class HttpHandler<T> {
	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private volatile RequestCallBack<T> callBack;
	private volatile State state = State.WAITING;
	private volatile boolean cancelled;

	/** Made by HttpUtils.download. */
	public HttpHandler(RequestCallBack<T> callBack) {
		this.callBack = callBack;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callBack;
	}

	public void cancel() {
		synchronized (this) {
			if (cancelled || state == State.SUCCESS || state == State.FAILURE) {
				return;
			}
			cancelled = true;
			state = State.CANCELLED;
		}
		post(RequestCallBack::onCancelled);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** For HttpUtils: moves to the state and posts the event to the current callback; false once cancelled. */
	public synchronized boolean update(State next, Consumer<RequestCallBack<T>> event) {
		if (cancelled) {
			return false;
		}
		state = next;
		post(event);
		return true;
	}

	private void post(final Consumer<RequestCallBack<T>> event) {
		final RequestCallBack<T> cb = callBack;
		if (cb != null) {
			new Handler(Looper.getMainLooper()).post(() -> event.accept(cb));
		}
	}
}
