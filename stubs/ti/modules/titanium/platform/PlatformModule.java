/*
 * Stand-in (stubs/): the app framework's Ti.Platform module on Android: osname and name, and
 * openURL as an Android view intent.
 */
package ti.modules.titanium.platform;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Undefined;

import android.content.Intent;
import android.net.Uri;

public class PlatformModule extends TiModule
{
	public PlatformModule(TiContext context)
	{
		super(context);
		// Only osname, name and openURL exist here, unlike Titanium's Ti.Platform, which also has
		// version and model.
		put("osname", this, "android");
		put("name", this, "android");
		method("openURL", (cx, self, args) -> {
			context.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Context.toString(args[0]))));
			return Undefined.instance;
		});
	}
}
