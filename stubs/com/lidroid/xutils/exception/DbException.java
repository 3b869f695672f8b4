// Stand-in for xUtils' DbException: own code, only the members this app calls.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException() {
	}

	public DbException(String msg) {
		super(msg);
	}

	public DbException(Throwable cause) {
		super(cause);
	}

	public DbException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
