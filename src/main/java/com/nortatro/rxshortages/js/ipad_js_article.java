/*
 * Runs one Rhino script and its three nested functions as a single NativeFunction class, with
 * functionId choosing which body call executes. The top-level body (id 0) takes
 * Ti.UI.currentWindow and fills it with a web view whose URL is built from the window's theUrl and
 * pubDate. It then adds a way to open theUrl directly: a right nav button on iPhone OS, or an
 * onCreateOptionsMenu handler on Android. That handler (id 2) adds a menu item whose click handler
 * (id 3) opens the URL, as does the button's handler (id 1). Nested instances keep the script in
 * outer and resolve names through their parent scope.
 */
package com.nortatro.rxshortages.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

public class ipad_js_article extends NativeFunction
	implements Script
{

	/**
	 * Builds the top-level script (id 0); its scope is bound later by initScript in runScript
	 * rather than here.
	 */
	public ipad_js_article()
	{
		functionId = 0;
	}

	/**
	 * Builds a nested handler bound to scopeChain, and callers set outer right after construction.
	 */
	public ipad_js_article(Scriptable scopeChain, Context cx, int i)
	{
		functionId = i;
		switch(functionId)
		{
		// Id 1, and any id not listed, goes through initOpenUrlFromButton. All three initializers
		// bind the function to scopeChain the same way.
		default:
			initOpenUrlFromButton(cx, scopeChain);
			break;

		case 2:
			initAddMenuItem(cx, scopeChain);
			break;

		case 3:
			initOpenUrlFromMenuItem(cx, scopeChain);
			break;
		}
	}

	/**
	 * Hands a fresh top-level instance and the command-line args to TiScriptRunner.
	 */
	public static void main(String args[])
	{
		TiScriptRunner.main(new ipad_js_article(), args);
	}

	private static Object runScript(ipad_js_article script, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
	{
		// Declares the script's variables in scope before the body runs, using the names from
		// getParamOrVarName.
		ScriptRuntime.initScript(script, thisObj, cx, scope, false);
		// result ends as the value of the last statement run: the addEventListener return on
		// iPhone OS, or the assigned handler on Android.
		Object result = Undefined.instance;
		// theUrl and pubDate are later read as properties of this window.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "currentWindow", cx, scope), cx, scope, "win");
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"), "backgroundColor", "#ffffff", cx);
		// Platform.name is compared with JavaScript == semantics. On Android, show_ads fires here
		// and fires again after the web view is added.
		if(ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "name", cx, scope), "android"))
		{
			// getPropFunctionAndThis stores the receiver that lastStoredScriptable returns as
			// this, so the two calls must stay adjacent.
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "fireEvent", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "show_ads", cx, scope);
		}
		// The URL is the parse address with Link=encodeURIComponent(theUrl)&pubDate=pubDate
		// appended, so an '&' inside theUrl stays part of Link. A missing pubDate yields
		// "&pubDate=undefined".
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "webview"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createWebView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
			"scalePageToFit", "bottom", "url"
		}, new Object[] {
			Boolean.TRUE, bottomOffset, ScriptRuntime.add(ScriptRuntime.add((Object)ScriptRuntime.add("http://rxapp.example/pharmacy/parse/parse.php?Link=", OptRuntime.callName(new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "win"), "theUrl", cx, scope)}, "encodeURIComponent", cx, scope)), "&pubDate="), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "win"), "pubDate", cx, scope), cx)
		}, new int[] {
			0, 0, 0
		}, cx, scope), cx, scope), cx, scope, "webview");
		result = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "webview"), cx, scope);
		if(ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "name", cx, scope), "android"))
		{
			result = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "fireEvent", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "show_ads", cx, scope);
		}
		// Only the exact name "iPhone OS" gets the nav button and only "android" gets the menu, so
		// any other name gets neither.
		if(ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "name", cx, scope), "iPhone OS"))
		{
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "button"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
				"title"
			}, new Object[] {
				"View Full Article"
			}, new int[] {
				0
			}, cx, scope), cx, scope), cx, scope, "button");
			ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"), "rightNavButton", ScriptRuntime.name(cx, scope, "button"), cx);
			Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "button"), "addEventListener", cx, scope);
			Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
			// The handler is scoped to the script scope, so it resolves win there when clicked.
			ipad_js_article clickHandler = new ipad_js_article(scope, cx, 1);
			clickHandler.outer = script;
			result = OptRuntime.call2(addEventListener, listenerThis, "click", clickHandler, cx, scope);
		}
		if(ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "name", cx, scope), "android"))
		{
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "activity"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Android", cx, scope), "currentActivity", cx, scope), cx, scope, "activity");
			Object activity = ScriptRuntime.name(cx, scope, "activity");
			ipad_js_article menuHandler = new ipad_js_article(scope, cx, 2);
			menuHandler.outer = script;
			// The value of this assignment, the handler itself, becomes the script's result.
			result = ScriptRuntime.setObjectProp(activity, "onCreateOptionsMenu", menuHandler, cx);
		}
		return result;
	}

	/**
	 * Looks up win in the parent scope at click time, so it opens the current win.theUrl as given,
	 * not the parse URL.
	 */
	private static Object openUrlFromButton(ipad_js_article function, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
	{
		Scriptable parentScope = function.getParentScope();
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Platform", cx, parentScope), "openURL", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "win"), "theUrl", cx, parentScope), cx, parentScope);
		return Undefined.instance;
	}

	private static Object addMenuItem(ipad_js_article function, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
	{
		// The activation holds the argument e at slot 0 and the locals menu and menuItem at slots
		// 1 and 2, matching getParamOrVarName for id 2.
		Scriptable activation = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, activation);
		try
		{
			ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "menu"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "e"), "menu", cx, activation), cx, activation, "menu");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "menuItem"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "menu"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
				"title"
			}, new Object[] {
				"View Full Article"
			}, new int[] {
				0
			}, cx, activation), cx, activation), cx, activation, "menuItem");
			Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "menuItem"), "addEventListener", cx, activation);
			Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
			// Scoping this handler to the activation lets its lookup of win fall through to the
			// script scope.
			ipad_js_article clickHandler = new ipad_js_article(activation, cx, 3);
			clickHandler.outer = function.outer;
			OptRuntime.call2(addEventListener, listenerThis, "click", clickHandler, cx, activation);
			return Undefined.instance;
		}
		finally
		{
			// Runs even if a call throws, keeping the context's activation stack balanced.
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	private static Object openUrlFromMenuItem(ipad_js_article function, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
	{
		Scriptable parentScope = function.getParentScope();
		// With no arguments, the array is padded to one undefined element, so indexing [0] cannot
		// fail.
		Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Platform", cx, parentScope), "openURL", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "win"), "theUrl", cx, parentScope), cx, parentScope);
		return Undefined.instance;
	}

	private final void initOpenUrlFromButton(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	private final void initAddMenuItem(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	private final void initOpenUrlFromMenuItem(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	/**
	 * Without an active top call, doTopCall sets one up and re-enters this method. The switch then
	 * runs the body for functionId, and ids 0 and unknown ones run the script.
	 */
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object args[])
	{
		if(!ScriptRuntime.hasTopCall(cx))
		{
			return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		}
		switch(functionId)
		{
		case 1:
			return openUrlFromButton(this, cx, scope, thisObj, args);

		case 2:
			return addMenuItem(this, cx, scope, thisObj, args);

		case 3:
			return openUrlFromMenuItem(this, cx, scope, thisObj, args);

		default:
			return runScript(this, cx, scope, thisObj, args);
		}
	}

	/**
	 * Runs the script with scope as this and no arguments; runScript does not read args.
	 */
	public final Object exec(Context cx, Scriptable scope)
	{
		return call(cx, scope, scope, null);
	}

	public String getFunctionName()
	{
		return "";
	}

	public int getLanguageVersion()
	{
		return 0;
	}

	/**
	 * Counts match getParamOrVarName: 4 for the script (win, webview, button, activity), 3 for id
	 * 2, 1 for id 3, and 0 for id 1.
	 */
	public int getParamAndVarCount()
	{
		switch(functionId)
		{
		default:
			return 4;

		case 1:
			return 0;

		case 3:
			return 1;

		case 2:
			return 3;
		}
	}

	/**
	 * Ids 2 and 3 take the single parameter e, while the script and id 1 take none.
	 */
	public int getParamCount()
	{
		switch(functionId)
		{
		default:
			return 0;

		case 3:
			return 1;

		case 2:
			return 1;
		}
	}

	public boolean getParamOrVarConst(int i)
	{
		return false;
	}

	/**
	 * Maps a slot index to its name: e is slot 0 for ids 2 and 3, and win is slot 0 for the
	 * script.
	 */
	public String getParamOrVarName(int i)
	{
		switch(functionId)
		{
		case 1:
			return null;

		case 2:
			switch(i)
			{
			case 1:
				return "menu";

			case 2:
				return "menuItem";

			default:
				return "e";
			}

		case 3:
			return "e";

		default:
			switch(i)
			{
			case 1:
				return "webview";

			case 2:
				return "button";

			case 3:
				return "activity";

			default:
				return "win";
			}
		}
	}

	/**
	 * Passed as the web view's bottom value, so 48 is shared by every instance.
	 */
	private static Integer bottomOffset = new Integer(48);
	/**
	 * Links a nested handler to the top-level script instance; the id 3 handler copies it from its
	 * id 2 creator, so both point to the same script.
	 */
	private ipad_js_article outer;
	private Object[] regExps;
	// 0 is the top-level script; 1 to 3 select the nested JavaScript functions
	private int functionId;

}
