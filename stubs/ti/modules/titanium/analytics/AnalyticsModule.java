/*
 * Stand-in (stubs/): the app framework's Ti.Analytics module. No script reads a member of it, so it
 * holds nothing.
 */
package ti.modules.titanium.analytics;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Empty here, unlike Titanium's Ti.Analytics, which offers featureEvent and navEvent.
 */
public class AnalyticsModule extends TiModule
{
	public AnalyticsModule(TiContext context)
	{
		super(context);
	}
}
