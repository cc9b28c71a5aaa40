/*
 * Stand-in (stubs/): the app framework's Ti.Locale module. No script reads a member of it, so it
 * holds nothing.
 */
package ti.modules.titanium.locale;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Empty here, unlike Titanium's Ti.Locale, which has getString.
 */
public class LocaleModule extends TiModule
{
	public LocaleModule(TiContext context)
	{
		super(context);
	}
}
