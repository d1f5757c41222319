/*
 * Base for the Robolectric tests. Before each test it starts the replacement server once and keeps
 * it in a static field, routes the device's HTTP traffic to it through the http.proxy system
 * properties, simulates a GPS location and drops the UserPrefs singleton. Subclasses then open
 * screens with open or next, drive them with type, tap and clicks, and let background work finish
 * with idle or waitUntil. waitUntil interleaves main-looper time with real sleeps so that network
 * threads can answer. field reads private state by reflection, such as the server's stored data,
 * and text and texts read what a screen shows.
 */
package com.lanvovio.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.RequestParams;
import com.lanvovio.app.parser.LoginParser;
import com.lanvovio.app.utils.UserPrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ReplacementServer;

/**
 * Runs the app as a phone would: the replacement server on a free loopback port, the device's HTTP
 * proxy and location pointed at this machine, screens opened the way the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class AppTest {
	protected static ReplacementServer server;
	protected Application app;

	@Before
	public void pointDeviceAtServer() throws Exception {
		// Port 0 lets the server take a free port; later tests reuse the same instance.
		if (server == null) {
			server = ReplacementServer.start(0);
		}
		// Resetting the proxy before every test undoes a test that pointed it elsewhere.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		app = RuntimeEnvironment.getApplication();
		// The default coordinates can be replaced with -Dlat and -Dlng.
		setLocation(Double.parseDouble(System.getProperty("lat", "31.2304")),
				Double.parseDouble(System.getProperty("lng", "121.4737")));
		// The prefs singleton outlives the Application of one test: give each test its own.
		Field prefs = UserPrefs.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
	}

	protected void setLocation(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(20);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** Opens the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		try {
			// The intent must name a component, since its class name is what gets loaded.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start, postCreate, resume and visible, so
			// its views exist when it is returned.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected <T extends Activity> T open(Class<T> type) {
		return open(new Intent(app, type));
	}

	/** The next screen the app started, opened. */
	protected <T extends Activity> T next() {
		// getNextStartedActivity removes the intent it returns, so each started screen is opened
		// only once.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return open(intent);
	}

	/** Lets the main looper run for the given time. */
	protected static void idle(long millis) {
		// Advances the paused main looper's clock and runs the tasks that fall due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the app run (main looper and its network threads) until the condition holds. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		// A 20 s wall-clock limit, because network replies take real time rather than looper time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// idle runs main-thread work posted by network threads, and the real sleep gives those
			// threads time to progress.
			idle(50);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Taps the view showing this text where a finger would: on it or its clickable ancestor. */
	protected static void tap(View root, String text) {
		View view = find(root, text);
		assertTrue("nothing to tap: " + text, view != null && view.performClick());
		// Runs, at once, whatever the click posted to the main looper.
		idle(0);
	}

	private static View find(View view, String text) {
		// Hidden subtrees are skipped, so text that is not on screen is never tapped.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			// Climbs to the first clickable view; if there is none, the search carries on into
			// children and returns the first match depth-first.
			for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
				if (up.isClickable()) {
					return up;
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The class of the next screen the app started. */
	protected String started() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Also removes the intent, and returns null when no screen was started.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Logs the demo user in as LoginActivity does: its parser stores the user the server returns. */
	protected void logIn() {
		// Uses the app's own request task and parser; the login URL reaches the replacement server
		// through the proxy.
		NetworkRequestTask task = new NetworkRequestTask(app, new LoginParser());
		RequestParams params = new RequestParams();
		params.put("url", "http://club.lanvovio.com/rest/api/user/login/");
		params.put("httpmethod", "POST");
		task.setNameValuePairs(Arrays.<NameValuePair>asList(
				new BasicNameValuePair("username", "13800138000"), new BasicNameValuePair("password", "123456")));
		task.execute(params);
		// Completes only once the parser has stored the user on another thread.
		waitUntil("login", () -> UserPrefs.getInstance().isLoggedIn());
	}

	/** A field of the app's, a stand-in's or the server's object that no screen shows. */
	protected static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only one class's own fields, so the loop walks up through the
		// superclasses; the first match from the subclass side wins.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Types into a screen's text field, as a user would. */
	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The text a screen, dialog or view shows in its view of this id. */
	protected static String text(Object owner, int id) {
		// owner must be an Activity, a Dialog or a View; anything else fails the View cast.
		View view = owner instanceof Activity ? ((Activity) owner).findViewById(id)
				: owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((View) owner).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** The texts a user sees under a view, one line each. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	protected static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not VISIBLE hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, and each other text ends with a newline.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
