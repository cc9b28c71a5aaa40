/*
 * Stand-in (stubs/): the app framework's Ti.App module: events shared by all windows
 * (addEventListener, fireEvent) and Properties kept in Android shared preferences.
 */
package ti.modules.titanium.app;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.appcelerator.titanium.TiProperties;
import org.appcelerator.titanium.TiProxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Undefined;

public class AppModule extends TiModule
{
	public AppModule(TiContext context)
	{
		super(context);
		TiProperties store = new TiProperties(context.activity, "app");
		// Properties has only getString and setString here; Titanium's also has getBool, getInt
		// and their setters.
		TiProxy properties = new TiProxy(context, "Properties", null);
		properties.method("getString", (cx, self, args) ->
			store.getString(Context.toString(args[0]), args.length > 1 ? Context.toString(args[1]) : null));
		properties.method("setString", (cx, self, args) -> {
			store.setString(Context.toString(args[0]), Context.toString(args[1]));
			return Undefined.instance;
		});
		put("Properties", this, properties);
	}
}
