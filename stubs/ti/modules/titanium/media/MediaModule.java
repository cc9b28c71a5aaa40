/*
 * Stand-in (stubs/): the app framework's Ti.Media module. No script reads a member of it, so it
 * holds nothing.
 */
package ti.modules.titanium.media;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Empty here, unlike Titanium's Ti.Media, which plays sound and opens the camera.
 */
public class MediaModule extends TiModule
{
	public MediaModule(TiContext context)
	{
		super(context);
	}
}
