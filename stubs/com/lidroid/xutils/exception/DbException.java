// Stand-in for xUtils' DbException: own code, only the members this app calls.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
