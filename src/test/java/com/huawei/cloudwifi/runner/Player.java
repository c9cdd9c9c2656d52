/*
 * Drives an Android app under Robolectric as both its host system and its user, reading text steps
 * and printing what the screen shows after each one. launch prepares the fake phone and the
 * bindable services, then starts the launcher activity; step parses one command, acts on views,
 * dialogs, Wi-Fi, location, alarms or notifications, then calls settle and report. settle is the
 * host loop: it drains the activities and services the app asked for, keeping the activity stack
 * and service map that the other methods read. waitFor lets real time and looper time pass, and it
 * is where the fake device joins a network the app enabled. report lists the top activity,
 * dialogs, new toasts, notifications and named views, and saves a PNG.
 */
package com.huawei.cloudwifi.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the host and the person for the app under Robolectric: starts the launcher from the manifest, runs the
 * activities and services the app starts, and carries out steps (see README). After each step it prints what a
 * person would see.
 */
public class Player {
	/**
	 * The application Robolectric built for this test; every system service and shadow used here
	 * is taken from it.
	 */
	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers of activities in start order; the last one is the top activity that current,
	 * back and view act on, and settle removes the finished ones.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Services this host created, keyed by class name, so a second start reaches the same instance
	 * and a stop can find it to destroy it.
	 */
	public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/** Intents the app started that go to other apps (the installer, the browser...). */
	public final List<Intent> outside = new ArrayList<>();
	/**
	 * Receives every report line and every host message.
	 */
	private final PrintStream out;
	/**
	 * Folder for screenshots; null turns them off.
	 */
	private final File shots;
	/**
	 * How many of the shown toasts earlier reports already printed, so each report prints only the
	 * new ones.
	 */
	private int toastsSeen;
	/**
	 * Counts screenshots so their file names are numbered from 01.
	 */
	private int shotCount;
	/**
	 * The last enabled-network pair that follow already joined, compared by identity so the same
	 * pair is joined once.
	 */
	private Object followed;
	/**
	 * Counts follow calls while an enabled network waits to be joined; set back to zero on each
	 * join.
	 */
	private int associating;

	/**
	 * shots may be null, in which case screenshot writes nothing.
	 */
	public Player(PrintStream out, File shots) {
		this.out = out;
		this.shots = shots;
	}

	/** Starts the manifest's launcher activity, as the home screen does. */
	public Player launch() throws Exception {
		// Permissions and service binders are set up before the launcher starts, so its onCreate
		// already finds them.
		device();
		bindableServices();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		PackageManager pm = app.getPackageManager();
		// If the package manager resolves no launcher, the manifest file itself is searched
		// instead.
		List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
		String cls = found.isEmpty() ? launcherFromManifest() : found.get(0).activityInfo.name;
		startActivity(new Intent(main).setClassName(app, cls));
		settle();
		return this;
	}

	/** The phone: it has an IMEI, and the person grants the permissions the app asks for. */
	private void device() throws Exception {
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000017");
		shadowOf(tm).setDeviceId(0, "860000000000017");
		// Grants exactly the permissions the manifest requests, all at once.
		String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(asked);
	}

	/**
	 * Robolectric hands a bound connection a null binder; the host here creates each manifest service that
	 * gives a binder and hands that binder to whoever binds it.
	 */
	private void bindableServices() throws Exception {
		android.content.pm.ServiceInfo[] all = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_SERVICES).services;
		// A package with no services gives null here, so an empty array stands in.
		for (android.content.pm.ServiceInfo si : all == null ? new android.content.pm.ServiceInfo[0] : all) {
			Intent intent = new Intent().setClassName(app, si.name);
			Class<? extends Service> cls = serviceClass(si.name);
			ServiceController<? extends Service> s = cls == null ? null : Robolectric.buildService(cls, intent);
			// Services whose class is missing or whose onBind returns null are not created here;
			// startService builds them later if they are started.
			if (s == null || s.get().onBind(intent) == null) {
				continue;
			}
			s.create();
			services.put(si.name, s);
			// Registers the binder for this intent so a later bindService receives it; onBind is
			// called a second time to get it.
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
					new android.content.ComponentName(app, si.name), s.get().onBind(intent));
		}
	}

	private String launcherFromManifest() {
		try {
			// The path is relative, so this works only when run from the project directory.
			String xml = new String(java.nio.file.Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()));
			// Takes the name of the first activity tag whose body, before its closing tag,
			// mentions the LAUNCHER category; DOTALL lets that body span lines.
			java.util.regex.Matcher m = java.util.regex.Pattern.compile(
					"<activity[^>]*android:name=\"([^\"]+)\"[^>]*>(?:(?!</activity>).)*android.intent.category.LAUNCHER",
					java.util.regex.Pattern.DOTALL).matcher(xml);
			if (!m.find()) {
				throw new IllegalStateException("no launcher activity in the manifest");
			}
			String name = m.group(1);
			// A short name such as ".MainActivity" becomes the package name followed by
			// ".MainActivity".
			return name.startsWith(".") ? app.getPackageName() + name : name;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs one step line; returns this for chaining. */
	public Player step(String line) throws Exception {
		// Empty lines and lines starting with '#' are skipped without settling or reporting.
		line = line.trim();
		if (line.isEmpty() || line.startsWith("#")) {
			return this;
		}
		String[] w = line.split("\\s+");
		switch (w[0]) {
			case "tap":
				// The row form "tap list 5" clicks item 5; the child view is counted from the
				// first visible row, so with row 3 first visible it is child 2.
				if (w.length > 2) { // a row of a list
					android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view(w[1]);
					int row = Integer.parseInt(w[2]);
					list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
				} else {
					tap(view(w[1]));
				}
				break;
			// The text is everything after the id, trimmed at both ends, so "type name John Smith"
			// sets "John Smith".
			case "type":
				((TextView) view(w[1])).setText(line.substring(line.indexOf(w[1]) + w[1].length()).trim());
				break;
			case "back":
				back();
				break;
			case "button":
				dialogButton(w[1]);
				break;
			case "wait":
				waitFor(Long.parseLong(w[1]));
				break;
			case "start":
				startActivity(extras(new Intent().setClassName(app, className(w[1])), w, 2));
				break;
			case "broadcast":
				app.sendBroadcast(extras(new Intent(w[1]), w, 2));
				break;
			case "wifi":
				wifi(w);
				break;
			case "location":
				location(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
				break;
			case "alarm": // the next alarm the app set rings, its time having come
				android.app.AlarmManager am = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
				// Fires whichever alarm the shadow reports as next scheduled.
				shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
				break;
			case "notification":
				notification(Integer.parseInt(w[1]), w.length > 2 ? w[2] : null);
				break;
			case "touch":
				touch(view(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]));
				break;
			// A shot step does nothing but give its name to the report's screenshot.
			case "shot":
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + line);
		}
		// Every step is followed by settle and then a report, so the output shows the state once
		// the app has finished reacting.
		settle();
		report(line, "shot".equals(w[0]) && w.length > 1 ? w[1] : null);
		return this;
	}

	/** Runs steps separated by ';' or new lines. */
	public Player play(String steps) throws Exception {
		// A step can therefore contain neither ';' nor a line break.
		for (String s : steps.split("[;\n]")) {
			step(s);
		}
		return this;
	}

	/**
	 * Examples: ".ui.Main" gets the package name prefixed; "ui.Main" gets the package name and a
	 * dot unless it already starts with the package name; a bare "Main" is matched against the
	 * manifest's activities by their last part, falling back to the package name plus ".Main".
	 */
	private String className(String name) {
		if (name.startsWith(".")) {
			return app.getPackageName() + name;
		}
		if (name.contains(".")) {
			return name.startsWith(app.getPackageName()) ? name : app.getPackageName() + "." + name;
		}
		try {
			ActivityInfo[] acts = app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_ACTIVITIES).activities;
			for (ActivityInfo a : acts) {
				if (a.name.endsWith("." + name)) {
					return a.name;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// falls through
		}
		return app.getPackageName() + "." + name;
	}

	/**
	 * Each word from index from on is key=value: "true" or "false" become booleans, one to nine
	 * digits with an optional minus become an int (nine digits always fit), anything else a
	 * String, so "n=12" is 12 and "n=0123456789" stays text. A word without '=' puts an empty
	 * string.
	 */
	private static Intent extras(Intent intent, String[] w, int from) {
		for (int i = from; i < w.length; i++) {
			String[] kv = w[i].split("=", 2);
			String v = kv.length > 1 ? kv[1] : "";
			if ("true".equals(v) || "false".equals(v)) {
				intent.putExtra(kv[0], Boolean.parseBoolean(v));
			} else if (v.matches("-?\\d{1,9}")) {
				intent.putExtra(kv[0], Integer.parseInt(v));
			} else {
				intent.putExtra(kv[0], v);
			}
		}
		return intent;
	}

	/** A tap on a text with a link follows the link, as a person's tap does; else the view is clicked. */
	private static void tap(View v) {
		if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
			Spanned t = (Spanned) ((TextView) v).getText();
			// Only the first link in the text is followed.
			ClickableSpan[] links = t.getSpans(0, t.length(), ClickableSpan.class);
			if (links.length > 0) {
				links[0].onClick(v);
				return;
			}
		}
		v.performClick();
	}

	/** The back key goes to the dialog on top, else to the activity, as the system sends it. */
	private void back() {
		// The dialog is looked up once, so the down and the up event go to the same target.
		Dialog d = ShadowDialog.getLatestDialog();
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (d != null && d.isShowing()) {
				d.dispatchKeyEvent(e);
			} else {
				current().dispatchKeyEvent(e);
			}
		}
	}

	public View view(String idName) {
		// Ids are looked up in the app's resources first and then in the platform's, so framework
		// ids can be named as well.
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(idName, "id", "android");
		}
		Dialog d = ShadowDialog.getLatestDialog();
		// A showing dialog is searched before the activity beneath it.
		View v = d != null && d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(id) : null;
		if (v == null && current() != null) {
			v = current().getWindow().getDecorView().findViewById(id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view with id " + idName);
		}
		return v;
	}

	/** A finger put down and lifted at x, y (pixels from the view's top left). */
	private static void touch(View v, float x, float y) {
		// Both events share one down time and one event time.
		long t = android.os.SystemClock.uptimeMillis();
		for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, x, y, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/**
	 * A tap on the app's notification with this id sends its content intent, as the status bar does; on a button
	 * of its own layout, the status bar shows the layout and the button sends what the app set on it.
	 */
	private void notification(int id, String button) throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (android.service.notification.StatusBarNotification n : shadowOf(nm).getActiveNotifications()) {
			// With no button name the content intent is sent; only the first active notification
			// with this id is used.
			if (n.getId() == id && button == null) {
				n.getNotification().contentIntent.send();
				return;
			} else if (n.getId() == id) {
				// The custom layout is inflated into a throwaway FrameLayout, and clicking the
				// found view runs what the app set on its RemoteViews.
				View shown = n.getNotification().contentView.apply(app, new android.widget.FrameLayout(app));
				shown.findViewById(app.getResources().getIdentifier(button, "id", app.getPackageName())).performClick();
				return;
			}
		}
		throw new IllegalStateException("no notification " + id);
	}

	private void dialogButton(String which) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			throw new IllegalStateException("no dialog is showing");
		}
		// "positive" and "negative" pick those buttons; any other word means the neutral one.
		int b = "positive".equals(which) ? AlertDialog.BUTTON_POSITIVE
				: "negative".equals(which) ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		if (d instanceof AlertDialog && ((AlertDialog) d).getButton(b) != null) {
			((AlertDialog) d).getButton(b).performClick();
			return;
		}
		// For a dialog without such a button, "ok" tries the ids ok, okButton, ok_button and
		// btn_ok in that order.
		for (String name : new String[] {which, which + "Button", which + "_button", "btn_" + which}) {
			int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
			View v = id == 0 ? null : d.getWindow().getDecorView().findViewById(id);
			if (v != null) {
				v.performClick();
				return;
			}
		}
		throw new IllegalStateException("the dialog has no " + which + " button");
	}

	/** Lets time pass: the main looper runs its due tasks and other threads get to run. */
	public void waitFor(long ms) throws InterruptedException {
		// The loop body always runs at least once, so "wait 0" still settles once.
		long end = System.currentTimeMillis() + ms;
		do {
			// Each pass sleeps up to 50 ms of real time and then advances the looper clock by the
			// same amount; "wait 120" takes about three passes.
			Thread.sleep(Math.min(50, ms));
			// Services started by background threads are created before the looper runs, so they
			// exist when those threads' broadcasts are delivered.
			startedServices();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms)));
			follow();
			settle();
		} while (System.currentTimeMillis() < end);
	}

	// ---- the device ----

	private void wifi(String[] w) {
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		switch (w[1]) {
			case "on":
			case "off":
				// The broadcast carries the state the manager reports after the change.
				wm.setWifiEnabled("on".equals(w[1]));
				app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
						wm.getWifiState()));
				if ("off".equals(w[1])) { // the connection goes with the radio, and the supplicant says so
					shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance());
					network(false);
					app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
							.putExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false));
				}
				break;
			case "scan":
				List<ScanResult> list = new ArrayList<>();
				// Each word after "scan" is SSID or SSID:level; the level defaults to -50 and the
				// BSSID ends in the word's index, so in "wifi scan home:-70 cafe" home gets ...:02
				// with -70 and cafe ...:03 with -50.
				for (int i = 2; i < w.length; i++) {
					String[] s = w[i].split(":");
					ScanResult r = new ScanResult();
					r.SSID = s[0];
					r.BSSID = String.format("02:00:00:00:00:%02x", i);
					r.level = s.length > 1 ? Integer.parseInt(s[1]) : -50;
					r.capabilities = "[ESS]";
					r.frequency = 2412;
					list.add(r);
				}
				shadowOf(wm).setScanResults(list);
				app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
				break;
			case "join":
				// A manual join has no configured network, so its network id is -1.
				join(wm, w[2], -1);
				break;
			case "drop":
				shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance());
				network(false);
				break;
			default:
				throw new IllegalArgumentException("wifi on|off|scan|join|drop");
		}
	}

	/**
	 * The device joins the network an app enabled with disableOthers (WifiManager.enableNetwork(id, true)), after
	 * a second of waiting, as it takes a device that long to associate.
	 */
	private void follow() {
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		android.util.Pair<Integer, Boolean> last = shadowOf(wm).getLastEnabledNetwork();
		// associating counts only while a new pair with disableOthers is pending and Wi-Fi is on;
		// with waitFor calling this about every 50 ms, 20 calls make about a second.
		if (last == null || last == followed || !last.second || !wm.isWifiEnabled() || ++associating < 20) {
			return;
		}
		associating = 0;
		followed = last;
		for (android.net.wifi.WifiConfiguration c : wm.getConfiguredNetworks()) {
			if (c.networkId == last.first) {
				// Configured SSIDs are quoted; the quotes are stripped because join adds them
				// back.
				join(wm, c.SSID.replace("\"", ""), c.networkId);
			}
		}
	}

	private void join(WifiManager wm, String ssid, int networkId) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The SSID is stored in double quotes, the form WifiInfo reports.
		shadowOf(info).setSSID("\"" + ssid + "\"");
		shadowOf(info).setBSSID("02:00:00:00:00:02");
		shadowOf(info).setRssi(-50);
		shadowOf(info).setNetworkId(networkId);
		shadowOf(info).setLinkSpeed(54);
		try {
			// The device's address is the loopback address.
			shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		} catch (java.net.UnknownHostException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(wm).setConnectionInfo(info);
		network(true);
	}

	private void network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// When down there is no active network at all, while the Wi-Fi entry stays known as
		// DISCONNECTED.
		shadowOf(cm).setActiveNetworkInfo(up ? ni : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
		if (!up) { // the phone's mobile network stays known, with its data off
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		for (NetworkInfo each : cm.getAllNetworkInfo()) { // as on a device, each network names its type
			org.robolectric.util.ReflectionHelpers.setField(each, "mTypeName",
					each.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		// Both broadcasts carry the same info, and the connectivity one says there is no
		// connectivity when the network is down.
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, ni));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ni)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up));
	}

	private void location(double lat, double lng) {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The same fix goes to both the GPS and the network provider, each enabled first, with 10
		// m accuracy and the current times.
		for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			Location l = new Location(p);
			l.setLatitude(lat);
			l.setLongitude(lng);
			l.setAccuracy(10);
			l.setTime(System.currentTimeMillis());
			l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).setProviderEnabled(p, true);
			shadowOf(lm).simulateLocation(l);
		}
	}

	// ---- the host: activities and services the app starts ----

	public void startActivity(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity top = current();
			if (top != null) {
				// The old top pauses before the new one is built; it is stopped only after the new
				// one is set up, and not at all if it is finishing, since settle then stops and
				// destroys it.
				stack.get(stack.size() - 1).pause();
			}
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.add(c);
			// setup takes the new activity through create, start and resume and makes it visible.
			c.setup();
			if (top != null && !top.isFinishing()) {
				stack.get(stack.size() - 2).stop();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper's due tasks one by one; a service that stopped itself is destroyed in between, as the
	 * system does, so its receivers go before the next broadcast reaches them.
	 */
	private void runMainLooper() {
		org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
		// At most 100000 tasks per call, so a task that keeps posting itself cannot hang the run.
		for (int i = 0; i < 100000 && !main.isIdle(); i++) {
			main.runOneTask();
			for (java.util.Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext();) {
				ServiceController<? extends Service> s = it.next();
				// Services are checked after each task, so one that called stopSelf is destroyed
				// before the next task runs.
				if (shadowOf(s.get()).isStoppedBySelf()) {
					it.remove();
					s.destroy();
				}
			}
		}
	}

	/** Idles the main looper and carries out what the app asked of the host, until nothing is left. */
	public void settle() {
		// At most 50 rounds; a round that found no activity, service or finished activity to
		// handle ends settling.
		for (int round = 0; round < 50; round++) {
			startedServices();
			runMainLooper();
			Intent next;
			boolean busy = false;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				// An implicit intent is resolved; if it resolves to nothing or to another package,
				// it is printed and kept in outside instead of started.
				if (next.getComponent() == null) {
					ResolveInfo ri = app.getPackageManager().resolveActivity(next, 0);
					if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
						out.println("started outside the app: " + next);
						outside.add(next);
						continue;
					}
					next.setClassName(app, ri.activityInfo.name);
				} else if (!app.getPackageName().equals(next.getComponent().getPackageName())) {
					out.println("started outside the app: " + next);
					outside.add(next);
					continue;
				}
				startActivity(next);
				busy = true;
			}
			while ((next = shadowOf(app).getNextStartedService()) != null) {
				startService(next);
				busy = true;
			}
			while ((next = shadowOf(app).getNextStoppedService()) != null) {
				// A stop for a service this host never created is counted as work but destroys
				// nothing.
				ServiceController<? extends Service> s = next.getComponent() == null ? null
						: services.remove(next.getComponent().getClassName());
				if (s != null) {
					s.destroy();
				}
				busy = true;
			}
			// Walks from the top down so removing an entry does not move those not yet checked.
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (c.get().isFinishing()) {
					boolean top = i == stack.size() - 1;
					stack.remove(i);
					// Only when the top itself finishes does the one below come back: the
					// finishing top pauses, the new top restarts and resumes, then the old one
					// stops and is destroyed.
					if (top) {
						c.pause();
						if (!stack.isEmpty()) {
							stack.get(stack.size() - 1).restart().resume();
						}
					}
					c.stop().destroy();
					busy = true;
				}
			}
			if (!busy) {
				return;
			}
		}
	}

	/** A service started from another thread is created before what that thread posted next (its broadcasts). */
	private void startedServices() {
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			startService(next);
		}
	}

	private void startService(Intent intent) {
		// Implicit service intents are resolved through the package manager; an unresolved one is
		// printed and dropped.
		if (intent.getComponent() == null) {
			ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
			if (ri == null) {
				out.println("service not resolved: " + intent);
				return;
			}
			intent.setClassName(app, ri.serviceInfo.name);
		}
		String name = intent.getComponent().getClassName();
		// An existing controller is reused, so onCreate runs once and each start only delivers
		// another onStartCommand, always with flags 0 and start id 1.
		ServiceController<? extends Service> s = services.get(name);
		if (s == null) {
			Class<? extends Service> cls = serviceClass(name);
			if (cls == null) {
				return;
			}
			s = Robolectric.buildService(cls, intent).create();
			services.put(name, s);
		}
		s.withIntent(intent).startCommand(0, 1);
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Service> serviceClass(String name) {
		try {
			// A service named in the manifest but absent from the class path gives null and a
			// message.
			return (Class<? extends Service>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			out.println("service not in the build: " + name);
			return null;
		}
	}

	// ---- what a person sees ----

	public void report(String step, String shotName) throws Exception {
		// Sections come in this order: step, activity, showing dialogs with their views, new
		// toasts, every active notification, then the activity's views and the screenshot path.
		out.println("== " + step);
		Activity a = current();
		out.println("activity: " + (a == null ? "(none)" : a.getClass().getName()));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!d.isShowing()) {
				continue;
			}
			out.println("dialog: " + d.getClass().getSimpleName() + " title=\"" + shadowOf(d).getTitle() + "\"");
			if (d.getWindow() != null) {
				views(d.getWindow().getDecorView(), "  ");
			}
		}
		List<Toast> toasts = shadowOf(app).getShownToasts();
		// Starts at the count already printed, so earlier toasts are not repeated.
		for (int i = toastsSeen; i < toasts.size(); i++) {
			out.println("toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
		toastsSeen = toasts.size();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (android.service.notification.StatusBarNotification n : shadowOf(nm).getActiveNotifications()) {
			Notification no = n.getNotification();
			out.println("notification: " + n.getId() + " \"" + no.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
					+ no.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
		}
		if (a != null) {
			View root = a.getWindow().getDecorView();
			views(root, "");
			out.println("screenshot: " + screenshot(root, shotName));
		}
	}

	private void views(View v, String indent) {
		// An invisible or gone view hides its whole subtree, which is not walked.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only views with an id above 0x7f000000 are named; children keep the same indent as their
		// parent.
		if (v.getId() != View.NO_ID && v.getId() > 0x7f000000) {
			String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
			out.println(indent + app.getResources().getResourceEntryName(v.getId()) + " " + v.getClass().getSimpleName() + text);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				views(g.getChildAt(i), indent);
			}
		}
	}

	private String screenshot(View root, String name) throws Exception {
		if (shots == null) {
			return "(off)";
		}
		// A root not yet laid out is drawn at 480 by 800.
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		shots.mkdirs();
		// The count goes up before formatting: if "shot login" makes the third screenshot it is
		// "03-login.png", and an unnamed one would be "03-step.png".
		File f = new File(shots, String.format("%02d-%s.png", ++shotCount, name == null ? "step" : name));
		try (FileOutputStream fo = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, fo);
		}
		return f.getPath();
	}
}
