/*
 * Robolectric tests for the FDA lists and their article screen. One served FDA feed supplies every
 * list, and each list keeps only the items whose title starts with its category. The tests cover
 * title cleaning, removal of duplicate links, description decoding, sorting, search, refresh, the
 * empty and no-data cases, offline handling, and opening an item's article and full-article link.
 */
package com.nortatro.rxshortages;

import static com.nortatro.rxshortages.Screens.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiProxy;
import org.appcelerator.titanium.TiTableView;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.net.Uri;

/** The FDA lists (js/getFDA.js) and their article screen (js/articleFDA.js). */
@RunWith(RobolectricTestRunner.class)
public class FdaListTest
{
	private static final String FDA = "www.fda.gov/downloads/Drugs/DrugSafety/DrugShortages/UCM163172.xml";
	private static final String LINK = "http://www.fda.gov/Drugs/DrugSafety/DrugShortages/ucm";

	@Rule
	public final Screens screens = new Screens();

	@Before
	public void serveFeed() throws Exception
	{
		// Two Atropine items share LINK + 2, the Heparin title carries a suffix and an escaped
		// description, and the other two items belong to other categories.
		screens.feed(FDA,
			item("title", "Current Drug Shortages: Heparin Injection (updated)", "description", "&lt;p&gt;Limited&lt;/p&gt;", "link", LINK + 1),
			item("title", "Current Drug Shortages: Atropine", "description", "Back orders", "link", LINK + 2),
			item("title", "Current Drug Shortages: Atropine again", "description", "Same page", "link", LINK + 2),
			item("title", "Resolved Drug Shortages: Propofol", "description", "Resolved", "link", LINK + 3),
			item("title", "Drugs to be Discontinued: Dextran", "description", "Ending", "link", LINK + 4));
	}

	@Test
	public void theListShowsTheMatchingItemsOnceEachSortedAndCleaned()
	{
		TiTableView table = Screens.table(screens.shortage("Current Drug Shortages"));

		// Atropine appears once although two items share its link. Heparin loses its category
		// prefix and "(updated)" but keeps the trailing space.
		assertEquals(Arrays.asList("Atropine", "Heparin Injection "), Screens.rows(table));
		Scriptable heparin = table.rows().get(1);
		assertEquals("Heparin Injection ", ScriptableObject.getProperty(heparin, "theTitle"));
		// The escaped "&lt;p&gt;" in the description is decoded to real markup.
		assertEquals("<p>Limited</p>", ScriptableObject.getProperty(heparin, "desc"));
		assertEquals(LINK + 1, ScriptableObject.getProperty(heparin, "url"));
	}

	@Test
	public void oneMatchIsItsOnlyRowAndNoMatchHasNothingToReport() throws Exception
	{
		assertEquals(Arrays.asList("Dextran"), Screens.rows(Screens.table(screens.shortage("Drugs to be Discontinued"))));

		// Without any Resolved item in the feed, the list shows a single "Nothing to report" row.
		screens.feed(FDA, item("title", "Current Drug Shortages: Atropine", "link", LINK + 2));
		assertEquals(Arrays.asList("Nothing to report"), Screens.rows(Screens.table(screens.shortage("Resolved Drug Shortages"))));
	}

	@Test
	public void aResultWithoutDataHasNothingToReportAndHidesTheIndicator()
	{
		TiContext context = screens.activity.getTiContext();
		((TiProxy) context.ti.get("Yahoo", context.ti)).method("yql", (cx, self, args) ->
			((Callable) args[1]).call(cx, context.global, self, new Object[] { cx.newObject(context.global) }));
		int shown = ShadowDialog.getShownDialogs().size();

		assertEquals(Arrays.asList("Nothing to report"), Screens.rows(Screens.table(screens.shortage("Current Drug Shortages"))));
		Screens.assertIndicatorShownAndHidden(shown);
	}

	@Test
	public void searchKeepsTheRowsWhoseTitleHoldsTheTextInAnyCase()
	{
		TiTableView table = Screens.table(screens.shortage("Current Drug Shortages"));
		TiProxy search = (TiProxy) table.get("search", table);

		search.put("value", search, "hePARin");
		assertEquals(Arrays.asList("Heparin Injection "), Screens.rows(table));
		search.put("value", search, "");
		// Two rows come back, not three, because the duplicate Atropine link stays removed after
		// the search is cleared.
		assertEquals(2, table.rows().size());
	}

	@Test
	public void refreshEmptiesTheTableShowsTheIndicatorAndLoadsAgain() throws Exception
	{
		TiTableView table = Screens.table(screens.shortage("Resolved Drug Shortages"));
		int shown = ShadowDialog.getShownDialogs().size();
		screens.feed(FDA, item("title", "Resolved Drug Shortages: Bumetanide", "link", LINK + 5),
			item("title", "Resolved Drug Shortages: Cefazolin", "link", LINK + 6));

		screens.choose("Refresh");

		assertEquals(Arrays.asList("Bumetanide", "Cefazolin"), Screens.rows(table));
		Screens.assertIndicatorShownAndHidden(shown);
	}

	@Test
	public void offlineTheWindowWarnsAndQueriesNothing()
	{
		screens.goOffline();

		Screens.assertOffline(Screens.table(screens.shortage("Current Drug Shortages")));
	}

	@Test
	public void choosingARowOpensTheArticleAndItsFullArticleLink()
	{
		// Row 1 in the sorted list is Heparin, whose cleaned title and decoded description the
		// article html must contain.
		Screens.table(screens.shortage("Current Drug Shortages")).click(1);

		TiProxy article = screens.activity.getTiContext().topWindow();
		assertEquals("articleFDA.js", article.string("url"));
		String html = Screens.find(article, "WebView").get(0).string("html");
		assertTrue(html, html.contains("<h3>Heparin Injection </h3><p>Limited</p>"));
		screens.choose("View Full Article");
		Intent view = shadowOf(screens.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(LINK + 1), view.getData());
	}
}
