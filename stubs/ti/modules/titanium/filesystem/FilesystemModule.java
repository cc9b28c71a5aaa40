/*
 * Stand-in (stubs/): the app framework's Ti.Filesystem module. No script reads a member of it, so it
 * holds nothing.
 */
package ti.modules.titanium.filesystem;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Empty here, unlike Titanium's Ti.Filesystem, which offers getFile.
 */
public class FilesystemModule extends TiModule
{
	public FilesystemModule(TiContext context)
	{
		super(context);
	}
}
