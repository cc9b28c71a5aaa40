/*
 * Stand-in (stubs/): the app framework's Ti.Network module: online is Android's connectivity state.
 */
package ti.modules.titanium.network;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.mozilla.javascript.Scriptable;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkModule extends TiModule
{
	public NetworkModule(TiContext context)
	{
		super(context);
	}

	@Override
	public Object get(String name, Scriptable start)
	{
		// Only online is answered here; Titanium's Ti.Network also has createHTTPClient.
		if (name.equals("online")) {
			ConnectivityManager manager = context.activity.getSystemService(ConnectivityManager.class);
			NetworkInfo network = manager.getActiveNetworkInfo();
			return network != null && network.isConnected();
		}
		return super.get(name, start);
	}
}
