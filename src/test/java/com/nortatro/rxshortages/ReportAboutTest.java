/*
 * Checks the Report and About tabs through the Screens rule. Each test chooses a tab, reads its
 * labels, clicks its buttons by title and inspects the Intent each click started, as Robolectric
 * records it on the activity. Mail buttons must start a send intent with one recipient and a
 * subject. The other buttons are checked by their data URI and, for links, by a view action.
 */
package com.nortatro.rxshortages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.appcelerator.titanium.TiProxy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.net.Uri;

/** The Report and About tabs (main_windows/report.js, main_windows/about.js). */
@RunWith(RobolectricTestRunner.class)
public class ReportAboutTest
{
	@Rule
	public final Screens screens = new Screens();

	/** Clicks the button titled title in window and returns the activity it starts. */
	private Intent click(TiProxy window, String title)
	{
		// Every button whose title matches is clicked, not only the first. If none matches,
		// nothing fires.
		for (TiProxy button : Screens.find(window, "Button")) {
			if (title.equals(button.string("title"))) {
				button.fire("click", null);
			}
		}
		// getNextStartedActivity takes the oldest intent not yet read off the queue. Each click
		// must therefore start exactly one activity for later clicks to get their own intent. With
		// no match, this gives an earlier unread intent, or null.
		return shadowOf(screens.activity).getNextStartedActivity();
	}

	private static void assertMail(Intent mail, String to, String subject)
	{
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The recipient extra is compared as a whole array, so it must hold exactly the one
		// address and nothing more.
		assertArrayEquals(new String[] { to }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void reportMailsCallsAndOpensTheForm()
	{
		TiProxy report = screens.tab("Report");

		List<String> labels = new ArrayList<>();
		for (TiProxy label : Screens.find(report, "Label")) {
			labels.add(label.string("text"));
		}
		// The order counts: find lists labels depth first, in the order they were added.
		assertEquals(Arrays.asList("Report to FDA:", "Report to ASHP:"), labels);
		assertMail(click(report, "Email: drugshortages@fda.hhs.gov"), "drugshortages@fda.hhs.gov", "Drug Shortage Report");
		assertEquals(Uri.parse("tel:8884636332"), click(report, "Call: (888) 463-6332").getData());
		Intent form = click(report, "Drug Shortage Report Form");
		assertEquals(Intent.ACTION_VIEW, form.getAction());
		assertEquals(Uri.parse("http://www.ashp.org/DrugShortages/Report/"), form.getData());
	}

	@Test
	public void aboutDescribesTheAppMailsTheAuthorAndOpensTheSite()
	{
		TiProxy about = screens.tab("About");

		// Only the start of the first label is compared, so the rest of the description can change
		// without failing the test.
		assertTrue(Screens.find(about, "Label").get(0).string("text").startsWith(
			"Rx Shortages is designed to help health care providers access information about drug shortages"));
		assertMail(click(about, "Email: alex.sample@mail.example"), "alex.sample@mail.example", "RxShortages Application");
		Intent site = click(about, "http://author.example/rxshortages");
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(Uri.parse("http://author.example/rxshortages"), site.getData());
	}
}
