/*
 * Stand-in (stubs/): the app framework's Ti.XML module. No script reads a member of it, so it
 * holds nothing.
 */
package ti.modules.titanium.xml;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Empty here, unlike Titanium's Ti.XML, which has parseString.
 */
public class XMLModule extends TiModule
{
	public XMLModule(TiContext context)
	{
		super(context);
	}
}
