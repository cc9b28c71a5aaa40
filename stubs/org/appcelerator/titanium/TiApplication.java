/*
 * Stand-in (stubs/): a plain replacement for the app framework's Application base class, written
 * from what the app's RxshortagesApplication calls. Not the framework's own code.
 */
package org.appcelerator.titanium;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.util.Log;

public class TiApplication extends Application
{
	private static final String TAG = "TiApplication";

	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;
	/** The modules bootModules adds; each becomes Ti.<Name> for the scripts. */
	protected final List<TiModule> modules = new ArrayList<>();
	private TiProperties systemProperties;

	@Override
	public void onCreate()
	{
		super.onCreate();
		systemProperties = new TiProperties(this, "system");
	}

	public TiProperties getSystemProperties()
	{
		return systemProperties;
	}

	public void postAppInfo()
	{
		Log.i(TAG, appInfo.getName() + " " + appInfo.getVersion() + " (" + appInfo.getId() + ")");
	}

	public void postOnCreate()
	{
		// Nothing is left to set up after the app info and stylesheet in this stand-in.
	}

	/** Adds the modules the scripts reach through Ti to modules; the root activity calls it. */
	protected void bootModules(TiContext context)
	{
	}
}
