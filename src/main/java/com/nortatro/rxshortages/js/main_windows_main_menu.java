/*
 * Builds the main menu in the current Titanium window: it allows portrait and both landscape
 * orientations, fills a grouped table view with six rows, and attaches one click listener. The
 * rows fall into three ASHP entries sharing one script path and three FDA entries sharing another;
 * they differ in title and head. An instance with functionId 1 serves as the click handler: it
 * reads the clicked row's rowData, and when path is truthy it creates a window loaded from that
 * path and titled by head, saves the row title in the app property websiteName, and opens the
 * window on the current tab. Every other id runs the menu-building body, and call routes the first
 * entry through doTopCall before dispatching.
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

public class main_windows_main_menu extends NativeFunction implements Script {	
   	/**
   	 * Size for the table view's bold font.
   	 */
   	private static Integer fontSize = new Integer(15);
	private main_windows_main_menu parentScript;
	private Object[] extraValues;
	// 1 selects the row click handler; anything else runs the script body
	private int functionId;
	
	/**
	 * Order matters: data must be bound before createTableView reads it, and tableView before its
	 * listener is added.
	 */
	private static Object runScript(main_windows_main_menu script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		ScriptRuntime.initScript(script, thisObj, cx, scope, false);
	    ScriptRuntime.setName(
	      ScriptRuntime.bind(cx, scope, "win"),
	      ScriptRuntime.getObjectProp(
	        ScriptRuntime.getObjectProp(
	          ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "currentWindow", cx, scope), cx, scope, "win");
	      // Orientation constants are read from Titanium.UI at run time and placed in a
	      // three-element array.
	      ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"), "orientationModes", 
	        OptRuntime.newArrayLiteral(
	          new Object[] {ScriptRuntime.getObjectProp(
	    ScriptRuntime.getObjectProp(
	    ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "PORTRAIT", cx, scope), ScriptRuntime.getObjectProp(
	    ScriptRuntime.getObjectProp(
	    ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "LANDSCAPE_LEFT", cx, scope), ScriptRuntime.getObjectProp(
	    ScriptRuntime.getObjectProp(
	    ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "LANDSCAPE_RIGHT", cx, scope)}, 
	          null, 
	        0, 
	      cx, 
	      scope), cx);
	    // Each row carries title (shown text), head (later the window title), hasChild and path
	    // (the window url). The first and fourth rows also carry header, which starts the ASHP and
	    // FDA sections.
	    ScriptRuntime.setName(
	      ScriptRuntime.bind(cx, scope, "data"),
	      OptRuntime.newArrayLiteral(
	        new Object[] {ScriptRuntime.newObjectLiteral(
	    new Object[] {"title", "head", "hasChild", "path", "header"}, 
	    new Object[] {"Current Shortages", "ASHP - Current", Boolean.TRUE, "../js/getFeed.js", "ASHP Reported Drug Shortages"}, 
	    new int[] {0, 0, 0, 0, 0}, 
	  cx, 
	  scope), ScriptRuntime.newObjectLiteral(
	    new Object[] {"title", "head", "hasChild", "path"}, 
	    new Object[] {"Resolved Shortages", "ASHP - Resolved", Boolean.TRUE, "../js/getFeed.js"}, 
	    new int[] {0, 0, 0, 0}, 
	  cx, 
	  scope), ScriptRuntime.newObjectLiteral(
	    new Object[] {"title", "head", "hasChild", "path"}, 
	    new Object[] {"Unavailable Drugs", "ASHP - Unavailable", Boolean.TRUE, "../js/getFeed.js"}, 
	    new int[] {0, 0, 0, 0}, 
	  cx, 
	  scope), ScriptRuntime.newObjectLiteral(
	    new Object[] {"title", "head", "hasChild", "path", "header"}, 
	    new Object[] {"Current Drug Shortages", "FDA - Current", Boolean.TRUE, "../js/getFDA.js", "FDA Reported Drug Shortages"}, 
	    new int[] {0, 0, 0, 0, 0}, 
	  cx, 
	  scope), ScriptRuntime.newObjectLiteral(
	    new Object[] {"title", "head", "hasChild", "path"}, 
	    new Object[] {"Resolved Drug Shortages", "FDA - Resolved", Boolean.TRUE, "../js/getFDA.js"}, 
	    new int[] {0, 0, 0, 0}, 
	  cx, 
	  scope), ScriptRuntime.newObjectLiteral(
	    new Object[] {"title", "head", "hasChild", "path"}, 
	    new Object[] {"Drugs to be Discontinued", "FDA - Discontinued", Boolean.TRUE, "../js/getFDA.js"}, 
	    new int[] {0, 0, 0, 0}, 
	  cx, 
	  scope)}, 
	        null, 
	      0, 
	    cx, 
	    scope), cx, scope, "data");
	    // style is Titanium.UI.iPhone.TableViewStyle.GROUPED; the nested font literal sets bold at
	    // fontSize.
	    ScriptRuntime.setName(
	      ScriptRuntime.bind(cx, scope, "tableView"),
	      OptRuntime.call1(
	        ScriptRuntime.getPropFunctionAndThis(
	          ScriptRuntime.getObjectProp(
	            ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTableView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), 
	          ScriptRuntime.newObjectLiteral(
	            new Object[] {"data", "style", "font"}, 
	            new Object[] {ScriptRuntime.name(cx, scope, "data"), ScriptRuntime.getObjectProp(
	    ScriptRuntime.getObjectProp(
	    ScriptRuntime.getObjectProp(
	    ScriptRuntime.getObjectProp(
	    ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "iPhone", cx, scope), "TableViewStyle", cx, scope), "GROUPED", cx, scope), ScriptRuntime.newObjectLiteral(
	    new Object[] {"fontSize", "fontWeight"}, 
	    new Object[] {fontSize, "bold"}, 
	    new int[] {0, 0}, 
	  cx, 
	  scope)}, 
	            new int[] {0, 0, 0}, 
	          cx, 
	          scope), 
	        cx, scope), cx, scope, "tableView");
	      // The window is looked up again through Titanium.UI.currentWindow rather than through
	      // the win variable.
	      OptRuntime.call1(
	        ScriptRuntime.getPropFunctionAndThis(
	          ScriptRuntime.getObjectProp(
	            ScriptRuntime.getObjectProp(
	              ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "currentWindow", cx, scope), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), 
	        ScriptRuntime.name(cx, scope, "tableView"), 
	      cx, 
	      scope);
	    // Split so the stored this value (tableView) is read before the handler constructor runs
	    // any other Rhino code.
	    Callable addListener = ScriptRuntime.getPropFunctionAndThis(
	          ScriptRuntime.name(cx, scope, "tableView"), "addEventListener", cx, scope);
	    Scriptable tableViewThis = ScriptRuntime.lastStoredScriptable(cx);
	    // Id 1 makes call dispatch to openRow; passing scope fixes the handler's parent scope.
	    main_windows_main_menu rowHandler = new main_windows_main_menu(scope, cx, 1);
	    rowHandler.parentScript = script;
	    return OptRuntime.call2(addListener, tableViewThis, "click", 
	          rowHandler, 
	        cx, 
	    scope);
	}
	
	/**
	 * Builds the window from three rowData fields, each read again from e, and resolves every name
	 * through the parent scope. Example: a click on "Resolved Shortages" opens "../js/getFeed.js"
	 * titled "ASHP - Resolved" and stores "Resolved Shortages" as websiteName.
	 */
	private static Object openRow(main_windows_main_menu function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable _parentScope = function.getParentScope();
	    // padArguments fills a missing argument with undefined, so indexing [0] cannot fail even
	    // when the handler is called with no arguments.
	    Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
	    // The NoWarn read returns undefined for a missing path without a strict-mode warning.
	    // Undefined converts to false, so such a row opens nothing.
	    if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(
	      ScriptRuntime.getObjectProp(e, "rowData", cx, _parentScope), "path", cx))) {
	       Object newWindow = 
	        OptRuntime.call1(
	          ScriptRuntime.getPropFunctionAndThis(
	            ScriptRuntime.getObjectProp(
	              ScriptRuntime.name(cx, _parentScope, "Titanium"), "UI", cx, _parentScope), "createWindow", cx, _parentScope), ScriptRuntime.lastStoredScriptable(cx), 
	            ScriptRuntime.newObjectLiteral(
	              new Object[] {"url", "title", "backButtonTitle", "barColor"}, 
	              new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "rowData", cx, _parentScope), "path", cx, _parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "rowData", cx, _parentScope), "head", cx, _parentScope), "Back", "#336699"}, 
	              new int[] {0, 0, 0, 0}, 
	            cx, 
	            _parentScope), 
	          cx, 
	        _parentScope);
	      // The title is saved before the window is opened on the tab.
	      OptRuntime.call2(
	        ScriptRuntime.getPropFunctionAndThis(
	          ScriptRuntime.getObjectProp(
	            ScriptRuntime.getObjectProp(
	              ScriptRuntime.name(cx, _parentScope, "Ti"), "App", cx, _parentScope), "Properties", cx, _parentScope), "setString", cx, _parentScope), ScriptRuntime.lastStoredScriptable(cx), "websiteName", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "rowData", cx, _parentScope), "title", cx, _parentScope), 
	        cx, 
	      _parentScope);
	      // The window opens through the current tab with animation, rather than standalone.
	      OptRuntime.call2(
	        ScriptRuntime.getPropFunctionAndThis(
	          ScriptRuntime.getObjectProp(
	            ScriptRuntime.getObjectProp(
	              ScriptRuntime.name(cx, _parentScope, "Titanium"), "UI", cx, _parentScope), "currentTab", cx, _parentScope), "open", cx, _parentScope), ScriptRuntime.lastStoredScriptable(cx), newWindow, 
	          ScriptRuntime.newObjectLiteral(
	            new Object[] {"animated"}, 
	            new Object[] {Boolean.TRUE}, 
	            new int[] {0}, 
	          cx, 
	          _parentScope), 
	        cx, 
	        _parentScope);
	    }
	    // Returns undefined whether or not a window was opened.
	    return Undefined.instance;
	}
		
	/**
	 * Used by main; id 0 makes call run the menu body.
	 */
	public main_windows_main_menu() {
		this.functionId = 0;
	}
	
	/**
	 * Every id takes the same init path, which only ties the function to scope.
	 */
	public main_windows_main_menu(Scriptable scope, Context cx, int functionId) {
		this.functionId = functionId;
		initRowHandler(cx, scope);
	}
	
	private final void initRowHandler(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}
	
	public static void main(String[] args) {
		main_windows_main_menu script = new main_windows_main_menu();
		TiScriptRunner.main(script, args);
	}
	
	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Object result;
		// Without an active top call, doTopCall sets one up and re-enters call, which then reaches
		// the switch.
		if (!ScriptRuntime.hasTopCall(cx)) {
			result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);	
		} else {
			switch (functionId) {
				case 1: {
					result = openRow(this, cx, scope, thisObj, args);
					break;
				}
				default:
					result = runScript(this, cx, scope, thisObj, args);
			}
		}
		return result;
	}
	
	@Override
	public final Object exec(Context cx, Scriptable scope) {
		// Runs the body with the scope as its own this and null args.
		return call(cx, scope, scope, null);
	}
	
	@Override
	public String getFunctionName() {
		String functionName;
		switch (functionId) {
			case 1: {
				functionName = "";
				break;
			}
			default:
				functionName = "";
		}
		return functionName;
	}
	
	@Override
	public int getLanguageVersion() {
		return 0;
	}
	
	/**
	 * The handler has e and newWindow (2); the body has win, data and tableView (3).
	 */
	@Override
	public int getParamAndVarCount() {
		int paramAndVarCount;
		switch (functionId) {
			case 1: {
				paramAndVarCount = 2;
				break;
			}
			default:
				paramAndVarCount = 3;
		}
		return paramAndVarCount;
	}
	
	/**
	 * The handler takes one parameter, the click event e; the body takes none.
	 */
	@Override
	public int getParamCount() {
		int paramCount;
		switch (functionId) {
			case 1: {
				paramCount = 1;
				break;
			}
			default:
				paramCount = 0;
		}
		return paramCount;
	}
	
	@Override
	public boolean getParamOrVarConst(int index) {
		boolean paramOrVarConst;
		switch (functionId) {
			case 1: {
				switch (index) {
					default: paramOrVarConst = false;
				}
				break;
			}
			default:
				switch (index) {
					default: paramOrVarConst = false;
				}
		}
		return paramOrVarConst;
	}
	
	@Override
	public String getParamOrVarName(int index) {
		// Index 0 and any unlisted index yield "e" in the handler and "win" in the body.
		String paramOrVarName;
		switch (functionId) {
			case 1: {
				switch (index) {
					case 1: paramOrVarName = "newWindow";
					break;
					default: paramOrVarName = "e";
				}
				break;
			}
			default: {
				switch (index) {
					case 1: paramOrVarName = "data";
					break;
					case 2: paramOrVarName = "tableView";
					break;
					default: paramOrVarName = "win";
				}
			}
		}
		return paramOrVarName;
	}
	
}
