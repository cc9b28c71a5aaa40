package com.nortatro.rxshortages;

import static com.nortatro.rxshortages.Screens.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.appcelerator.titanium.TiProxy;
import org.appcelerator.titanium.TiRootActivity;
import org.appcelerator.titanium.TiTableView;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

/** The FDA lists (js/getFDA.js) and their article screen (js/articleFDA.js). */
@RunWith(RobolectricTestRunner.class)
public class FdaListTest
{
	private static final String FDA = "www.fda.gov/downloads/Drugs/DrugSafety/DrugShortages/UCM163172.xml";
	private static final String LINK = "http://www.fda.gov/Drugs/DrugSafety/DrugShortages/ucm";

	@Rule
	public final Screens screens = new Screens();
	private TiRootActivity activity;

	@Before
	public void setUp() throws Exception
	{
		activity = screens.launch();
		screens.feed(FDA,
			item("title", "Current Drug Shortages: Heparin Injection (updated)", "description", "&lt;p&gt;Limited&lt;/p&gt;", "link", LINK + 1),
			item("title", "Current Drug Shortages: Atropine", "description", "Back orders", "link", LINK + 2),
			item("title", "Current Drug Shortages: Atropine again", "description", "Same page", "link", LINK + 2),
			item("title", "Resolved Drug Shortages: Propofol", "description", "Resolved", "link", LINK + 3),
			item("title", "Drugs to be Discontinued: Dextran", "description", "Ending", "link", LINK + 4));
	}

	private static List<String> titles(TiTableView table)
	{
		List<String> titles = new ArrayList<>();
		for (Scriptable row : table.rows()) {
			titles.add(String.join("|", Screens.texts(row)));
		}
		return titles;
	}

	@Test
	public void theListShowsTheMatchingItemsOnceEachSortedAndCleaned() throws Exception
	{
		TiTableView table = Screens.table(Screens.shortage(activity, "Current Drug Shortages"));

		assertEquals(Arrays.asList("Atropine", "Heparin Injection "), titles(table));
		Scriptable heparin = table.rows().get(1);
		assertEquals("Heparin Injection ", ScriptableObject.getProperty(heparin, "theTitle"));
		assertEquals("<p>Limited</p>", ScriptableObject.getProperty(heparin, "desc"));
		assertEquals(LINK + 1, ScriptableObject.getProperty(heparin, "url"));
	}

	@Test
	public void oneMatchIsItsOnlyRowAndNoMatchHasNothingToReport() throws Exception
	{
		assertEquals(Arrays.asList("Dextran"), titles(Screens.table(Screens.shortage(activity, "Drugs to be Discontinued"))));

		screens.feed(FDA, item("title", "Current Drug Shortages: Atropine", "link", LINK + 2));
		assertEquals(Arrays.asList("Nothing to report"), titles(Screens.table(Screens.shortage(activity, "Resolved Drug Shortages"))));
	}

	@Test
	public void searchKeepsTheRowsWhoseTitleHoldsTheTextInAnyCase() throws Exception
	{
		TiTableView table = Screens.table(Screens.shortage(activity, "Current Drug Shortages"));
		TiProxy search = (TiProxy) table.get("search", table);

		search.put("value", search, "hePARin");
		assertEquals(Arrays.asList("Heparin Injection "), titles(table));
		search.put("value", search, "");
		assertEquals(2, table.rows().size());
	}

	@Test
	public void refreshEmptiesTheTableShowsTheIndicatorAndLoadsAgain() throws Exception
	{
		TiTableView table = Screens.table(Screens.shortage(activity, "Resolved Drug Shortages"));
		int shown = ShadowDialog.getShownDialogs().size();
		screens.feed(FDA, item("title", "Resolved Drug Shortages: Bumetanide", "link", LINK + 5),
			item("title", "Resolved Drug Shortages: Cefazolin", "link", LINK + 6));

		Screens.choose(activity, "Refresh");

		assertEquals(Arrays.asList("Bumetanide", "Cefazolin"), titles(table));
		ProgressDialog indicator = (ProgressDialog) ShadowDialog.getShownDialogs().get(shown);
		assertEquals("Loading", shadowOf(indicator).getMessage());
		assertFalse(indicator.isShowing());
	}

	@Test
	public void offlineTheWindowWarnsAndQueriesNothing() throws Exception
	{
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

		TiTableView table = Screens.table(Screens.shortage(activity, "Current Drug Shortages"));

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Connection Required", shadowOf(alert).getTitle());
		assertEquals("Your device is not online", shadowOf(alert).getMessage());
		assertTrue(table.rows().isEmpty());
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog));
	}

	@Test
	public void choosingARowOpensTheArticleAndItsFullArticleLink() throws Exception
	{
		Screens.table(Screens.shortage(activity, "Current Drug Shortages")).click(1);

		TiProxy article = activity.getTiContext().topWindow();
		assertEquals("articleFDA.js", article.string("url"));
		String html = Screens.find(article, "WebView").get(0).string("html");
		assertTrue(html, html.contains("<h3>Heparin Injection </h3><p>Limited</p>"));
		Screens.choose(activity, "View Full Article");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(LINK + 1), view.getData());
	}
}
