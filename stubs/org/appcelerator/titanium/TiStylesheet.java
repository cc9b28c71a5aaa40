/*
 * Stand-in (stubs/): the app framework's stylesheet base class, which the app's
 * ApplicationStylesheet extends. The app styles nothing through it, so it is empty.
 */
package org.appcelerator.titanium;

public class TiStylesheet
{
}
