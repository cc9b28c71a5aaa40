/*
 * Checks what launching the app sets up and what its first menu does. This covers the white
 * background, the five tabs in order, the grouped Shortages table with its two headed sections and
 * the deploy type. It also covers opening a row's window on the Shortages tab, and the Loading
 * indicator driven by Ti.App events. Each test starts from the app the Screens rule launched, with
 * an empty feed folder.
 */
package com.nortatro.rxshortages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiProperties;
import org.appcelerator.titanium.TiProxy;
import org.appcelerator.titanium.TiRootActivity;
import org.appcelerator.titanium.TiTableView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Rule
	public final Screens screens = new Screens();

	@Test
	public void startShowsTheTabsAndTheShortagesMenu() throws Exception
	{
		TiRootActivity activity = screens.activity;
		TiContext context = activity.getTiContext();

		// The background of the activity's content frame is read, and the cast fails unless it is
		// a plain colour drawable.
		assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(android.R.id.content).getBackground()).getColor());
		List<String> tabs = new ArrayList<>();
		for (Scriptable tab : context.tabGroup.children) {
			tabs.add(((TiProxy) tab).string("title"));
		}
		assertEquals(Arrays.asList("Shortages", "Feed", "Trends", "Report", "About"), tabs);

		TiProxy window = context.topWindow();
		assertEquals("RxShortages", window.string("title"));
		TiTableView table = (TiTableView) Screens.find(window, "TableView").get(0);
		// Ti.UI.iPhone.TableViewStyle.GROUPED is read from the same Ti object the scripts see, so
		// the table's style is compared with whatever that constant holds, not with a number of
		// the test's own.
		Object grouped = ScriptableObject.getProperty((Scriptable) ScriptableObject.getProperty(
			(Scriptable) ScriptableObject.getProperty((Scriptable) context.ti.get("UI", context.ti), "iPhone"),
			"TableViewStyle"), "GROUPED");
		assertEquals(grouped, table.get("style", table));
		List<String> rows = new ArrayList<>();
		for (Scriptable row : table.rows()) {
			// Only the rows that start a section carry a header. Prefixing it shows where each of
			// the two sections begins in the list below.
			Object header = ScriptableObject.getProperty(row, "header");
			rows.add((header instanceof String ? header + ": " : "") + ScriptableObject.getProperty(row, "title"));
		}
		assertEquals(Arrays.asList("ASHP Reported Drug Shortages: Current Shortages", "Resolved Shortages",
			"Unavailable Drugs", "FDA Reported Drug Shortages: Current Drug Shortages", "Resolved Drug Shortages",
			"Drugs to be Discontinued"), rows);

		TiProperties system = ((TiApplication) activity.getApplication()).getSystemProperties();
		// The default is null, so the test fails if the deploy type was never written to the
		// system properties.
		assertEquals("production", system.getString("ti.deploytype", null));
	}

	@Test
	public void choosingAShortagesRowOpensItsScriptInTheTab() throws Exception
	{
		TiRootActivity activity = screens.activity;
		TiContext context = activity.getTiContext();
		TiTableView menu = (TiTableView) Screens.find(context.topWindow(), "TableView").get(0);

		// Index 4 is the fifth row in the order asserted above: the second row of the second
		// section, "Resolved Drug Shortages".
		menu.click(4);

		TiProxy window = context.topWindow();
		assertEquals("FDA - Resolved", window.string("title"));
		TiProxy shortages = (TiProxy) context.tabGroup.children.get(0);
		// The new window is pushed on the Shortages tab as its second child, above the menu
		// window, rather than replacing it.
		assertEquals(window, shortages.children.get(1));
		// js/getFDA.js ran: with nothing to read, its table says so.
		TiTableView list = (TiTableView) Screens.find(window, "TableView").get(0);
		// No feed was written for this test, so the feed server answers the script's request with
		// 404.
		assertEquals(Arrays.asList("Nothing to report"), Screens.texts(list.rows().get(0)));
		// The chosen row's title lands in the "app" properties, a store separate from the "system"
		// ones read in the first test.
		assertEquals("Resolved Drug Shortages", new TiProperties(activity, "app").getString("websiteName", null));
	}

	@Test
	public void theAppEventsShowAndHideTheLoadingIndicator() throws Exception
	{
		TiRootActivity activity = screens.activity;
		// Ti.App comes from the root Ti object, which each script's own Ti inherits from, so the
		// listeners app.js added are reachable here.
		TiProxy app = (TiProxy) activity.getTiContext().ti.get("App", activity.getTiContext().ti);

		app.fire("show_indicator", null);
		// The same dialog object is checked again after hiding, so the test needs hide_indicator
		// to dismiss this dialog, not to show a different one.
		Dialog indicator = ShadowDialog.getLatestDialog();
		assertTrue(indicator.isShowing());
		assertEquals("Loading", shadowOf((android.app.ProgressDialog) indicator).getMessage());

		app.fire("hide_indicator", null);
		assertFalse(indicator.isShowing());
	}
}
