package com.nortatro.rxshortages;

import static com.nortatro.rxshortages.Screens.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.appcelerator.titanium.TiProxy;
import org.appcelerator.titanium.TiRootActivity;
import org.appcelerator.titanium.TiTableView;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;

/** The Feed tab (js/feed.js). */
@RunWith(RobolectricTestRunner.class)
public class FeedTest
{
	private static final String[] FEEDS = { "shortages", "resolved", "notavailable" };
	private static final String[] KINDS = { "Current", "ResolvedShortages", "NotAvailable" };

	@Rule
	public final Screens screens = new Screens();
	private TiRootActivity activity;

	@Before
	public void setUp() throws Exception
	{
		activity = screens.launch();
	}

	/** Twelve items in each feed; item n (1 to 36) of kind n / 12 was published at 10:n. */
	private void serveFeeds() throws Exception
	{
		for (int feed = 0; feed < 3; feed++) {
			String[] items = new String[12];
			for (int i = 0; i < 12; i++) {
				int n = feed * 12 + i + 1;
				items[i] = item("title", "Drug " + n, "link", "http://www.ashp.org/DrugShortages/" + KINDS[feed] + "/Bulletin.aspx?id=" + n,
					"pubDate", String.format("Thu, 01 Dec 2011 10:%02d:00 GMT", n));
			}
			screens.feed("www.ashp.org/rss/" + FEEDS[feed] + "/", items);
		}
	}

	private static String row(TiTableView table, int index)
	{
		TiProxy row = (TiProxy) table.rows().get(index);
		return Screens.find(row, "ImageView").get(0).string("image") + " " + String.join(" | ", Screens.texts(row));
	}

	@Test
	public void theFeedShowsTheNewest30ItemsOfAllThreeFeedsWithTheirFlags() throws Exception
	{
		serveFeeds();

		TiTableView table = Screens.table(Screens.tab(activity, "Feed"));

		assertEquals(30, table.rows().size());
		assertEquals("../images/red.png Thu, 01 Dec 2011 10:36:00 GMT | Drug 36", row(table, 0));
		assertEquals("../images/green.png Thu, 01 Dec 2011 10:24:00 GMT | Drug 24", row(table, 12));
		assertEquals("../images/yellow.png Thu, 01 Dec 2011 10:07:00 GMT | Drug 7", row(table, 29));
	}

	@Test
	public void choosingARowOpensTheArticleInTheFeedTab() throws Exception
	{
		serveFeeds();
		TiProxy feed = Screens.tab(activity, "Feed");

		Screens.table(feed).click(0);

		TiProxy article = activity.getTiContext().topWindow();
		assertEquals(Arrays.asList(feed, article), ((TiProxy) activity.getTiContext().tabGroup.children.get(1)).children);
		assertEquals("http://rxshortages.example/pharmacy/parse/parse.php?Link=http://www.ashp.org/DrugShortages/NotAvailable/Bulletin.aspx?id=36"
			+ "&pubDate=Thu%2C%2001%20Dec%202011%2010%3A36%3A00%20GMT", Screens.find(article, "WebView").get(0).string("url"));
	}

	@Test
	public void refreshEmptiesTheTableShowsTheIndicatorAndLoadsAgain() throws Exception
	{
		serveFeeds();
		TiTableView table = Screens.table(Screens.tab(activity, "Feed"));
		int shown = ShadowDialog.getShownDialogs().size();
		screens.feed("www.ashp.org/rss/shortages/", item("title", "New", "link", "Current", "pubDate", "Thu, 01 Dec 2011 11:00:00 GMT"));

		Screens.choose(activity, "Refresh");

		assertEquals("../images/yellow.png Thu, 01 Dec 2011 11:00:00 GMT | New", row(table, 0));
		assertEquals(25, table.rows().size());
		ProgressDialog indicator = (ProgressDialog) ShadowDialog.getShownDialogs().get(shown);
		assertEquals("Loading", shadowOf(indicator).getMessage());
		assertFalse(indicator.isShowing());
	}

	@Test
	public void offlineTheFeedWarnsAndQueriesNothing() throws Exception
	{
		serveFeeds();
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

		TiTableView table = Screens.table(Screens.tab(activity, "Feed"));

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Connection Required", shadowOf(alert).getTitle());
		assertEquals("Your device is not online", shadowOf(alert).getMessage());
		assertTrue(table.rows().isEmpty());
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog));
	}

	@Test
	public void nothingComingBackShowsTheQueryError() throws Exception
	{
		Screens.tab(activity, "Feed");

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error querying YQL", shadowOf(alert).getTitle());
		assertEquals("No data could be retrieved using YQL", shadowOf(alert).getMessage());
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
	}
}
