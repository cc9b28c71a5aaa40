/*
 * Robolectric tests for the ASHP list windows and their article screen, driven through the Screens
 * rule. Each test serves fake feed items, opens a list by its title, and checks the rows, search,
 * refresh, offline handling, the fetch error and the article links. The @Before method serves only
 * the shortages and resolved feeds. The unavailable feed is left unserved on purpose, and the
 * fetch-error test relies on that.
 */
package com.nortatro.rxshortages;

import static com.nortatro.rxshortages.Screens.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.appcelerator.titanium.TiProxy;
import org.appcelerator.titanium.TiTableView;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.net.Uri;

/** The ASHP lists (js/getFeed.js) and the article screen (js/article.js). */
@RunWith(RobolectricTestRunner.class)
public class AshpListTest
{
	private static final String RESOLVED = "www.ashp.org/rss/resolved/";
	/**
	 * Tests append an id to this prefix to build each item's link and the expected url.
	 */
	private static final String LINK = "http://www.ashp.org/DrugShortages/ResolvedShortages/Bulletin.aspx?id=";

	@Rule
	public final Screens screens = new Screens();

	@Before
	public void serveFeeds() throws Exception
	{
		screens.feed("www.ashp.org/rss/shortages/", item("title", "Current Drug", "link", "current"));
		// The items are served out of title order and one title is lowercase, so the sort shows up
		// in the result.
		screens.feed(RESOLVED, item("title", "Cefazolin", "link", LINK + 3, "pubDate", "Wed, 07 Dec 2011 10:00:00 GMT"),
			item("title", "Atropine", "link", LINK + 1, "pubDate", "Mon, 12 Dec 2011 09:00:00 GMT"),
			item("title", "bumetanide", "link", LINK + 2, "pubDate", "Tue, 06 Dec 2011 08:00:00 GMT"));
	}

	@Test
	public void theListShowsTheChosenFeedSortedByTitle()
	{
		TiTableView table = Screens.table(screens.shortage("Resolved Shortages"));

		// Uppercase titles come before "bumetanide", which shows the order is case-sensitive
		// rather than alphabetical by letter.
		assertEquals(Arrays.asList("Atropine", "Cefazolin", "bumetanide"), Screens.rows(table));
		Scriptable first = table.rows().get(0);
		assertEquals(LINK + 1, ScriptableObject.getProperty(first, "url"));
		assertEquals("Mon, 12 Dec 2011 09:00:00 GMT", ScriptableObject.getProperty(first, "pubDate"));
	}

	@Test
	public void searchKeepsTheRowsWhoseTitleHoldsTheTextInAnyCase()
	{
		TiTableView table = Screens.table(screens.shortage("Resolved Shortages"));
		TiProxy search = (TiProxy) table.get("search", table);

		search.put("value", search, "TROP");
		assertEquals(Arrays.asList("Atropine"), Screens.rows(table));
		search.put("value", search, "");
		assertEquals(3, table.rows().size());
	}

	@Test
	public void refreshEmptiesTheTableShowsTheIndicatorAndLoadsAgain() throws Exception
	{
		TiTableView table = Screens.table(screens.shortage("Resolved Shortages"));
		// Counting dialogs first lets the indicator check look only at dialogs opened by the
		// refresh.
		int shown = ShadowDialog.getShownDialogs().size();
		// Serving the same feed again replaces its items for the next query.
		screens.feed(RESOLVED, item("title", "Dopamine", "link", LINK + 4), item("title", "Enalapril", "link", LINK + 5));

		screens.choose("Refresh");

		// Only the two new titles appear, so refresh clears the old rows instead of adding to
		// them.
		assertEquals(Arrays.asList("Dopamine", "Enalapril"), Screens.rows(table));
		Screens.assertIndicatorShownAndHidden(shown);
	}

	@Test
	public void offlineTheWindowWarnsAndQueriesNothing()
	{
		screens.goOffline();

		Screens.assertOffline(Screens.table(screens.shortage("Resolved Shortages")));
	}

	@Test
	public void aFeedThatCantBeFetchedHidesTheIndicatorAndShowsAnError()
	{
		// This opens the unavailable feed, which @Before never serves, so the fetch fails.
		screens.shortage("Unavailable Drugs");

		Screens.assertAlert("Error", "No data could be retrieved. Please Check your internet connection.");
		// The first dialog that was shown must no longer be showing once the error appears.
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
	}

	@Test
	public void choosingARowOpensTheArticleAndItsFullArticleLink() throws Exception
	{
		// The served link contains the entity "&amp;". The expected page url encodes it as %26,
		// and the expected intent uses a plain "&", which shows it is decoded before use.
		screens.feed(RESOLVED, item("title", "Atropine", "link", LINK + "1&amp;loc=rss", "pubDate", "Mon, 12 Dec 2011 09:00:00 GMT"),
			item("title", "Cefazolin", "link", LINK + 3));
		TiTableView table = Screens.table(screens.shortage("Resolved Shortages"));

		table.click(0);

		TiProxy article = screens.activity.getTiContext().topWindow();
		assertEquals("article.js", article.string("url"));
		// The article is pushed into the first tab's window stack as its third child.
		assertEquals(article, ((TiProxy) screens.activity.getTiContext().tabGroup.children.get(0)).children.get(2));
		// The WebView loads the parse page with the link and the pubDate percent-encoded as query
		// values, with spaces encoded as %20.
		assertEquals("http://rxshortages.example/pharmacy/parse/parse.php?Link="
			+ "http%3A%2F%2Fwww.ashp.org%2FDrugShortages%2FResolvedShortages%2FBulletin.aspx%3Fid%3D1%26loc%3Drss&pubDate=Mon%2C%2012%20Dec%202011%2009%3A00%3A00%20GMT",
			Screens.find(article, "WebView").get(0).string("url"));
		screens.choose("View Full Article");
		Intent view = shadowOf(screens.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(LINK + "1&loc=rss"), view.getData());
	}
}
