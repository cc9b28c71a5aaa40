/*
 * Stand-in (stubs/): the app framework's app-info interface, with the getters the app's
 * RxshortagesAppInfo implements.
 */
package org.appcelerator.titanium;

public interface ITiAppInfo
{
	String getId();

	String getName();

	String getVersion();

	String getPublisher();

	String getUrl();

	String getCopyright();

	String getDescription();

	String getIcon();

	boolean isAnalyticsEnabled();

	String getGUID();

	boolean isFullscreen();

	boolean isNavBarHidden();
}
