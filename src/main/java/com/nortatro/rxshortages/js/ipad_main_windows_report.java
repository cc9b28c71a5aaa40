/*
 * Builds a report screen on the current Titanium window inside the Rhino runtime: a grey,
 * vertically laid-out window holding two labels and three buttons, each button wired to a click
 * handler. One class plays every role, told apart by functionId. An instance with id 0 runs the
 * top-level script, and instances with ids 1 to 3 are the handler functions that script creates
 * and registers. call dispatches on that id, and the metadata getters report the variable names
 * and counts Rhino needs for each id. The handlers resolve Titanium through the scope they were
 * created in, so they rely on runScript having run in that scope first.
 */
package com.nortatro.rxshortages.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Extends NativeFunction so the same type can be both the runnable script and the function objects
 * passed to addEventListener.
 */
public class ipad_main_windows_report extends NativeFunction implements Script
{
	/**
	 * Top offset for the first label only; every later widget uses margin as its top spacing
	 * instead.
	 */
	private static java.lang.Integer labelTop = new Integer(20);
	/**
	 * Used both as the left inset of the two labels and as the top spacing of the second label and
	 * all three buttons, so changing it shifts all of them at once.
	 */
	private static java.lang.Integer margin = new Integer(10);
	/**
	 * Height and width are shared by b1, b2 and b3, so the three buttons line up at 40 by 280.
	 */
	private static java.lang.Integer buttonHeight = new Integer(40);
	private static java.lang.Integer buttonWidth = new Integer(280);

	private ipad_main_windows_report parent;
	private Object[] savedArgs;
	/**
	 * 0 selects the top-level script; 1, 2 and 3 select the email, call and link handlers. Every
	 * switch in the class keys on this value, so a new handler needs a new case in each of them.
	 */
	private int functionId;

	/**
	 * Binds win to Titanium.UI.currentWindow, styles it, then creates and adds fda, b1, b2, ashp
	 * and b3 in that order, because the vertical layout stacks children in the order they are
	 * added. Each method call goes through getPropFunctionAndThis followed at once by
	 * lastStoredScriptable, which fetches the receiver the first call stored on the Context; any
	 * other property call placed between the two would pass the wrong this. The result is whatever
	 * the final addEventListener call on b3 returns.
	 */
	private static Object runScript(ipad_main_windows_report _s, Context _cx, Scriptable _scope,
		Scriptable _thisObj, Object[] _args)
	{
		// initScript declares the script's variables in the scope using getParamAndVarCount and
		// getParamOrVarName, so the six names win through b3 exist before the setName calls below
		// bind values to them.
		ScriptRuntime.initScript(_s, _thisObj, _cx, _scope, false);

		// var win = Titanium.UI.currentWindow;
		ScriptRuntime.setName(ScriptRuntime.bind(_cx, _scope, "win"),
						      ScriptRuntime.getObjectProp(
						      	ScriptRuntime.getObjectProp(
						      		ScriptRuntime.name(_cx, _scope, "Titanium"), 
						      		"UI", _cx, _scope), 
						      	"currentWindow", _cx, _scope), _cx, _scope, "win");

		// win.backgroundColor = "#E8E8E8"; 
		ScriptRuntime.setObjectProp(ScriptRuntime.name(_cx, _scope, "win"), 
								    "backgroundColor", 
								    "#E8E8E8", _cx);

		// win.layout = "vertical";
		ScriptRuntime.setObjectProp(ScriptRuntime.name(_cx, _scope, "win"), 
								    "layout",
								    "vertical", _cx);

		// var fda = Titanium.UI.createLabel({
		// 	color:"#000",
		// 	text: "Report to FDA:",
		// 	top:20, left:10,
		// 	width:'auto', height:'auto'
		// });
		ScriptRuntime.setName(ScriptRuntime.bind(_cx, _scope, "fda"), 
							  OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
							  	ScriptRuntime.getObjectProp(
							  		ScriptRuntime.name(_cx, _scope, "Titanium"), 
							  		"UI", _cx, _scope), 
							  	"createLabel", _cx, _scope), 
								ScriptRuntime.lastStoredScriptable(_cx),
								ScriptRuntime.newObjectLiteral(
									new Object[] {"color", "text", "top", "left", "width", "height"}, 
									new Object[] {"#000", "Report to FDA:", labelTop, margin, "auto", "auto"}, 
									new int[] {0, 0, 0, 0, 0, 0}, _cx, _scope), 
								_cx, _scope), _cx, _scope, "fda");

		// win.add(fda);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
							 ScriptRuntime.name(_cx, _scope, "win"), 
							 "add", _cx, _scope), 
						 ScriptRuntime.lastStoredScriptable(_cx), 
						 ScriptRuntime.name(_cx, _scope, "fda"), 
						 _cx, _scope);

		// var b1 = Titanium.UI.createButton({
		// 	title:"Email: drugshortages@fda.hhs.gov",
		// 	height:40, width:280, top:10
		// });
		ScriptRuntime.setName(ScriptRuntime.bind(_cx, _scope, "b1"), 
						      OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
						      	ScriptRuntime.getObjectProp(
						      		ScriptRuntime.name(_cx, _scope, "Titanium"), 
						      		"UI", _cx, _scope), 
						      	"createButton", _cx, _scope), 
						      	ScriptRuntime.lastStoredScriptable(_cx),
								ScriptRuntime.newObjectLiteral(
									new Object[] {"title", "height", "width", "top"}, 
									new Object[] {"Email: drugshortages@fda.hhs.gov", 
												  buttonHeight, buttonWidth, margin}, 
									new int[] {0, 0, 0, 0}, _cx, _scope), 
								_cx, _scope), _cx, _scope, "b1");

		// win.add(b1);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
							 ScriptRuntime.name(_cx, _scope, "win"), 
							 "add", _cx, _scope), 
						 ScriptRuntime.lastStoredScriptable(_cx), 
						 ScriptRuntime.name(_cx, _scope, "b1"), 
						 _cx, _scope);

		// var b2 = Titanium.UI.createButton({
		// 	title:"Call: (888) 463-6332",
		// 	height:40, width:280, top:10
		// });
		ScriptRuntime.setName(ScriptRuntime.bind(_cx, _scope, "b2"), 
						      OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
						      	ScriptRuntime.getObjectProp(
						      		ScriptRuntime.name(_cx, _scope, "Titanium"), 
						      		"UI", _cx, _scope), 
						      	"createButton", _cx, _scope), 
						      	ScriptRuntime.lastStoredScriptable(_cx),
								ScriptRuntime.newObjectLiteral(
									new Object[] {"title", "height", "width", "top"}, 
									new Object[] {"Call: (888) 463-6332", 
												  buttonHeight, buttonWidth, margin}, 
									new int[] {0, 0, 0, 0}, _cx, _scope), 
								_cx, _scope), _cx, _scope, "b2");

		// win.add(b2);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
							 ScriptRuntime.name(_cx, _scope, "win"), 
							 "add", _cx, _scope), 
						 ScriptRuntime.lastStoredScriptable(_cx), 
						 ScriptRuntime.name(_cx, _scope, "b2"), 
						 _cx, _scope);

		// var ashp = Titanium.UI.createLabel({
		// 	color:"#000",
		// 	text: "Report to ASHP:",
		// 	top:10, left:10,
		// 	width:'auto', height:'auto'
		// });
		ScriptRuntime.setName(ScriptRuntime.bind(_cx, _scope, "ashp"), 
						      	  OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
						      	  	ScriptRuntime.getObjectProp(
						      	  		ScriptRuntime.name(_cx, _scope, "Titanium"), 
						      	  		"UI", _cx, _scope), 
						      	  		"createLabel", _cx, _scope), 
						      	  ScriptRuntime.lastStoredScriptable(_cx),
								  ScriptRuntime.newObjectLiteral(
								  	new Object[] {"color", "text", "top", "left", "width", "height"}, 
								  	new Object[] {"#000", "Report to ASHP:", 
								  				  margin, margin, "auto", "auto"}, 
								  	new int[] {0, 0, 0, 0, 0, 0}, _cx, _scope), 
								  _cx, _scope), _cx, _scope, "ashp");

		// win.add(ashp);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
							 ScriptRuntime.name(_cx, _scope, "win"), 
							 "add", _cx, _scope), 
						 ScriptRuntime.lastStoredScriptable(_cx), 
						 ScriptRuntime.name(_cx, _scope, "ashp"), 
						 _cx, _scope);

		// var b3 = Titanium.UI.createButton({
		// 	title:"Drug Shortage Report Form",
		// 	height:40, width:280, top:10
		// });
		ScriptRuntime.setName(ScriptRuntime.bind(_cx, _scope, "b3"),
						      OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
						      	ScriptRuntime.getObjectProp(
						      		ScriptRuntime.name(_cx, _scope, "Titanium"), 
						      		"UI", _cx, _scope), 
						      	"createButton", _cx, _scope), 
						      	ScriptRuntime.lastStoredScriptable(_cx),
								ScriptRuntime.newObjectLiteral(
									new Object[] {"title", "height", "width", "top"}, 
									new Object[] {"Drug Shortage Report Form", 
												  buttonHeight, buttonWidth, margin}, 
									new int[] {0, 0, 0, 0}, _cx, _scope), 
								_cx, _scope), _cx, _scope, "b3");

		// win.add(b3);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
							 ScriptRuntime.name(_cx, _scope, "win"), 
							 "add", _cx, _scope), 
						 ScriptRuntime.lastStoredScriptable(_cx), 
						 ScriptRuntime.name(_cx, _scope, "b3"), 
						 _cx, _scope);

		// b1.addEventListener("click", function() {
		// 	var emailDialog = Titanium.UI.createEmailDialog();
		// 	emailDialog.subject = "Drug Shortage Report";  
		// 	emailDialog.toRecipients = ["drugshortages@fda.hhs.gov"];
		// 	emailDialog.open(); // Open the email composer
		// });
		OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(
							 ScriptRuntime.name(_cx, _scope, "b1"), 
							 "addEventListener", _cx, _scope),
						 ScriptRuntime.lastStoredScriptable(_cx),
						 "click", 
						 new ipad_main_windows_report(
								_scope, _cx, 1).setParent(_s),
						 _cx, _scope);

		// b2.addEventListener("click", function() {
		// 	Titanium.Platform.openURL("tel:8884636332");
		// });
		OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(
							 ScriptRuntime.name(_cx, _scope, "b2"), 
							 "addEventListener", _cx, _scope),
						 ScriptRuntime.lastStoredScriptable(_cx),
						 "click", 
						 new ipad_main_windows_report(
								_scope, _cx, 2).setParent(_s),
						 _cx, _scope);

		// b3.addEventListener("click", function() {
		// 	Titanium.Platform.openURL("http://www.ashp.org/DrugShortages/Report/");
		// });
		return OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(
									ScriptRuntime.name(_cx, _scope, "b3"), 
									"addEventListener", _cx, _scope),
								ScriptRuntime.lastStoredScriptable(_cx),
								"click", 
								new ipad_main_windows_report(
									_scope, _cx, 3).setParent(_s),
								_cx, _scope);
	}

	/**
	 * Click handler for b1 (id 1): creates an email dialog, sets its subject and a one-element
	 * recipient array, then opens it.
	 */
	private static Object onEmailClick(ipad_main_windows_report _s, Context _cx, Scriptable _scope,
		Scriptable _thisObj, Object[] _args)
	{
		// Names are resolved in the scope given to the constructor rather than in the _scope of
		// this call, so Titanium is found in the scope the page script ran in.
		Scriptable parentScope = _s.getParentScope();

		Object emailDialog;

		// 	var emailDialog = Titanium.UI.createEmailDialog();
		emailDialog = OptRuntime.callProp0(ScriptRuntime.getObjectProp(
										   		ScriptRuntime.name(_cx, parentScope, "Titanium"),
										   		"UI", _cx, parentScope), 
										   	"createEmailDialog", _cx, parentScope);

		// 	emailDialog.subject = "Drug Shortage Report";  
		ScriptRuntime.setObjectProp(emailDialog, "subject", "Drug Shortage Report", _cx);
	
		// 	emailDialog.toRecipients = ["drugshortages@fda.hhs.gov"];
		ScriptRuntime.setObjectProp(emailDialog, "toRecipients",
									OptRuntime.newArrayLiteral(
										new Object[] {"drugshortages@fda.hhs.gov"}, null, 0, _cx, parentScope), 
									_cx);

		// 	emailDialog.open(); // Open the email composer
		OptRuntime.callProp0(emailDialog, "open", _cx, parentScope);

// Returns undefined, as a script function without a return statement would.
return Undefined.instance;
	}

	/**
	 * Click handler for b2 (id 2): asks Titanium.Platform.openURL to open a tel: URI for the
	 * number shown in the button's title.
	 */
	private static Object onCallClick(ipad_main_windows_report _s, Context _cx, Scriptable _scope,
		Scriptable _thisObj, Object[] _args)
	{
		Scriptable parentScope = _s.getParentScope();

		// 	Titanium.Platform.openURL("tel:8884636332");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
							 ScriptRuntime.getObjectProp(
							 	ScriptRuntime.name(_cx, parentScope, "Titanium"), 
							 	"Platform", _cx, parentScope), 
							 "openURL", _cx, parentScope), 
						 ScriptRuntime.lastStoredScriptable(_cx),
						 "tel:8884636332", _cx, parentScope);

return Undefined.instance;
	}

	/**
	 * Click handler for b3 (id 3): passes a web address to Titanium.Platform.openURL; b3 is the
	 * form button placed under the second label.
	 */
	private static Object onAshpClick(ipad_main_windows_report _s, Context _cx, Scriptable _scope,
		Scriptable _thisObj, Object[] _args)
	{
		Scriptable parentScope = _s.getParentScope();

		// 	Titanium.Platform.openURL("http://www.ashp.org/DrugShortages/Report/");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
							 ScriptRuntime.getObjectProp(
							 	ScriptRuntime.name(_cx, parentScope, "Titanium"), 
							 	"Platform", _cx, parentScope), 
							 "openURL", _cx, parentScope), 
						 ScriptRuntime.lastStoredScriptable(_cx),
						 "http://www.ashp.org/DrugShortages/Report/", _cx, parentScope);

return Undefined.instance;
	}



	/**
	 * Used for the top-level script. It skips initScriptFunction, so this instance works in
	 * whatever scope it is later run with through exec or call.
	 */
	public ipad_main_windows_report(){ this.functionId = 0; }
	/**
	 * Handler objects are built only from runScript, with ids 1 to 3. Id 1, and any id other than
	 * 2 or 3, goes through initEmailHandler.
	 */
	public ipad_main_windows_report(Scriptable _s, Context _cx, int functionId){ 
	
// Nothing changes this value later, so an instance's role is fixed when it is built.
this.functionId = functionId;

switch (functionId)
{
	case 2 : this.initCallHandler(_cx, _s); break;
	case 3 : this.initAshpHandler(_cx, _s); break;
	// All three init helpers do the same thing: initScriptFunction makes _s the parent scope,
	// which the handlers read back through getParentScope, and gives the object the standard
	// Function prototype.
	default : this.initEmailHandler(_cx, _s); break;
}

	}

	// Links a nested function object to the script object that created it
	private ipad_main_windows_report setParent(ipad_main_windows_report parent){ this.parent = parent; return this; }

	private final void initEmailHandler(Context _cx, Scriptable _s){ this.initScriptFunction(_cx, _s); }

	private final void initCallHandler(Context _cx, Scriptable _s){ this.initScriptFunction(_cx, _s); }

	private final void initAshpHandler(Context _cx, Scriptable _s){ this.initScriptFunction(_cx, _s); }


	/**
	 * Hands a fresh id-0 instance, which is the top-level script, to TiScriptRunner together with
	 * the command-line arguments.
	 */
	public static void main(String[] args) { TiScriptRunner.main(new ipad_main_windows_report(), args); }


	/**
	 * When no top-level call is active on the Context, doTopCall sets one up and re-enters call,
	 * so the switch below always runs inside a top call.
	 */
	public final Object call(Context _cx, Scriptable _scope, Scriptable _thisObj, Object[] _args)
	{ if (!ScriptRuntime.hasTopCall(_cx)) return ScriptRuntime.doTopCall(this, _cx, _scope, _thisObj, _args);

	// For example, when b2 is clicked Titanium invokes the object built with id 2, which lands in
	// onCallClick; a default-constructed instance with id 0 falls through to runScript.
	switch (functionId)
	{
		case 1 : return ipad_main_windows_report.onEmailClick(this, _cx, _scope, _thisObj, _args);
		case 2 : return ipad_main_windows_report.onCallClick(this, _cx, _scope, _thisObj, _args);
		case 3 : return ipad_main_windows_report.onAshpClick(this, _cx, _scope, _thisObj, _args);
		default: return ipad_main_windows_report.runScript(this, _cx, _scope, _thisObj, _args);
	} }

	/**
	 * Runs the instance with the scope doubling as this and with no arguments; on an id-0 instance
	 * this runs the page script.
	 */
	public final Object exec(Context _cx, Scriptable _scope) { return call(_cx, _scope, _scope, null); }

	/**
	 * Every id yields the empty string, so all three handlers are anonymous functions.
	 */
	public String getFunctionName()
	{
		String name; 
	
switch (functionId)
{
	default : name = "";
}
return name; 
	
	}

	/**
	 * The count must match the names from getParamOrVarName. Id 0 reports 6, covering indexes 0 to
	 * 5 (win, fda, b1, b2, ashp, b3), and id 1 reports 1 for emailDialog. Adding a script variable
	 * means raising this count and adding a name case together, or initScript will not declare it.
	 */
	public int getParamAndVarCount()
	{ 
		int count; 
	
switch (functionId)
{
	case 1 : count = 1; break;
	case 2 : count = 0; break;
	case 3 : count = 0; break;
	default : count = 6;
}
return count; 
	
	}

	/**
	 * No id takes parameters, so the click event argument a handler receives is not bound to any
	 * name.
	 */
	public int getParamCount()
	{ 
		int count; 
	
switch (functionId)
{
	default : count = 0;
}
return count; 
	
	}

	/**
	 * 0 is Rhino's Context.VERSION_DEFAULT, meaning no specific language version is requested.
	 */
	public int getLanguageVersion() { return 0; }

	/**
	 * Every id and every index falls through to false, so no variable is declared const.
	 */
	public boolean getParamOrVarConst(int index)
	{ 
		boolean isConst; 
	
switch (functionId)
{
	case 1 :
	case 2 :
	case 3 :
	default : 
		
switch (index)
{
	default : isConst = false;
}
}
return isConst; 
	
	}

	public String getParamOrVarName(int index)
	{ 
		String name; 
	
switch (functionId)
{
	case 1 : 
		name = "emailDialog";
break;
	case 2 : 
		name = null;
break;
	case 3 : 
		name = null;
break;
	default : 
		
// Index 0, and any index past 5, falls to the default, which is how win gets index 0.
switch (index)
{
	case 1 : name = "fda"; break;
	case 2 : name = "b1"; break;
	case 3 : name = "b2"; break;
	case 4 : name = "ashp"; break;
	case 5 : name = "b3"; break;
	default : name = "win";
}
}
return name; 
	
	}

}
