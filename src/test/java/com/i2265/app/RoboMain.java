package com.i2265.app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: the host's part only. Runs MainScreen (MainActivity under Robolectric against
 * the store stand-in) outside surefire, and exits with its outcome.
 */
public final class RoboMain {
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(MainScreen.class);
		for (Failure f : r.getFailures()) {
			System.out.println("FAILED " + f.getTestHeader() + ": " + f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
