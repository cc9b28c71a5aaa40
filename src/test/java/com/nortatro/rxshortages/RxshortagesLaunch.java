/*
 * Boots the app under Robolectric the way the launcher would and prints the resulting screen;
 * Screens reuses launch and chooseTab, so the tests start the app the same way.
 */
package com.nortatro.rxshortages;

import static org.robolectric.Shadows.shadowOf;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiProxy;
import org.appcelerator.titanium.TiRootActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Starts the app as Android does, from the manifest's launcher activity, and prints what the screen
 * shows. -Dtab=NAME chooses the tab shown. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class RxshortagesLaunch
{
	/** Launches the manifest's launcher activity and returns it once it is on screen. */
	static TiRootActivity launch() throws ClassNotFoundException
	{
		Context app = RuntimeEnvironment.getApplication();
		// The activity class comes from the manifest's launcher entry, not from a name written
		// here. If the manifest declares no launcher, this intent is null and the next line
		// throws.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<?> activity = Class.forName(intent.getComponent().getClassName());
		// setup() drives the activity through create, start, postCreate, resume and visible.
		// onCreate, which starts the scripts, has therefore run before the activity is returned.
		return (TiRootActivity) Robolectric.buildActivity(activity.asSubclass(TiRootActivity.class), intent).setup().get();
	}

	/** Chooses the tab titled title, as a user's tap on it does. */
	static void chooseTab(TiContext context, String title)
	{
		for (Scriptable tab : context.tabGroup.children) {
			// Every tab with a matching title is chosen. An unknown title changes nothing and
			// leaves the current tab active.
			if (title.equals(((TiProxy) tab).string("title"))) {
				context.setActiveTab((TiProxy) tab);
			}
		}
	}

	@Test
	public void start() throws ClassNotFoundException
	{
		TiRootActivity activity = launch();
		TiContext context = activity.getTiContext();
		// Without -Dtab on the JVM running this class, the screen is described on whatever tab the
		// app opened with.
		String name = System.getProperty("tab");
		if (name != null) {
			chooseTab(context, name);
		}
		System.out.print(context.describe());
		// Only the latest dialog is looked at, and only while it still shows, so an alert that was
		// already dismissed is not printed.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if (alert != null && alert.isShowing()) {
			System.out.println("Alert: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage());
		}
	}
}
