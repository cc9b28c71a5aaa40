/*
 * Writes the three feeds the Trends tab reads and checks its counts per month, then checks the
 * alert shown when no feed can be fetched.
 */
package com.nortatro.rxshortages;

import static com.nortatro.rxshortages.Screens.item;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Trends tab (js/trends.js). */
@RunWith(RobolectricTestRunner.class)
public class TrendsTest
{
	@Rule
	public final Screens screens = new Screens();

	@Test
	public void trendsCountTheItemsOfEachMonthByTheirLinkNewestMonthFirst() throws Exception
	{
		String bulletin = "http://www.ashp.org/DrugShortages/";
		// Worked counts for the expected table: December has Current B and C (2) and Unavailable E
		// and F (2). November has Current A (1), dated 23:00 GMT on the 30th, and Resolved D (1).
		screens.feed("www.ashp.org/rss/shortages/",
			item("title", "A", "link", bulletin + "Current/a", "pubDate", "Wed, 30 Nov 2011 23:00:00 GMT"),
			item("title", "B", "link", bulletin + "Current/b", "pubDate", "Thu, 01 Dec 2011 09:00:00 GMT"),
			item("title", "C", "link", bulletin + "Current/c", "pubDate", "Mon, 12 Dec 2011 09:00:00 GMT"));
		screens.feed("www.ashp.org/rss/resolved/",
			item("title", "D", "link", bulletin + "ResolvedShortages/d", "pubDate", "Tue, 15 Nov 2011 09:00:00 GMT"));
		screens.feed("www.ashp.org/rss/notavailable/",
			item("title", "E", "link", bulletin + "NotAvailable/e", "pubDate", "Fri, 09 Dec 2011 09:00:00 GMT"),
			item("title", "F", "link", bulletin + "NotAvailable/f", "pubDate", "Fri, 02 Dec 2011 09:00:00 GMT"));

		// Each row is a month label, then its counts, joined by |, newest month first. A kind with
		// no item in that month shows 0.
		assertEquals(Arrays.asList("Dec 2011|Current: 2, Resolved: 0, Unavailable: 2", "Nov 2011|Current: 1, Resolved: 1, Unavailable: 0"),
			Screens.rows(Screens.table(screens.tab("Trends"))));
	}

	@Test
	public void nothingComingBackShowsTheQueryError()
	{
		screens.tab("Trends");

		// No feed is written here, so every request gets a 404 from the feed server and the tab
		// must show this alert.
		Screens.assertAlert("Error querying YQL", "No data could be retrieved using YQL");
	}
}
