/*
 * Stand-in (stubs/): a plain replacement for the app framework's script objects, written from what
 * the app's scripts call. Not the framework's own code.
 */
package org.appcelerator.titanium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * An object the scripts create or reach (a window, a label, a module, ...). It keeps the properties
 * it was created with and those set later, its children, and its event listeners.
 */
public class TiProxy extends NativeObject
{
	/** The body of a method that scripts call on a proxy. */
	public interface Method
	{
		Object call(Context cx, Scriptable thisObj, Object[] args);
	}

	public final TiContext context;
	/** What was created: "Window", "TableView", ... (the name after Ti.UI.create). */
	public final String type;
	/** Views added to a view, tabs of a tab group, the window stack of a tab. */
	public final List<Scriptable> children = new ArrayList<>();
	/** A window's script path, resolved against the script that created the window. */
	String path;
	/** A window's Ti.Android.currentActivity, set when its script runs. */
	Scriptable activity;
	private final Map<String, List<Callable>> listeners = new HashMap<>();

	public TiProxy(TiContext context, String type, Object properties)
	{
		this.context = context;
		this.type = type;
		setParentScope(context.global);
		setPrototype(ScriptableObject.getObjectPrototype(context.global));
		if (properties instanceof Scriptable) {
			Scriptable source = (Scriptable) properties;
			for (Object id : source.getIds()) {
				put(id.toString(), this, source.get(id.toString(), source));
			}
		}
		method("add", (cx, self, args) -> {
			children.add((Scriptable) args[0]);
			return Undefined.instance;
		});
		method("addEventListener", (cx, self, args) -> {
			listeners.computeIfAbsent(Context.toString(args[0]), k -> new ArrayList<>()).add((Callable) args[1]);
			return Undefined.instance;
		});
		method("fireEvent", (cx, self, args) -> fire(cx, Context.toString(args[0]), args.length > 1 ? args[1] : null));
	}

	/** Defines a function property that scripts call as proxy.name(...). */
	public void method(String name, Method body)
	{
		defineProperty(name, new BaseFunction(context.global, ScriptableObject.getFunctionPrototype(context.global)) {
			@Override
			public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
			{
				return body.call(cx, thisObj, args);
			}
		}, DONTENUM);
	}

	/** Calls the listeners of type with the event (a dictionary, or null for an empty one). */
	public Object fire(Context cx, String type, Object event)
	{
		Scriptable e = event instanceof Scriptable ? (Scriptable) event : context.object();
		for (Callable listener : new ArrayList<>(listeners.getOrDefault(type, new ArrayList<>()))) {
			listener.call(cx, context.global, this, new Object[] { e });
		}
		return Undefined.instance;
	}

	/** fire, from Java code outside any script. */
	public void fire(String type, Object event)
	{
		Context cx = Context.enter();
		try {
			fire(cx, type, event);
		} finally {
			Context.exit();
		}
	}

	/** A property as text, or null when it is not set. */
	public String string(String name)
	{
		Object value = ScriptableObject.getProperty(this, name);
		return value == NOT_FOUND || value == null || value instanceof Undefined ? null : Context.toString(value);
	}
}
