/*
 * Reports fixed app metadata to the Titanium runtime, with each getter returning a constant and
 * the constructor setting the deploy type.
 */
package com.nortatro.rxshortages;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class RxshortagesAppInfo implements ITiAppInfo
{
	private static final String LCAT = "AppInfo";

	public RxshortagesAppInfo(TiApplication app)
	{
		// Building this object has a side effect: it writes the production deploy type into the
		// application's system properties.
		app.getSystemProperties().setString("ti.deploytype", "production");
	}

	public String getId()
	{
		return "com.example.rxshortages";
	}

	public String getName()
	{
		return "RxShortages";
	}

	public String getVersion()
	{
		return "3";
	}

	public String getPublisher()
	{
		return "Jane Doe";
	}

	public String getUrl()
	{
		return "http://rxapp.example/rxshortages";
	}

	public String getCopyright()
	{
		return "2011 Jane Doe, Pharm.D.";
	}

	public String getDescription()
	{
		return "Rx Shortages is designed to help health care providers access information about drug shortages quickly and easily.";
	}

	public String getIcon()
	{
		return "appicon.png";
	}

	/**
	 * Analytics are reported as disabled, and both window flags below are off.
	 */
	public boolean isAnalyticsEnabled()
	{
		return false;
	}

	public String getGUID()
	{
		return "YOUR_APP_GUID";
	}

	public boolean isFullscreen()
	{
		return false;
	}

	public boolean isNavBarHidden()
	{
		return false;
	}
}
