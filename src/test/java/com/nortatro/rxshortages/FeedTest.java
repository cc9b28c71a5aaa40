/*
 * Robolectric tests for the Feed tab. Each test serves the three ASHP feeds with known items and
 * times and opens the tab through the Screens rule. It then checks how many rows appear, their
 * order and flag images, navigation into the article, refresh, offline handling and the YQL error.
 */
package com.nortatro.rxshortages;

import static com.nortatro.rxshortages.Screens.item;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.appcelerator.titanium.TiProxy;
import org.appcelerator.titanium.TiTableView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Feed tab (js/feed.js). */
@RunWith(RobolectricTestRunner.class)
public class FeedTest
{
	/**
	 * FEEDS and KINDS are parallel arrays: feed index f picks both the URL segment and the kind
	 * word placed in the item's link.
	 */
	private static final String[] FEEDS = { "shortages", "resolved", "notavailable" };
	private static final String[] KINDS = { "Current", "ResolvedShortages", "NotAvailable" };

	@Rule
	public final Screens screens = new Screens();

	/** Twelve items in each feed; item n (1 to 36) was published at 10:n. */
	private void serveFeeds() throws Exception
	{
		for (int feed = 0; feed < 3; feed++) {
			String[] items = new String[12];
			for (int i = 0; i < 12; i++) {
				// n runs 1 to 12 for shortages, 13 to 24 for resolved and 25 to 36 for
				// notavailable, and it doubles as the minute of pubDate.
				int n = feed * 12 + i + 1;
				items[i] = item("title", "Drug " + n, "link", "http://www.ashp.org/DrugShortages/" + KINDS[feed] + "/Bulletin.aspx?id=" + n,
					"pubDate", String.format("Thu, 01 Dec 2011 10:%02d:00 GMT", n));
			}
			screens.feed("www.ashp.org/rss/" + FEEDS[feed] + "/", items);
		}
	}

	/**
	 * Returns the row's flag image path followed by its texts joined with " | ", so one string
	 * checks the flag, date and title.
	 */
	private static String row(TiTableView table, int index)
	{
		TiProxy row = (TiProxy) table.rows().get(index);
		return Screens.find(row, "ImageView").get(0).string("image") + " " + String.join(" | ", Screens.texts(row));
	}

	@Test
	public void theFeedShowsTheNewest30ItemsOfAllThreeFeedsWithTheirFlags() throws Exception
	{
		serveFeeds();

		TiTableView table = Screens.table(screens.tab("Feed"));

		// 36 items are served but only the newest 30 (items 36 down to 7) are shown.
		assertEquals(30, table.rows().size());
		// Item 36 comes from the notavailable feed, whose flag is red.
		assertEquals("../images/red.png Thu, 01 Dec 2011 10:36:00 GMT | Drug 36", row(table, 0));
		// Row 12 is item 36 - 12 = 24, the newest resolved item, with the green flag.
		assertEquals("../images/green.png Thu, 01 Dec 2011 10:24:00 GMT | Drug 24", row(table, 12));
		// Row 29 is item 7, a Current item, with the yellow flag.
		assertEquals("../images/yellow.png Thu, 01 Dec 2011 10:07:00 GMT | Drug 7", row(table, 29));
	}

	@Test
	public void choosingARowOpensTheArticleInTheFeedTab() throws Exception
	{
		serveFeeds();
		TiProxy feed = screens.tab("Feed");

		Screens.table(feed).click(0);

		TiProxy article = screens.activity.getTiContext().topWindow();
		// The second tab's window stack holds the feed window and then the article.
		assertEquals(Arrays.asList(feed, article), ((TiProxy) screens.activity.getTiContext().tabGroup.children.get(1)).children);
		assertEquals("http://rxshortages.example/pharmacy/parse/parse.php?Link=http%3A%2F%2Fwww.ashp.org%2FDrugShortages%2FNotAvailable%2FBulletin.aspx%3Fid%3D36"
			+ "&pubDate=Thu%2C%2001%20Dec%202011%2010%3A36%3A00%20GMT", Screens.find(article, "WebView").get(0).string("url"));
	}

	@Test
	public void refreshEmptiesTheTableShowsTheIndicatorAndLoadsAgain() throws Exception
	{
		serveFeeds();
		TiTableView table = Screens.table(screens.tab("Feed"));
		int shown = ShadowDialog.getShownDialogs().size();
		// After refresh the shortages feed has this single item and the other feeds keep 12 each,
		// so 1 + 12 + 12 = 25 rows, fewer than 30.
		screens.feed("www.ashp.org/rss/shortages/", item("title", "New", "link", "Current", "pubDate", "Thu, 01 Dec 2011 11:00:00 GMT"));

		screens.choose("Refresh");

		assertEquals("../images/yellow.png Thu, 01 Dec 2011 11:00:00 GMT | New", row(table, 0));
		assertEquals(25, table.rows().size());
		Screens.assertIndicatorShownAndHidden(shown);
	}

	@Test
	public void offlineTheFeedWarnsAndQueriesNothing() throws Exception
	{
		serveFeeds();
		screens.goOffline();

		Screens.assertOffline(Screens.table(screens.tab("Feed")));
	}

	@Test
	public void nothingComingBackShowsTheQueryError()
	{
		// No feed is served here, so the query returns nothing.
		screens.tab("Feed");

		Screens.assertAlert("Error querying YQL", "No data could be retrieved using YQL");
		// No dialog existed before the tab opened, so the count starts at 0.
		Screens.assertIndicatorShownAndHidden(0);
	}
}
