/*
 * Stand-in (stubs/): a plain replacement for the app framework's launch activity, written from what
 * the app's RxshortagesActivity needs. Not the framework's own code.
 */
package org.appcelerator.titanium;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

/**
 * Creates the root TiContext, has the application boot its modules into it and runs app.js. The
 * options menu is the one the window on top builds in Ti.Android.currentActivity.onCreateOptionsMenu.
 */
public class TiRootActivity extends Activity
{
	private TiContext tiContext;
	private final List<TiProxy> menuItems = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		TiApplication app = (TiApplication) getApplication();
		tiContext = new TiContext(this);
		app.modules.clear();
		app.bootModules(tiContext);
		tiContext.start(app.modules);
	}

	public TiContext getTiContext()
	{
		return tiContext;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menuItems.clear();
		TiProxy window = tiContext.topWindow();
		Object build = window == null ? null : window.activity.get("onCreateOptionsMenu", window.activity);
		if (!(build instanceof Function)) {
			return false;
		}
		TiProxy menuProxy = new TiProxy(tiContext, "Menu", null);
		menuProxy.method("add", (cx, self, args) -> {
			TiProxy item = new TiProxy(tiContext, "MenuItem", args[0]);
			menu.add(Menu.NONE, menuItems.size(), Menu.NONE, item.string("title"));
			menuItems.add(item);
			return item;
		});
		Scriptable event = tiContext.object();
		event.put("menu", event, menuProxy);
		Context cx = Context.enter();
		try {
			((Function) build).call(cx, tiContext.global, window.activity, new Object[] { event });
		} finally {
			Context.exit();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		menuItems.get(item.getItemId()).fire("click", null);
		return true;
	}
}
