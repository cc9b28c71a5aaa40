/*
 * Builds an article screen in a Titanium app as a Rhino function object whose one class hosts six
 * JavaScript function bodies, chosen by functionId. The top-level body (id 0) fills a web view
 * with HTML made from the current window's theTitle and desc. On iPhone OS it adds a "View Full
 * Article" navigation button. On Android it installs options-menu builders on the current
 * activity. The menu builders (ids 1 and 4) add a menu item and attach click handlers (ids 2 and
 * 5); the button's handler is id 3, and every click handler passes win.theUrl to
 * Titanium.Platform.openURL.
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

/**
 * One instance per JavaScript function: the no-arg constructor makes the top-level script, and the
 * three-argument constructor makes each nested handler with the scope it must resolve names in.
 */
public class ipad_js_articleFDA
	extends NativeFunction
    implements Script
{
	/**
	 * Set on every nested handler to the top-level instance, either directly (ids 1 and 3) or
	 * copied from the creating builder (ids 2 and 5).
	 */
	private ipad_js_articleFDA outerFunction;
	/**
	 * Chooses both the body that call runs and the parameter and variable metadata reported to
	 * Rhino; 0 means the top-level script.
	 */
	private int functionId;

	
	/**
	 * Top-level body: declares win, webview, activity and button in scope, builds the UI, and
	 * returns the result of win.add(webview).
	 */
	private static Object runScript(
	ipad_js_articleFDA function,
	Context cx, 
	Scriptable scope, 
	Scriptable thisObj, 
	Object[] args) 
	{
		// With evalScript false, initScript defines in scope each name reported by
		// getParamAndVarCount and getParamOrVarName before any statement runs. This lets each
		// later bind find the object that holds the name.
		ScriptRuntime.initScript(function,thisObj,cx,scope,false);
ScriptRuntime.setName(
			ScriptRuntime.bind(cx, scope, "win"),
			ScriptRuntime.getObjectProp(
				ScriptRuntime.getObjectProp(
					ScriptRuntime.name(cx,scope,"Ti"),
					"UI",cx,scope),
				"currentWindow",cx,scope),
			cx,
			scope,
			"win");
// The HTML is concatenated with JavaScript + rules, so theTitle "Drug X" and desc "<p>Low
// supply</p>" give "...<body><h3>Drug X</h3><p>Low supply</p></body></html>"; an undefined desc
// becomes the text "undefined". The int[] {0,0} marks both literal properties as plain values, not
// getters or setters.
ScriptRuntime.setName(
			ScriptRuntime.bind(cx, scope, "webview"),
			OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(cx,scope,"Ti"),
						"UI",cx,scope),
					"createWebView",cx,scope),
				ScriptRuntime.lastStoredScriptable(cx),
				ScriptRuntime.newObjectLiteral(
					new Object[] { "scalePageToFit", "html" }, 
					new Object[] { 
						true, 
						ScriptRuntime.add(
							ScriptRuntime.add(
								ScriptRuntime.add(
									(Object)(
										ScriptRuntime.add(
											"<html><head><style type=\"text/css\">* { max-width: 270px; } body { margin-bottom: 50px; padding: 10px; font-family: helvetica neue, helvetica, arial; width: 270px; overflow: hidden; color : #3f3f3f; } h1,h2,h3,h4,h5 { color: black; } img { max-width: 270px; } pre { white-space: pre-wrap; }</style><body><h3>", 
											ScriptRuntime.getObjectProp(
												ScriptRuntime.name(cx,scope,"win"),
												"theTitle",cx,scope))),
									"</h3>"),
								ScriptRuntime.getObjectProp(
									ScriptRuntime.name(cx,scope,"win"),
									"desc",cx,scope),
								cx),
							"</body></html>") }, 
					new int[] { 0, 0 }, 
					cx, 
					scope),
				cx,
				scope),
			cx,
			scope,
			"webview");
// eq applies JavaScript loose equality to the platform name.
if (ScriptRuntime.eq(
			ScriptRuntime.getObjectProp(
				ScriptRuntime.getObjectProp(
					ScriptRuntime.name(cx,scope,"Titanium"),
					"Platform",cx,scope),
				"name",cx,scope),
			"android")) {
ScriptRuntime.setName(
			ScriptRuntime.bind(cx, scope, "activity"),
			ScriptRuntime.getObjectProp(
				ScriptRuntime.getObjectProp(
					ScriptRuntime.name(cx,scope,"Ti"),
					"Android",cx,scope),
				"currentActivity",cx,scope),
			cx,
			scope,
			"activity");
{
Object activity = ScriptRuntime.name(cx, scope, "activity");
// Built with the top-level scope as its parent scope, so when Android calls it, its activation
// chains back to win.
ipad_js_articleFDA menuHandler = new ipad_js_articleFDA(scope, cx, 1);
menuHandler.outerFunction = function;
ScriptRuntime.setObjectProp(activity, "onCreateOptionsMenu", menuHandler, cx);
}
}
// Only on iPhone OS does the window get a navigation button; the Android branches use the activity
// menu instead.
if (ScriptRuntime.eq(
			ScriptRuntime.getObjectProp(
				ScriptRuntime.getObjectProp(
					ScriptRuntime.name(cx,scope,"Titanium"),
					"Platform",cx,scope),
				"name",cx,scope),
			"iPhone OS")) {
ScriptRuntime.setName(
			ScriptRuntime.bind(cx, scope, "button"),
			OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(cx,scope,"Ti"),
						"UI",cx,scope),
					"createButton",cx,scope),
				ScriptRuntime.lastStoredScriptable(cx),
				ScriptRuntime.newObjectLiteral(
					new Object[] { "title" }, 
					new Object[] { "View Full Article" }, 
					new int[] { 0 }, 
					cx, 
					scope),
				cx,
				scope),
			cx,
			scope,
			"button");
ScriptRuntime.setObjectProp(
			ScriptRuntime.name(cx,scope,"win"),
			"rightNavButton",
			ScriptRuntime.name(cx,scope,"button"),
			cx);
Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.name(cx,scope,"button"),
				"addEventListener",cx,scope);
Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
// Id 3 needs no activation of its own, since it only reads win and Titanium from the top-level
// scope.
ipad_js_articleFDA clickHandler = new ipad_js_articleFDA(scope, cx, 3);
clickHandler.outerFunction = function;
OptRuntime.call2(addEventListener, listenerThis, "click", clickHandler, cx, scope);
}
if (ScriptRuntime.eq(
			ScriptRuntime.getObjectProp(
				ScriptRuntime.getObjectProp(
					ScriptRuntime.name(cx,scope,"Titanium"),
					"Platform",cx,scope),
				"name",cx,scope),
			"android")) {
ScriptRuntime.setName(
			ScriptRuntime.bind(cx, scope, "activity"),
			ScriptRuntime.getObjectProp(
				ScriptRuntime.getObjectProp(
					ScriptRuntime.name(cx,scope,"Ti"),
					"Android",cx,scope),
				"currentActivity",cx,scope),
			cx,
			scope,
			"activity");
{
Object activity = ScriptRuntime.name(cx, scope, "activity");
// Id 4 is a second menu builder, which adds its item and attaches handler id 5; it is assigned to
// the same onCreateOptionsMenu property as the id 1 handler above.
ipad_js_articleFDA menuHandler = new ipad_js_articleFDA(scope, cx, 4);
menuHandler.outerFunction = function;
ScriptRuntime.setObjectProp(activity, "onCreateOptionsMenu", menuHandler, cx);
}
}
// Runs on every platform, so the web view is added whatever the platform name is; its return value
// becomes the script's result.
return OptRuntime.call1(
			ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.name(cx,scope,"win"),
				"add",cx,scope),
			ScriptRuntime.lastStoredScriptable(cx),
			ScriptRuntime.name(cx,scope,"webview"),
			cx,
			scope);
	}
	
	/**
	 * Menu builder (id 1): given event e, adds a "View Full Article" item to e.menu and attaches a
	 * click handler that opens the article URL.
	 */
	private static Object addMenuItem(
	ipad_js_articleFDA function,
	Context cx, 
	Scriptable scope, 
	Scriptable thisObj, 
	Object[] args) 
	{
// The activation binds e to args[0] and holds the local vars menu and menuItem, as named by
// getParamOrVarName for id 1. The finally block exits it even if a Titanium call throws, which
// keeps the Context's activation stack balanced.
thisObj = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
ScriptRuntime.enterActivationFunction(cx, thisObj);
try {
ScriptRuntime.setName(
			ScriptRuntime.bind(cx, thisObj, "menu"),
			ScriptRuntime.getObjectProp(
				ScriptRuntime.name(cx,thisObj,"e"),
				"menu",cx,thisObj),
			cx,
			thisObj,
			"menu");
ScriptRuntime.setName(
			ScriptRuntime.bind(cx, thisObj, "menuItem"),
			OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.name(cx,thisObj,"menu"),
					"add",cx,thisObj),
				ScriptRuntime.lastStoredScriptable(cx),
				ScriptRuntime.newObjectLiteral(
					new Object[] { "title" }, 
					new Object[] { "View Full Article" }, 
					new int[] { 0 }, 
					cx, 
					thisObj),
				cx,
				thisObj),
			cx,
			thisObj,
			"menuItem");
Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.name(cx,thisObj,"menuItem"),
				"addEventListener",cx,thisObj);
Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
// The handler's parent scope is this activation, so its lookups of win and Titanium pass through
// e, menu and menuItem before reaching the top-level scope.
ipad_js_articleFDA clickHandler = new ipad_js_articleFDA(thisObj, cx, 2);
clickHandler.outerFunction = function.outerFunction;
OptRuntime.call2(addEventListener, listenerThis, "click", clickHandler, cx, thisObj);
		     return Undefined.instance;
} finally {
ScriptRuntime.exitActivationFunction(cx);
}
	}

	
	/**
	 * Click handler for the iPhone OS button (id 3): opens win.theUrl and returns undefined.
	 */
	private static Object openUrlFromButton(
	ipad_js_articleFDA function,
	Context cx, 
	Scriptable scope, 
	Scriptable thisObj, 
	Object[] args) 
	{
// No activation is created; thisObj is replaced by the parent scope so that name lookups start
// where the handler was created.
thisObj = function.getParentScope();
{
Callable openUrl = ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.getObjectProp(
					ScriptRuntime.name(cx,thisObj,"Titanium"),
					"Platform",cx,thisObj),
				"openURL",cx,thisObj);
Scriptable openUrlThis = ScriptRuntime.lastStoredScriptable(cx);
Object url = ScriptRuntime.getObjectProp(
				ScriptRuntime.name(cx,thisObj,"win"),
				"theUrl",cx,thisObj);
OptRuntime.call1(openUrl, openUrlThis, url, cx, thisObj);
}
return Undefined.instance;
	}

	
	/**
	 * Click handler for the id 1 menu item (id 2); it does the same as the button handler, but
	 * inside the builder's activation scope.
	 */
	private static Object openUrlFromMenuItem(
	ipad_js_articleFDA function,
	Context cx, 
	Scriptable scope, 
	Scriptable thisObj, 
	Object[] args) 
	{
thisObj = function.getParentScope();
// padArguments fills missing arguments with undefined up to the declared count of one; the body
// never reads args, so a call with no event still works.
if (args.length < 1) 
args = ScriptRuntime.padArguments(args, 1);
{
Callable openUrl = ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.getObjectProp(
					ScriptRuntime.name(cx,thisObj,"Titanium"),
					"Platform",cx,thisObj),
				"openURL",cx,thisObj);
Scriptable openUrlThis = ScriptRuntime.lastStoredScriptable(cx);
Object url = ScriptRuntime.getObjectProp(
				ScriptRuntime.name(cx,thisObj,"win"),
				"theUrl",cx,thisObj);
OptRuntime.call1(openUrl, openUrlThis, url, cx, thisObj);
}
return Undefined.instance;
	}

	
	/**
	 * Second menu builder (id 4), the same as addMenuItem except that the click handler it
	 * attaches is id 5.
	 */
	private static Object addOptionsMenuItem(
	ipad_js_articleFDA function,
	Context cx, 
	Scriptable scope, 
	Scriptable thisObj, 
	Object[] args) 
	{
thisObj = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
ScriptRuntime.enterActivationFunction(cx, thisObj);
try {
ScriptRuntime.setName(
			ScriptRuntime.bind(cx, thisObj, "menu"),
			ScriptRuntime.getObjectProp(
				ScriptRuntime.name(cx,thisObj,"e"),
				"menu",cx,thisObj),
			cx,
			thisObj,
			"menu");
ScriptRuntime.setName(
			ScriptRuntime.bind(cx, thisObj, "menuItem"),
			OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.name(cx,thisObj,"menu"),
					"add",cx,thisObj),
				ScriptRuntime.lastStoredScriptable(cx),
				ScriptRuntime.newObjectLiteral(
					new Object[] { "title" }, 
					new Object[] { "View Full Article" }, 
					new int[] { 0 }, 
					cx, 
					thisObj),
				cx,
				thisObj),
			cx,
			thisObj,
			"menuItem");
Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.name(cx,thisObj,"menuItem"),
				"addEventListener",cx,thisObj);
Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
ipad_js_articleFDA clickHandler = new ipad_js_articleFDA(thisObj, cx, 5);
clickHandler.outerFunction = function.outerFunction;
OptRuntime.call2(addEventListener, listenerThis, "click", clickHandler, cx, thisObj);
		     return Undefined.instance;
} finally {
ScriptRuntime.exitActivationFunction(cx);
}
	}

	
	/**
	 * Click handler attached by addOptionsMenuItem (id 5); it behaves like openUrlFromMenuItem.
	 */
	private static Object openUrlFromOptionsMenuItem(
	ipad_js_articleFDA function,
	Context cx, 
	Scriptable scope, 
	Scriptable thisObj, 
	Object[] args) 
	{
thisObj = function.getParentScope();
if (args.length < 1) 
args = ScriptRuntime.padArguments(args, 1);
{
Callable openUrl = ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.getObjectProp(
					ScriptRuntime.name(cx,thisObj,"Titanium"),
					"Platform",cx,thisObj),
				"openURL",cx,thisObj);
Scriptable openUrlThis = ScriptRuntime.lastStoredScriptable(cx);
Object url = ScriptRuntime.getObjectProp(
				ScriptRuntime.name(cx,thisObj,"win"),
				"theUrl",cx,thisObj);
OptRuntime.call1(openUrl, openUrlThis, url, cx, thisObj);
}
return Undefined.instance;
	}

	
		/**
		 * Top-level instance (id 0) with no parent scope set; runScript uses the scope passed to
		 * call rather than getParentScope.
		 */
		public ipad_js_articleFDA() {
			this.functionId = 0;
		}
	
	
	
		public ipad_js_articleFDA(
		Scriptable scope, 
		Context cx, 
		int fid) 
		{
			this.functionId = fid;
			
// Every branch runs the same initScriptFunction(cx, scope), which sets this function's parent
// scope and prototype; ids 0 and 1 both reach the default branch.
switch(this.functionId) {
		 		
		case 2: {
			//function:openUrlFromMenuItem
			initOpenUrlFromMenuItem(cx, scope);
		} break;
		 		
		case 3: {
			//function:openUrlFromButton
			initOpenUrlFromButton(cx, scope);
		} break;
		 		
		case 4: {
			//function:addOptionsMenuItem
			initAddOptionsMenuItem(cx, scope);
		} break;
		 		
		case 5: {
			//function:openUrlFromOptionsMenuItem
			initOpenUrlFromOptionsMenuItem(cx, scope);
		} break;

		default: {
			//function:addMenuItem
			initAddMenuItem(cx, scope);
		} break;
		 	}
		}
	
	
	private final void initAddMenuItem(
	Context cx, 
	Scriptable scope) 
	{
		this.initScriptFunction(cx, scope);
	}

	
	
	private final void initOpenUrlFromMenuItem(
	Context cx, 
	Scriptable scope) 
	{
		this.initScriptFunction(cx, scope);
	}

	
	
	private final void initOpenUrlFromButton(
	Context cx, 
	Scriptable scope) 
	{
		this.initScriptFunction(cx, scope);
	}

	
	
	private final void initAddOptionsMenuItem(
	Context cx, 
	Scriptable scope) 
	{
		this.initScriptFunction(cx, scope);
	}

	
	
	private final void initOpenUrlFromOptionsMenuItem(
	Context cx, 
	Scriptable scope) 
	{
		this.initScriptFunction(cx, scope);
	}

	
	
	/**
	 * Hands a fresh top-level instance to TiScriptRunner.main together with the command-line
	 * arguments.
	 */
	public static void main(String[] args) 
	{
		TiScriptRunner.main(new ipad_js_articleFDA(), args);
	}
	
	
	
	/**
	 * Every invocation, whether of the script or of a handler called from Titanium, first goes
	 * through a top call.
	 */
	public final Object call(
	Context cx, 
	Scriptable scope, 
	Scriptable thisObj, 
	Object[] args) 
	{
		Object result;
		// doTopCall sets up the top-call state and calls this method again, which then takes the
		// else branch and dispatches.
		if (!ScriptRuntime.hasTopCall(cx))
			result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		else {
			switch(functionId) {
		 		
		case 1: {
			//function:addMenuItem
			result = addMenuItem(this, cx, scope, thisObj, args);
		} break;
		 		
		case 2: {
			//function:openUrlFromMenuItem
			result = openUrlFromMenuItem(this, cx, scope, thisObj, args);
		} break;
		 		
		case 3: {
			//function:openUrlFromButton
			result = openUrlFromButton(this, cx, scope, thisObj, args);
		} break;
		 		
		case 4: {
			//function:addOptionsMenuItem
			result = addOptionsMenuItem(this, cx, scope, thisObj, args);
		} break;
		 		
		case 5: {
			//function:openUrlFromOptionsMenuItem
			result = openUrlFromOptionsMenuItem(this, cx, scope, thisObj, args);
		} break;

		// Id 0 and any id not listed above run the top-level body.
		default: {
			//function:runScript
			result = runScript(this, cx, scope, thisObj, args);
		} break;
			}
		}
			return result;
	}
	
	public final Object exec(
	Context cx, 
	Scriptable scope) 
	{
		// The scope is passed as both scope and this, with null args; runScript never reads args.
		return call(cx, scope, scope, null);
	}
	
	public String getFunctionName() {
		// all functions of this script are anonymous
		return "";
	}

	

	/**
	 * Ids 1, 2, 4 and 5 each take one parameter, e; the top-level script and id 3 take none.
	 */
	public int getParamCount() {
		switch(this.functionId) {

		case 1: {
			//function:addMenuItem
			return 1;
		}

		case 2: {
			//function:openUrlFromMenuItem
			return 1;
		}

		case 4: {
			//function:addOptionsMenuItem
			return 1;
		}

		case 5: {
			//function:openUrlFromOptionsMenuItem
			return 1;
		}

		default:
			return 0;
			
		}
	}


	
	/**
	 * Counts parameters plus declared vars: 3 for the builders (e, menu, menuItem), 1 for the
	 * menu-item handlers (e), 0 for id 3, and 4 for the top-level script (win, webview, activity,
	 * button).
	 */
	public int getParamAndVarCount() {
		switch(this.functionId) {

		case 1: {
			//function:addMenuItem
			return 3;
		}

		case 2: {
			//function:openUrlFromMenuItem
			return 1;
		}

		case 3: {
			//function:openUrlFromButton
			return 0;
		}

		case 4: {
			//function:addOptionsMenuItem
			return 3;
		}

		case 5: {
			//function:openUrlFromOptionsMenuItem
			return 1;
		}

		default:
			return 4;
		
		}
	}

	

	public int getLanguageVersion() {
		return 0;
	}


	
	public boolean getParamOrVarConst(int index) {
		// no parameter or variable is declared const
		return false;
	}


	
	/**
	 * Maps an index below getParamAndVarCount to a name; for example, id 4 with index 2 gives
	 * "menuItem" and id 0 with index 3 gives "button".
	 */
	public String getParamOrVarName(int index) {
		switch(this.functionId) {

		case 1:
		case 4:
		// Every inner case returns, so control never falls through into the case 2 and 5 labels.
		switch(index) {
		
		case 1: {
			return "menu";
		}
			
		case 2: {
			return "menuItem";
		}

		default: {
			return "e";
		}
		}
		
		case 2:
		case 5:
		return "e";
		
		// Id 3 declares nothing, since its count is 0.
		case 3:
		return null;

		// The top-level script's vars, in the order that initScript defines them.
		default: //case 0
		switch(index) {
		
		case 1: {
			return "webview";
		}
			
		case 2: {
			return "activity";
		}
			
		case 3: {
			return "button";
		}

		default: {
			return "win";
		}
		}
	 	}
	}
}
