/*
 * Starts the Titanium application for this app. onCreate installs the app info and stylesheet
 * between the base class's lifecycle steps, and bootModules registers the runtime modules the
 * scripts can reach.
 */
package com.nortatro.rxshortages;

import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;

public final class RxshortagesApplication extends TiApplication
{
	private static final String TAG = "RxshortagesApplication";

	public void onCreate()
	{
		super.onCreate();
		// appInfo is assigned before postAppInfo() so that step sees this app's metadata, and this
		// constructor is also what sets the production deploy type.
		appInfo = new RxshortagesAppInfo(this);
		postAppInfo();
		// The stylesheet is set before postOnCreate(), which finishes startup.
		stylesheet = new ApplicationStylesheet();
		postOnCreate();
	}

	/**
	 * Registers thirteen modules in list order, each built with the same context.
	 */
	@Override
	protected void bootModules(TiContext context)
	{
		modules.add(new ti.modules.titanium.xml.XMLModule(context));
		modules.add(new ti.modules.titanium.network.NetworkModule(context));
		modules.add(new ti.modules.titanium.platform.PlatformModule(context));
		modules.add(new ti.modules.titanium.locale.LocaleModule(context));
		modules.add(new ti.modules.titanium.media.MediaModule(context));
		modules.add(new ti.modules.titanium.app.AppModule(context));
		modules.add(new ti.modules.titanium.yahoo.YahooModule(context));
		modules.add(new ti.modules.titanium.analytics.AnalyticsModule(context));
		modules.add(new ti.modules.titanium.json.JSONModule(context));
		modules.add(new ti.modules.titanium.api.APIModule(context));
		modules.add(new ti.modules.titanium.ui.UIModule(context));
		modules.add(new ti.modules.titanium.filesystem.FilesystemModule(context));
		modules.add(new ti.modules.titanium.android.AndroidModule(context));
	}
}
