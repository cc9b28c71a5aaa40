/*
 * Stand-in (stubs/): the app framework's Ti.JSON module. No script reads a member of it, so it
 * holds nothing.
 */
package ti.modules.titanium.json;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Empty here, unlike Titanium's Ti.JSON, which has parse and stringify.
 */
public class JSONModule extends TiModule
{
	public JSONModule(TiContext context)
	{
		super(context);
	}
}
