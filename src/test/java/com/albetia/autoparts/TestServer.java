package com.albetia.autoparts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: the backend stand-in, started once per test JVM on the port of the system property
 * autoparts.ip (the pom reserves a free one; without it a free port is taken and the property set), and a
 * wait for the app's request threads.
 */
public final class TestServer {

	private static Backend backend;

	/** The running stand-in with its state reset; call it from each test's @Before. */
	public static synchronized Backend reset() throws Exception {
		if (backend == null) {
			String ip = System.getProperty("autoparts.ip");
			backend = Backend.start(ip == null ? 0 : Integer.parseInt(ip.replaceAll(".*:(\\d+)/?$", "$1")));
			if (ip == null) {
				System.setProperty("autoparts.ip", "http://127.0.0.1:" + backend.port() + "/");
				System.setProperty("autoparts.version.ip", System.getProperty("autoparts.ip"));
			}
		}
		backend.reset();
		return backend;
	}

	/**
	 * Idles the main looper until the request threads the app started (new Thread(...), named Thread-N)
	 * have ended, Glide's pool threads are idle, and what they posted has run; fails after 10 s.
	 */
	public static void settle() throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		for (int quiet = 0; quiet < 2;) {
			main.idle();
			if (!requestThreadAlive()) {
				quiet++;
			} else if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app's background threads did not end");
			} else {
				quiet = 0;
			}
			Thread.sleep(10);
		}
	}

	private static boolean requestThreadAlive() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Glide's pool threads stay alive between loads; a running one is still decoding.
			if (thread.isAlive() && thread != Thread.currentThread() && (thread.getName().matches("Thread-\\d+")
					|| thread.getName().startsWith("fifo-pool-thread") && thread.getState() == Thread.State.RUNNABLE)) {
				return true;
			}
		}
		return false;
	}
}
