/*
 * Supplies the application stylesheet and inherits every behaviour from TiStylesheet.
 */
package com.nortatro.rxshortages;

import org.appcelerator.titanium.TiStylesheet;

public final class ApplicationStylesheet extends TiStylesheet
{
}
