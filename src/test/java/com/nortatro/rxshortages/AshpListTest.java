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

/** The ASHP lists (js/getFeed.js) and the article screen (js/article.js). */
@RunWith(RobolectricTestRunner.class)
public class AshpListTest
{
	private static final String RESOLVED = "www.ashp.org/rss/resolved/";
	private static final String LINK = "http://www.ashp.org/DrugShortages/ResolvedShortages/Bulletin.aspx?id=";

	@Rule
	public final Screens screens = new Screens();
	private TiRootActivity activity;

	@Before
	public void setUp() throws Exception
	{
		activity = screens.launch();
		screens.feed("www.ashp.org/rss/shortages/", item("title", "Current Drug", "link", "current"));
	}

	private void serveResolved() throws Exception
	{
		screens.feed(RESOLVED, item("title", "Cefazolin", "link", LINK + 3, "pubDate", "Wed, 07 Dec 2011 10:00:00 GMT"),
			item("title", "Atropine", "link", LINK + 1, "pubDate", "Mon, 12 Dec 2011 09:00:00 GMT"),
			item("title", "bumetanide", "link", LINK + 2, "pubDate", "Tue, 06 Dec 2011 08:00:00 GMT"));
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
	public void theListShowsTheChosenFeedSortedByTitle() throws Exception
	{
		serveResolved();

		TiTableView table = Screens.table(Screens.shortage(activity, "Resolved Shortages"));

		assertEquals(Arrays.asList("Atropine", "Cefazolin", "bumetanide"), titles(table));
		Scriptable first = table.rows().get(0);
		assertEquals(LINK + 1, ScriptableObject.getProperty(first, "url"));
		assertEquals("Mon, 12 Dec 2011 09:00:00 GMT", ScriptableObject.getProperty(first, "pubDate"));
	}

	@Test
	public void searchKeepsTheRowsWhoseTitleHoldsTheTextInAnyCase() throws Exception
	{
		serveResolved();
		TiTableView table = Screens.table(Screens.shortage(activity, "Resolved Shortages"));
		TiProxy search = (TiProxy) table.get("search", table);

		search.put("value", search, "TROP");
		assertEquals(Arrays.asList("Atropine"), titles(table));
		search.put("value", search, "");
		assertEquals(3, table.rows().size());
	}

	@Test
	public void refreshEmptiesTheTableShowsTheIndicatorAndLoadsAgain() throws Exception
	{
		serveResolved();
		TiTableView table = Screens.table(Screens.shortage(activity, "Resolved Shortages"));
		int shown = ShadowDialog.getShownDialogs().size();
		screens.feed(RESOLVED, item("title", "Dopamine", "link", LINK + 4), item("title", "Enalapril", "link", LINK + 5));

		Screens.choose(activity, "Refresh");

		assertEquals(Arrays.asList("Dopamine", "Enalapril"), titles(table));
		ProgressDialog indicator = (ProgressDialog) ShadowDialog.getShownDialogs().get(shown);
		assertEquals("Loading", shadowOf(indicator).getMessage());
		assertFalse(indicator.isShowing());
	}

	@Test
	public void offlineTheWindowWarnsAndQueriesNothing() throws Exception
	{
		serveResolved();
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

		TiTableView table = Screens.table(Screens.shortage(activity, "Resolved Shortages"));

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Connection Required", shadowOf(alert).getTitle());
		assertEquals("Your device is not online", shadowOf(alert).getMessage());
		assertTrue(table.rows().isEmpty());
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog));
	}

	@Test
	public void aFeedThatCantBeFetchedHidesTheIndicatorAndShowsAnError() throws Exception
	{
		Screens.shortage(activity, "Unavailable Drugs");

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(alert).getTitle());
		assertTrue(alert.isShowing());
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
	}

	@Test
	public void choosingARowOpensTheArticleAndItsFullArticleLink() throws Exception
	{
		serveResolved();
		TiTableView table = Screens.table(Screens.shortage(activity, "Resolved Shortages"));

		table.click(0);

		TiProxy article = activity.getTiContext().topWindow();
		assertEquals("article.js", article.string("url"));
		assertEquals(article, ((TiProxy) activity.getTiContext().tabGroup.children.get(0)).children.get(2));
		assertEquals("http://rxshortages.example/pharmacy/parse/parse.php?Link=" + LINK + 1
			+ "&pubDate=Mon%2C%2012%20Dec%202011%2009%3A00%3A00%20GMT",
			Screens.find(article, "WebView").get(0).string("url"));
		Screens.choose(activity, "View Full Article");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(LINK + 1), view.getData());
	}
}
