/*
 * Stand-in (stubs/): the app framework's properties store (system properties and
 * Ti.App.Properties), kept in Android shared preferences.
 */
package org.appcelerator.titanium;

import android.content.SharedPreferences;

public class TiProperties
{
	private final SharedPreferences preferences;

	public TiProperties(android.content.Context context, String name)
	{
		preferences = context.getSharedPreferences(name, android.content.Context.MODE_PRIVATE);
	}

	public String getString(String key, String defaultValue)
	{
		return preferences.getString(key, defaultValue);
	}

	public void setString(String key, String value)
	{
		preferences.edit().putString(key, value).apply();
	}
}
