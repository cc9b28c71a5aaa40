/*
 * Serves as the app's root activity and inherits all behaviour from TiRootActivity.
 */
package com.nortatro.rxshortages;

import org.appcelerator.titanium.TiRootActivity;

public final class RxshortagesActivity extends TiRootActivity
{
}
