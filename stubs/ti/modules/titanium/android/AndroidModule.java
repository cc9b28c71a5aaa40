/*
 * Stand-in (stubs/): the app framework's Ti.Android module. Its one member the scripts read,
 * currentActivity, is set for each window's script (see TiContext.runScript).
 */
package ti.modules.titanium.android;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Empty here, unlike Titanium's Ti.Android, which also offers createIntent.
 */
public class AndroidModule extends TiModule
{
	public AndroidModule(TiContext context)
	{
		super(context);
	}
}
