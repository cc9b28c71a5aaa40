/*
 * Stand-in (stubs/): a plain replacement for the app framework's script context, written from what
 * the app's code calls. Not the framework's own code.
 */
package org.appcelerator.titanium;

import java.net.URI;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import android.util.Log;

/**
 * The root context of one activity: the scripts' shared global scope, the Ti object that the
 * modules hang on, and the windows the scripts open.
 */
public class TiContext
{
	private static final String TAG = "TiContext";

	public final TiRootActivity activity;
	public final ScriptableObject global;
	/** Ti and Titanium; each script sees it through an object of its own (see runScript). */
	public final Scriptable ti;
	/** The tab group that app.js opened. */
	public TiProxy tabGroup;

	public TiContext(TiRootActivity activity)
	{
		this.activity = activity;
		Context cx = Context.enter();
		try {
			global = cx.initStandardObjects();
			ti = cx.newObject(global);
		} finally {
			Context.exit();
		}
	}

	/** Hangs each booted module on Ti, then runs app.js. */
	void start(List<TiModule> modules)
	{
		for (TiModule module : modules) {
			ti.put(module.getClass().getSimpleName().replaceFirst("Module$", ""), ti, module);
		}
		runScript("app.js", null, null);
	}

	/**
	 * Runs a script in a scope of its own, where Ti.UI.currentWindow is window, Ti.UI.currentTab is
	 * tab and Ti.Android.currentActivity is an object of that window's own.
	 */
	void runScript(String path, TiProxy window, TiProxy tab)
	{
		Context cx = Context.enter();
		try {
			Scriptable scope = inherit(global);
			Scriptable scopeTi = inherit(ti);
			Scriptable ui = inherit((Scriptable) ti.get("UI", ti));
			ui.put("currentWindow", ui, window);
			ui.put("currentTab", ui, tab);
			Scriptable android = inherit((Scriptable) ti.get("Android", ti));
			android.put("currentActivity", android, object());
			if (window != null) {
				window.activity = (Scriptable) android.get("currentActivity", android);
			}
			scopeTi.put("UI", scopeTi, ui);
			scopeTi.put("Android", scopeTi, android);
			scope.put("Ti", scope, scopeTi);
			scope.put("Titanium", scope, scopeTi);
			String name = activity.getPackageName() + ".js." + path.replaceFirst("\\.js$", "").replace('/', '_');
			TiScriptRunner.run(name, scope);
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "No script for " + path);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(path + ": " + e.getCause(), e.getCause());
		} finally {
			Context.exit();
		}
	}

	private static Scriptable inherit(Scriptable prototype)
	{
		NativeObject child = new NativeObject();
		child.setPrototype(prototype);
		child.setParentScope(prototype.getParentScope());
		return child;
	}

	/**
	 * A window created by the script whose Ti.UI is ui; its url is relative to that script's
	 * folder.
	 */
	public TiProxy createWindow(Scriptable ui, Object properties)
	{
		TiProxy window = new TiProxy(this, "Window", properties);
		Object opener = ScriptableObject.getProperty(ui, "currentWindow");
		String base = opener instanceof TiProxy ? ((TiProxy) opener).path : "app.js";
		window.path = URI.create("/" + base).resolve(window.string("url")).getPath().substring(1);
		return window;
	}

	/** Puts window on top of tab and runs its script the first time it opens. */
	public void open(TiProxy window, TiProxy tab)
	{
		tab.children.add(window);
		if (window.activity == null) {
			runScript(window.path, window, tab);
		}
		activity.invalidateOptionsMenu();
	}

	/** Chooses tab in the tab group; its window opens the first time. */
	public void setActiveTab(TiProxy tab)
	{
		tabGroup.put("activeTab", tabGroup, tab);
		if (tab.children.isEmpty()) {
			open((TiProxy) tab.get("window", tab), tab);
		} else {
			activity.invalidateOptionsMenu();
		}
	}

	/** The window on top of the active tab, or null before the tab group opens. */
	public TiProxy topWindow()
	{
		if (tabGroup == null) {
			return null;
		}
		TiProxy tab = (TiProxy) tabGroup.get("activeTab", tabGroup);
		return (TiProxy) tab.children.get(tab.children.size() - 1);
	}

	/** An empty script object. */
	public Scriptable object()
	{
		Context cx = Context.enter();
		try {
			return cx.newObject(global);
		} finally {
			Context.exit();
		}
	}

	/** What the screen shows: the tabs, then the open window's views with their texts and rows. */
	public String describe()
	{
		StringBuilder out = new StringBuilder();
		if (tabGroup != null) {
			Object active = tabGroup.get("activeTab", tabGroup);
			out.append("Tabs:");
			for (Scriptable tab : tabGroup.children) {
				String title = ((TiProxy) tab).string("title");
				out.append(' ').append(tab == active ? "[" + title + "]" : title);
			}
			out.append('\n');
			describe(topWindow(), "", out);
		}
		return out.toString();
	}

	private void describe(Scriptable view, String indent, StringBuilder out)
	{
		String type = view instanceof TiProxy ? ((TiProxy) view).type : "TableViewRow";
		out.append(indent).append(type);
		for (String name : new String[] { "title", "text", "image", "url", "html", "message" }) {
			Object value = ScriptableObject.getProperty(view, name);
			if (value instanceof CharSequence) {
				out.append(' ').append(name).append("=\"").append(value).append('"');
			}
		}
		out.append('\n');
		if (view instanceof TiProxy) {
			for (Scriptable child : ((TiProxy) view).children) {
				describe(child, indent + "  ", out);
			}
		}
		if (view instanceof TiTableView) {
			for (Scriptable row : ((TiTableView) view).rows()) {
				Object header = ScriptableObject.getProperty(row, "header");
				if (header instanceof CharSequence) {
					out.append(indent).append("  -- ").append(header).append(" --\n");
				}
				describe(row, indent + "  ", out);
			}
		}
	}
}
