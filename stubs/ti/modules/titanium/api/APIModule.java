/*
 * Stand-in (stubs/): the app framework's Ti.API module: info(text) writes to Android's log.
 */
package ti.modules.titanium.api;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Undefined;

import android.util.Log;

public class APIModule extends TiModule
{
	private static final String TAG = "TiAPI";

	public APIModule(TiContext context)
	{
		super(context);
		// Only info exists here; Titanium's Ti.API also has debug, warn and error.
		method("info", (cx, self, args) -> {
			Log.i(TAG, Context.toString(args[0]));
			return Undefined.instance;
		});
	}
}
