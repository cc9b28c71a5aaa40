/*
 * A JUnit rule that gives each test a freshly launched app. before() starts the feed server on a
 * free loopback port over a temporary folder, points the JVM's HTTP proxy settings at it and then
 * launches the app; after() stops the server and deletes the folder. Tests write feeds with feed
 * and item before they open the screen that reads them. They drive the app through tab, shortage
 * and choose, and read it back through find, texts, rows and the assert helpers.
 */
package com.nortatro.rxshortages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.appcelerator.titanium.TiProxy;
import org.appcelerator.titanium.TiRootActivity;
import org.appcelerator.titanium.TiTableView;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.view.Menu;

import feedserver.FeedServer;

/**
 * The app as a test sees it: started from the manifest, with the feed server on loopback as the
 * JVM's HTTP proxy, serving the feeds the test writes.
 */
public class Screens extends ExternalResource
{
	private final TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	public TiRootActivity activity;

	@Override
	protected void before() throws Throwable
	{
		folder.create();
		// Port 0 lets the server take any free port; the port it got is read back from its address
		// for the proxy setting.
		server = FeedServer.start(folder.getRoot().toPath(), 0);
		// Set before launch so that plain http requests from the app reach the feed server, which
		// picks the file by the requested URL's host and path.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// Launched last, so scripts that fetch on start already go through the proxy.
		activity = RxshortagesLaunch.launch();
	}

	@Override
	protected void after()
	{
		// A delay of 0 stops the server without waiting for exchanges still in progress.
		server.stop(0);
		folder.delete();
	}

	/** Serves an RSS feed of the items at http://hostAndPath. */
	public void feed(String hostAndPath, String... items) throws IOException
	{
		// Mirrors the feed server's mapping: "host/a/" becomes host/a/index.xml, while a path
		// without a trailing slash is used as the file name itself.
		Path file = folder.getRoot().toPath().resolve(hostAndPath.endsWith("/") ? hostAndPath + "index.xml" : hostAndPath);
		Files.createDirectories(file.getParent());
		// Items are inserted as given, unescaped, so any value holding < or & must already be
		// escaped by the caller.
		Files.writeString(file, "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Feed</title>"
			+ String.join("", items) + "</channel></rss>");
	}

	/** An RSS item of the given field and value pairs. */
	public static String item(String... fieldsAndValues)
	{
		StringBuilder item = new StringBuilder("<item>");
		// Arguments are taken two at a time, as tag then text, and an odd count throws on the last
		// tag. For example, item("title", "A", "link", "x") gives
		// <item><title>A</title><link>x</link></item>.
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			item.append('<').append(fieldsAndValues[i]).append('>').append(fieldsAndValues[i + 1])
				.append("</").append(fieldsAndValues[i]).append('>');
		}
		return item.append("</item>").toString();
	}

	/** Chooses the tab titled title and returns the window on top of it. */
	public TiProxy tab(String title)
	{
		RxshortagesLaunch.chooseTab(activity.getTiContext(), title);
		// topWindow is the last window pushed on the active tab. If the tab was chosen before and
		// a window was opened on it, this is that window, not the tab's first one.
		return activity.getTiContext().topWindow();
	}

	/** Chooses the row titled title in the Shortages tab and returns the window it opens. */
	public TiProxy shortage(String title)
	{
		tab("Shortages");
		// The Shortages tab is taken as the tab group's first child and its menu as the table in
		// that tab's first window, so this relies on the tab order the app sets up.
		TiProxy shortages = (TiProxy) activity.getTiContext().tabGroup.children.get(0);
		TiTableView menu = table((TiProxy) shortages.children.get(0));
		List<Scriptable> rows = menu.rows();
		for (int i = 0; i < rows.size(); i++) {
			if (title.equals(ScriptableObject.getProperty(rows.get(i), "title"))) {
				// Every row with a matching title is clicked; the window the click opens is then
				// the one on top of the tab.
				menu.click(i);
			}
		}
		return activity.getTiContext().topWindow();
	}

	/** Takes the device off the network. */
	public void goOffline()
	{
		// With no active network info, the app sees the device as offline.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/** The table of window. */
	public static TiTableView table(TiProxy window)
	{
		// Takes the first TableView found depth first, and throws IndexOutOfBoundsException if the
		// window has none.
		return (TiTableView) find(window, "TableView").get(0);
	}

	/** Chooses the options menu item titled title, in the menu Android builds for the window on top. */
	public void choose(String title)
	{
		// A fresh menu is filled by the activity on each call, so the items match the window on
		// top right now. If no item has the title, nothing is selected.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			// contentEquals is used because a menu item's title is a CharSequence, not necessarily
			// a String.
			if (title.contentEquals(menu.getItem(i).getTitle())) {
				activity.onOptionsItemSelected(menu.getItem(i));
			}
		}
	}

	/** The views of type under view, depth first. */
	public static List<TiProxy> find(Scriptable view, String type)
	{
		List<TiProxy> found = new ArrayList<>();
		// Only TiProxy views are searched. The view itself is never in the result, and each
		// descendant is listed before its own children.
		if (view instanceof TiProxy) {
			for (Scriptable child : ((TiProxy) view).children) {
				// Every child must be a TiProxy here, or the cast throws.
				if (type.equals(((TiProxy) child).type)) {
					found.add((TiProxy) child);
				}
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/** The texts of the labels of a row, or its title. */
	public static List<String> texts(Scriptable row)
	{
		List<String> texts = new ArrayList<>();
		for (TiProxy label : find(row, "Label")) {
			texts.add(label.string("text"));
		}
		// A row without labels falls back to its title. That title must be set and held as a Java
		// String, or the cast fails.
		if (texts.isEmpty()) {
			texts.add((String) ScriptableObject.getProperty(row, "title"));
		}
		return texts;
	}

	/** Each row the table shows, as its texts joined by "|". */
	public static List<String> rows(TiTableView table)
	{
		List<String> rows = new ArrayList<>();
		for (Scriptable row : table.rows()) {
			// For example, a row with the labels "Dec 2011" and "Current: 2" gives "Dec
			// 2011|Current: 2".
			rows.add(String.join("|", texts(row)));
		}
		return rows;
	}

	/** The alert shown last has this title and message. */
	public static void assertAlert(String title, String message)
	{
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// When no alert has been shown at all, this fails with a NullPointerException rather than
		// an assertion error.
		assertTrue(alert.isShowing());
		assertEquals(title, shadowOf(alert).getTitle());
		assertEquals(message, shadowOf(alert).getMessage());
	}

	/** The window warned that the device is offline and loaded nothing. */
	public static void assertOffline(TiTableView table)
	{
		assertAlert("Internet Connection Required", "Your device is not online");
		assertTrue(table.rows().isEmpty());
		// No progress dialog may have been shown during the test at all, not merely none left
		// open.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog));
	}

	/** The indicator was shown (the dialog after the first shown ones) and is hidden again. */
	public static void assertIndicatorShownAndHidden(int shownBefore)
	{
		// shownBefore is the number of dialogs shown before the load, so the indicator is the next
		// entry in the shown list. The cast fails if some other dialog came first.
		ProgressDialog indicator = (ProgressDialog) ShadowDialog.getShownDialogs().get(shownBefore);
		assertEquals("Loading", shadowOf(indicator).getMessage());
		assertFalse(indicator.isShowing());
	}
}
