/*
 * Builds an about screen in the current Titanium window: a light grey vertical layout holding a
 * centered text label and two buttons, each button getting a click listener. One class plays three
 * roles, chosen by functionId: 0 runs the window-building body, 1 opens a prefilled email dialog,
 * and 2 opens a web page through Titanium.Platform.openURL. The body creates instances with ids 1
 * and 2 as the listener functions, passing its own scope, so those handlers later resolve Titanium
 * through that scope when a click arrives. call sends the first entry through Rhino's doTopCall
 * before it dispatches on functionId.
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

public class main_windows_about extends NativeFunction implements Script {
	/**
	 * Shared spacing value, used as the label's top, left and right margins and as each button's
	 * top gap.
	 */
	private static Integer padding = new Integer(10);
    private static Integer buttonHeight = new Integer(40);
	private main_windows_about parentScript;
	private Object[] extraValues;
	// 1 and 2 select the click handlers; anything else runs the script body
	private int functionId;
	
	/**
	 * Order matters: initScript declares the script's variables in scope first, win must be bound
	 * before anything is added to it, and each button must exist before its listener is attached.
	 */
	private static Object runScript(main_windows_about script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		ScriptRuntime.initScript(script, thisObj, cx, scope, false);
		Object result = Undefined.instance;
		// bind finds the scope object that holds the declared name, and setName stores the current
		// window there, so later name lookups of "win" see it.
		ScriptRuntime.setName(
		  ScriptRuntime.bind(cx, scope, "win"),
		  ScriptRuntime.getObjectProp(
		    ScriptRuntime.getObjectProp(
		      ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "currentWindow", cx, scope), cx, scope, "win");
		  ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"), "backgroundColor", "#E8E8E8", cx);
		  ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"), "layout", "vertical", cx);
		// The label has fixed text, black centered type and "auto" height and width, so its size
		// follows the text.
		ScriptRuntime.setName(
		  ScriptRuntime.bind(cx, scope, "l1"),
		  OptRuntime.call1(
		    ScriptRuntime.getPropFunctionAndThis(
		      ScriptRuntime.getObjectProp(
		        ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), 
		      ScriptRuntime.newObjectLiteral(
		        new Object[] {"text", "top", "left", "right", "color", "textAlign", "height", "width"}, 
		        new Object[] {"Rx Shortages is designed to help health care providers access information about drug shortages quickly and easily.\n\nCreated By\nAlex Sample, Pharm.D.", padding, padding, padding, "#000", "center", "auto", "auto"}, 
		        new int[] {0, 0, 0, 0, 0, 0, 0, 0}, 
		      cx, 
		      scope), 
		    cx, scope), cx, scope, "l1");
		  // getPropFunctionAndThis records win as the this value, and lastStoredScriptable reads
		  // it back; it must be read right after the lookup, before another lookup replaces it.
		  OptRuntime.call1(
		    ScriptRuntime.getPropFunctionAndThis(
		      ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), 
		    ScriptRuntime.name(cx, scope, "l1"), 
		  cx, 
		  scope);
		ScriptRuntime.setName(
		  ScriptRuntime.bind(cx, scope, "b1"),
		  OptRuntime.call1(
		    ScriptRuntime.getPropFunctionAndThis(
		      ScriptRuntime.getObjectProp(
		        ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), 
		      ScriptRuntime.newObjectLiteral(
		        new Object[] {"title", "height", "width", "top"}, 
		        new Object[] {"Email: alex.sample@mail.example", buttonHeight, "90%", padding}, 
		        new int[] {0, 0, 0, 0}, 
		      cx, 
		      scope), 
		    cx, scope), cx, scope, "b1");
		  OptRuntime.call1(
		    ScriptRuntime.getPropFunctionAndThis(
		      ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), 
		    ScriptRuntime.name(cx, scope, "b1"), 
		  cx, 
		  scope);
		ScriptRuntime.setName(
		  ScriptRuntime.bind(cx, scope, "b2"),
		  OptRuntime.call1(
		    ScriptRuntime.getPropFunctionAndThis(
		      ScriptRuntime.getObjectProp(
		        ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), 
		      ScriptRuntime.newObjectLiteral(
		        new Object[] {"title", "height", "width", "top"}, 
		        new Object[] {"http://author.example/rxshortages", buttonHeight, "90%", padding}, 
		        new int[] {0, 0, 0, 0}, 
		      cx, 
		      scope), 
		    cx, scope), cx, scope, "b2");
		  OptRuntime.call1(
		    ScriptRuntime.getPropFunctionAndThis(
		      ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), 
		    ScriptRuntime.name(cx, scope, "b2"), 
		  cx, 
		  scope);
		// Split into two statements so the stored this value (b1) is read before the handler
		// constructor runs any other Rhino code.
		Callable emailAddListener = ScriptRuntime.getPropFunctionAndThis(
		    ScriptRuntime.name(cx, scope, "b1"), "addEventListener", cx, scope);
		Scriptable emailAddListenerThis = ScriptRuntime.lastStoredScriptable(cx);
		// Id 1 makes call dispatch to showEmailDialog; passing scope gives the handler its parent
		// scope.
		main_windows_about emailHandler = new main_windows_about(scope, cx, 1);
		emailHandler.parentScript = script;
		OptRuntime.call2(emailAddListener, emailAddListenerThis, "click", 
		  emailHandler, 
		cx, 
		scope);
		Callable websiteAddListener = ScriptRuntime.getPropFunctionAndThis(
		    ScriptRuntime.name(cx, scope, "b2"), "addEventListener", cx, scope);
		Scriptable websiteAddListenerThis = ScriptRuntime.lastStoredScriptable(cx);
		main_windows_about websiteHandler = new main_windows_about(scope, cx, 2);
		websiteHandler.parentScript = script;
		// The value of the last addEventListener call becomes the script's result.
		return OptRuntime.call2(websiteAddListener, websiteAddListenerThis, "click", 
		  websiteHandler, 
		cx, 
		scope);
	}
	
	/**
	 * Resolves names through the parent scope fixed at construction, not the scope passed by the
	 * caller. The click event in args is ignored, and the method always returns undefined after
	 * opening the dialog.
	 */
	private static Object showEmailDialog(main_windows_about function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
  		Scriptable _parentScope = function.getParentScope();
		Object emailDialog = 
		  OptRuntime.callProp0(
		    ScriptRuntime.getObjectProp(
		      ScriptRuntime.name(cx, _parentScope, "Titanium"), "UI", cx, _parentScope), "createEmailDialog", cx, _parentScope);
		ScriptRuntime.setObjectProp(emailDialog, "subject", "RxShortages Application", cx);
		// A null skip-index array with a skip count of 0 builds a dense, one-element array holding
		// the single recipient.
		ScriptRuntime.setObjectProp(emailDialog, "toRecipients", 
		  OptRuntime.newArrayLiteral(
		    new Object[] {"alex.sample@mail.example"}, 
		    null, 
		  0, 
		  cx, 
		  _parentScope), cx);
		  OptRuntime.callProp0(emailDialog, "open", cx, _parentScope);
		  return Undefined.instance;
	}
	
	/**
	 * Ignores the event and opens the same address that button b2 shows as its title.
	 */
	private static Object openWebsite(main_windows_about function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable _parentScope = function.getParentScope();
		  OptRuntime.call1(
		    ScriptRuntime.getPropFunctionAndThis(
		      ScriptRuntime.getObjectProp(
		        ScriptRuntime.name(cx, _parentScope, "Titanium"), "Platform", cx, _parentScope), "openURL", cx, _parentScope), ScriptRuntime.lastStoredScriptable(cx), "http://author.example/rxshortages", 
		    cx, 
		  _parentScope);
		  return Undefined.instance;
	}
	
	/**
	 * Used by main; id 0 makes call run the script body, and no parent scope is set here.
	 */
	public main_windows_about() {
		this.functionId = 0;
	}
	
	/**
	 * Any id other than 2 takes the email path. Both paths only call initScriptFunction, which
	 * ties the function to scope.
	 */
	public main_windows_about(Scriptable scope, Context cx, int functionId) {
		this.functionId = functionId;
		switch(functionId) {
			case 2: {
				initWebsiteHandler(cx, scope);
				break;
			}
			default: {
				initEmailHandler(cx, scope);
				break;
			}
		}
	}
	
	private final void initEmailHandler(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}
	
	private final void initWebsiteHandler(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}
	
	public static void main(String[] args) {
		main_windows_about script = new main_windows_about();
		TiScriptRunner.main(script, args);
	}
	
	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Object result;
		// Without an active top call, doTopCall sets one up and calls back into call, which then
		// reaches the switch.
		if (!ScriptRuntime.hasTopCall(cx)) {
			result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);	
		} else {
			switch (functionId) {
				case 1: {
					result = showEmailDialog(this, cx, scope, thisObj, args);
					break;
				}
				case 2: {
					result = openWebsite(this, cx, scope, thisObj, args);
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
		// Runs the body with the scope as its own this and null args; runScript passes args on but
		// never reads them.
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
	 * Body count 4 matches win, l1, b1 and b2; the email handler has one local, emailDialog.
	 */
	@Override
	public int getParamAndVarCount() {
		int paramAndVarCount;
		switch (functionId) {
			case 1: {
				paramAndVarCount = 1;
				break;
			}
			case 2: {
				paramAndVarCount = 0;
				break;
			}
			default:
				paramAndVarCount = 4;
		}
		return paramAndVarCount;
	}
	
	@Override
	public int getParamCount() {
		int paramCount;
		switch (functionId) {
			default:
				paramCount = 0;
		}
		return paramCount;
	}
	
	@Override
	public boolean getParamOrVarConst(int index) {
		boolean paramOrVarConst;
		switch (functionId) {
			case 2:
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
	
	/**
	 * In the body, index 0 and any unlisted index yield "win".
	 */
	@Override
	public String getParamOrVarName(int index) {
		String paramOrVarName;
		switch (functionId) {
			case 1: {
				paramOrVarName = "emailDialog";
				break;
			}
			case 2: {
				paramOrVarName = null;
				break;
			}
			default: {
				switch (index) {
					case 1: paramOrVarName = "l1";
					break;
					case 2: paramOrVarName = "b1";
					break;
					case 3: paramOrVarName = "b2";
					break;
					default: paramOrVarName = "win";
				}
			}
		}
		return paramOrVarName;
	}
}
