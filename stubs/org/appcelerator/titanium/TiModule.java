/*
 * Stand-in (stubs/): the base of the app framework's modules. A module named XModule becomes Ti.X
 * for the scripts.
 */
package org.appcelerator.titanium;

public class TiModule extends TiProxy
{
	public TiModule(TiContext context)
	{
		super(context, null, null);
	}
}
