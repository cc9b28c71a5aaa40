/*
 * Builds an article screen for a Titanium app as a Rhino NativeFunction whose _id picks the body
 * that call runs: 0 runs the top-level script and 1 to 5 run nested event handlers. The top level
 * puts win.theTitle and win.desc into an HTML web view. On iPhone OS it also adds a nav button,
 * and on Android it sets onCreateOptionsMenu; then it adds the web view to the window. Menu
 * handlers (1, 4) add a "View Full Article" item whose click handler (2, 5) opens win.theUrl, as
 * the button's click handler (3) does. Each handler is a new instance built with the scope it
 * closes over, with _outer pointing back to the top-level script.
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

public class js_articleFDA extends NativeFunction implements Script {
	/**
	 * The top-level script instance; it is set on each handler right after construction, and a
	 * menu handler copies it to the click handler it creates.
	 */
	private js_articleFDA _outer;
	private Object[] _args;
	/**
	 * Selects the body: 0 (left by the no-arg constructor) is the top-level script and 1 to 5 are
	 * handlers; call and the metadata methods below switch on it.
	 */
	private int _id;
	/**
	 * Runs the top-level body; initScript declares the script's variables in scope, and the value
	 * of the final win.add call becomes the result.
	 */
	private static Object runScript(js_articleFDA script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		ScriptRuntime.initScript(script, thisObj, cx, scope, false);
		Object result = Undefined.instance;
		// bind finds the scope object that already holds win (or the top scope if none), and
		// setName assigns Ti.UI.currentWindow there.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "currentWindow", cx, scope), cx, scope, "win");
		// The page is built by concatenation: a style header, an h3 holding win.theTitle, then
		// win.desc and the closing tags. lastStoredScriptable is read straight after
		// getPropFunctionAndThis because it returns the this-object (Ti.UI) that lookup stored.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "webview"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createWebView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"scalePageToFit", "html"}, new Object[] {Boolean.TRUE, ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add((Object)ScriptRuntime.add("<html><head><style type=\"text/css\">* { max-width: 270px; } body { margin-bottom: 50px; padding: 10px; font-family: helvetica neue, helvetica, arial; width: 270px; overflow: hidden; color : #3f3f3f; } h1,h2,h3,h4,h5 { color: black; } img { max-width: 270px; } pre { white-space: pre-wrap; }</style><body><h3>", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "win"), "theTitle", cx, scope)), "</h3>"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "win"), "desc", cx, scope), cx), "</body></html>")}, new int[] {(short) 0, 0}, cx, scope), cx, scope), cx, scope, "webview");
		// Each platform branch runs only when Titanium.Platform.name is equal, by JavaScript ==,
		// to its string.
		if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "name", cx, scope), "android")) {
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "activity"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Android", cx, scope), "currentActivity", cx, scope), cx, scope, "activity");
			Object activity = ScriptRuntime.name(cx, scope, "activity");
			// Handler 1 gets the script scope as its parent, so names it cannot find locally fall
			// back to win and the other top-level variables.
			js_articleFDA handler = new js_articleFDA(scope, cx, 1);
			handler._outer = script;
			ScriptRuntime.setObjectProp(activity, "onCreateOptionsMenu", handler, cx);
		}
		if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "name", cx, scope), "iPhone OS")) {
			// On iPhone OS a button in the window's right nav slot offers the full article; its
			// click handler (id 3) takes no arguments.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "button"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"title"}, new Object[] {"View Full Article"}, new int[] {(short) 0}, cx, scope), cx, scope), cx, scope, "button");
			ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"), "rightNavButton", ScriptRuntime.name(cx, scope, "button"), cx);
			// addEventListener and its this-object, the button, are held in locals so the call
			// below runs with this bound to the button.
			Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "button"), "addEventListener", cx, scope);
			Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
			js_articleFDA handler = new js_articleFDA(scope, cx, 3);
			handler._outer = script;
			OptRuntime.call2(addEventListener, listenerThis, "click", handler, cx, scope);
		}
		if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "name", cx, scope), "android")) {
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "activity"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Android", cx, scope), "currentActivity", cx, scope), cx, scope, "activity");
			Object activity = ScriptRuntime.name(cx, scope, "activity");
			js_articleFDA handler = new js_articleFDA(scope, cx, 4);
			handler._outer = script;
			ScriptRuntime.setObjectProp(activity, "onCreateOptionsMenu", handler, cx);
		}
		// The web view is added after the platform-specific controls are set up; the value of
		// win.add is what call and exec return for id 0.
		result = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "webview"), cx, scope);
		return result;
	}

	/**
	 * Body of handler 1: a fresh activation object holds e (the first argument), menu and
	 * menuItem, with the handler's parent scope behind it.
	 */
	private static Object createMenu(js_articleFDA function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable activation = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, activation);
		try {
			// Expects the event argument to carry a menu property; when called with no argument, e
			// is undefined and reading menu from it throws a TypeError.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "menu"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "e"), "menu", cx, activation), cx, activation, "menu");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "menuItem"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "menu"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"title"}, new Object[] {"View Full Article"}, new int[] {(short) 0}, cx, activation), cx, activation), cx, activation, "menuItem");
			Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "menuItem"), "addEventListener", cx, activation);
			Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
			// The click handler's parent scope is this activation, so it sees menu and menuItem as
			// well as the top-level names further out.
			js_articleFDA handler = new js_articleFDA(activation, cx, 2);
			handler._outer = function._outer;
			OptRuntime.call2(addEventListener, listenerThis, "click", handler, cx, activation);
			return Undefined.instance;
		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Body of handler 2: it finds Titanium and win through the parent scope chain, which ends at
	 * the top-level scope, and passes win.theUrl to Titanium.Platform.openURL.
	 */
	private static Object openFullArticleFromMenu(js_articleFDA function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable parentScope = function.getParentScope();
		// padArguments turns a zero-length array into one holding undefined, so index 0 never goes
		// out of bounds.
		Object e = ((args.length<1) ? ScriptRuntime.padArguments(args, 1) : args)[0];
		Callable openUrl = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Platform", cx, parentScope), "openURL", cx, parentScope);
		Scriptable openUrlThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call1(openUrl, openUrlThis, ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "win"), "theUrl", cx, parentScope), cx, parentScope);
		return Undefined.instance;
	}

	/**
	 * Same lookup as handler 2 but with no parameter, matching getParamCount 0 for id 3; no
	 * activation is made, as the body declares no locals.
	 */
	private static Object openFullArticleFromButton(js_articleFDA function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable parentScope = function.getParentScope();
		Callable openUrl = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Platform", cx, parentScope), "openURL", cx, parentScope);
		Scriptable openUrlThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call1(openUrl, openUrlThis, ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "win"), "theUrl", cx, parentScope), cx, parentScope);
		return Undefined.instance;
	}

	/**
	 * Same steps as createMenu, except that the item's click handler gets id 5.
	 */
	private static Object createMenuAgain(js_articleFDA function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable activation = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, activation);
		try {
			ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "menu"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "e"), "menu", cx, activation), cx, activation, "menu");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "menuItem"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "menu"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"title"}, new Object[] {"View Full Article"}, new int[] {(short) 0}, cx, activation), cx, activation), cx, activation, "menuItem");
			Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "menuItem"), "addEventListener", cx, activation);
			Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
			js_articleFDA handler = new js_articleFDA(activation, cx, 5);
			handler._outer = function._outer;
			OptRuntime.call2(addEventListener, listenerThis, "click", handler, cx, activation);
			return Undefined.instance;
		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Body of handler 5; it does the same work as handler 2.
	 */
	private static Object openFullArticleFromMenuAgain(js_articleFDA function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable parentScope = function.getParentScope();
		Object e = ((args.length<1) ? ScriptRuntime.padArguments(args, 1) : args)[0];
		Callable openUrl = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Platform", cx, parentScope), "openURL", cx, parentScope);
		Scriptable openUrlThis = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call1(openUrl, openUrlThis, ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "win"), "theUrl", cx, parentScope), cx, parentScope);
		return Undefined.instance;
	}

	/**
	 * Leaves _id at 0 and skips initScriptFunction; main passes this instance to TiScriptRunner.
	 */
	public js_articleFDA() {
	}

	/**
	 * The id is stored before init so that later calls to call and the metadata methods dispatch
	 * on it; every branch ends in initScriptFunction with scope as parent.
	 */
	public js_articleFDA(Scriptable scope, Context cx, int id) {
		_id = id;
		switch (id) {
		case 1:
			initCreateMenu(cx, scope);
			break;
		case 2:
			initOpenFullArticleFromMenu(cx, scope);
			break;
		case 3:
			initOpenFullArticleFromButton(cx, scope);
			break;
		case 4:
			initCreateMenuAgain(cx, scope);
			break;
		case 5:
			initOpenFullArticleFromMenuAgain(cx, scope);
			break;
		default:
			initScriptFunction(cx, scope);
		}
	}

	/**
	 * Each of these init helpers only forwards to initScriptFunction, which makes scope the parent
	 * scope of this function.
	 */
	private final void initCreateMenu(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initOpenFullArticleFromMenu(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initOpenFullArticleFromButton(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initCreateMenuAgain(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initOpenFullArticleFromMenuAgain(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	public static void main(String[] args) {
		TiScriptRunner.main(new js_articleFDA(), args);
	}

	/**
	 * If the context has no top-level call active, doTopCall sets one up and calls back into this
	 * method, so the switch below always runs under a top call.
	 */
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this,cx,scope,thisObj,args);
		}
		// Ids 1 to 5 go to handler bodies; any other id, including 0, runs the top-level script.
		switch (_id) {
			case(1) : return createMenu(this, cx, scope, thisObj, args);
			case(2) : return openFullArticleFromMenu(this, cx, scope, thisObj, args);
			case(3) : return openFullArticleFromButton(this, cx, scope, thisObj, args);
			case(4) : return createMenuAgain(this, cx, scope, thisObj, args);
			case(5) : return openFullArticleFromMenuAgain(this, cx, scope, thisObj, args);
		}
		return runScript(this, cx, scope, thisObj, args);
	}

	/**
	 * Runs the script with scope as both scope and this, and with a null argument array, which
	 * runScript never reads.
	 */
	public final Object exec(Context cx, Scriptable scope) {
		return call(cx, scope, scope, null);
	}

	public String getFunctionName() {
		switch (_id) {
		}
		return "";
	}

	/**
	 * 0 is Rhino's default language version.
	 */
	public int getLanguageVersion() {
		return 0;
	}

	/**
	 * Counts parameters plus locals for each body: for id 1, e plus menu and menuItem gives 3; for
	 * the top level, win, webview, activity and button give 4.
	 */
	public int getParamAndVarCount() {
		switch (_id) {
		case 1: return 3;
		case 2: return 1;
		case 3: return 0;
		case 4: return 3;
		case 5: return 1;
		}
		return 4;
	}

	/**
	 * Only handlers 1, 2, 4 and 5 take a parameter (e); id 3 and the top level take none.
	 */
	public int getParamCount() {
		switch (_id) {
		case 1: return 1;
		case 2: return 1;
		case 4: return 1;
		case 5: return 1;
		}
		return 0;
	}

	/**
	 * No body declares a const parameter or variable, so every path returns false.
	 */
	public boolean getParamOrVarConst(int index) {
		switch (_id) {
		case 1: {
			switch (index) {
			default: return false;
			}
		}
		case 2:
		case 3:
		case 5:
			break;
		case 4: {
			switch (index) {
			default: return false;
			}
		}
		default: {
			switch (index) {
			default: return false;
			}
		}

		}
		return false;
	}

	/**
	 * Index order must match the slots counted by getParamAndVarCount: for id 1, index 0 is e, 1
	 * is menu and 2 is menuItem; for the top level, 0 is win, 1 webview, 2 activity and 3 button.
	 * Id 3 has no slots and returns null.
	 */
	public String getParamOrVarName(int index) {
		switch (_id) {
		case 1: {
			switch (index) {
			case 1: return "menu";
			case 2: return "menuItem";
			default: return "e";
			}
		}
		case 2: {
			switch (index) {
			default: return "e";
			}
		}
		case 3: {
			return null;
		}
		case 4: {
			switch (index) {
			case 1: return "menu";
			case 2: return "menuItem";
			default: return "e";
			}
		}
		case 5: {
			switch (index) {
			default: return "e";
			}
		}
		default: {
			switch (index) {
			case 1: return "webview";
			case 2: return "activity";
			case 3: return "button";
			default: return "win";
			}
		}

		}
	}

}
