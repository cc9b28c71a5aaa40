/*
 * Shows a list of RSS feed items (title, link, publication date) in a Titanium window, as a Rhino
 * script whose top-level body and six nested functions all live in this one class and are told
 * apart by functionId. The top-level body sets up the window, a table view, a refresh control that
 * depends on the platform and a row-click handler, then either loads data or shows an offline
 * alert. Loading runs from setTableData to a YQL query to onYqlResult, which builds one row per
 * item and hands the array to tableView.setData. The nested functions share state only through
 * script names such as tableView, data and flagIcon, resolved from their parent scopes.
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
import org.mozilla.javascript.ast.FunctionNode;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Each instance is one callable function, and functionId picks which body call runs. Id 0 is the
 * top-level script and ids 1 to 6 are the nested functions.
 */
public class js_feed extends NativeFunction implements Script {
	/**
	 * Layout numbers shared by every row. For example, the icon sits at left 10 with width 32, so
	 * it ends at x = 42, and the text at textLeft 60 leaves an 18-unit gap.
	 */
	private static Integer iconSize = new Integer(32);
	private static Integer iconMargin = new Integer(10);
	private static Integer iconTop = new Integer(15);
	/**
	 * The date label starts 3 from the row top and the title starts at labelLine 20, which is also
	 * the date label's height, so the title begins right where the date line ends.
	 */
	private static Integer dateTop = new Integer(3);
	private static Integer textLeft = new Integer(60);
	private static Integer labelLine = new Integer(20);
	private static Integer dateRight = new Integer(30);
	private static Integer dateWidth = new Integer(255);
	private static Integer titleBottom = new Integer(7);
	private static Integer titleWidth = new Integer(225);
	/**
	 * Stays 0 for the top-level script built by the no-argument constructor. The other constructor
	 * sets it to 1 to 6, and call, the metadata getters and the constructor all switch on it.
	 */
	private int functionId;
	private Object[] retainedValues;
	// the top-level script function this nested function belongs to
	private js_feed owner;
	/**
	 * Used by main to build the top-level script instance, whose id 0 sends call to runScript.
	 */
	public js_feed() {
		functionId = 0;
	}
	/**
	 * Runs the top-level body: it builds the UI, picks a refresh control by platform, wires the
	 * row-click handler and starts the first load. It returns the value of the last call made,
	 * either setTableData's result or alertDialog.show's result.
	 */
	private static Object runScript(js_feed function, Context __cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Declares the script's top-level names in scope before any statement runs, so bind and
		// setName below find them there.
		ScriptRuntime.initScript(function, thisObj, __cx, scope, false);
		// function setTableData() {...} is hoisted
		js_feed setTableData = new js_feed(scope, __cx, 4);
		setTableData.owner = function;
		OptRuntime.initFunction(setTableData, FunctionNode.FUNCTION_STATEMENT, scope, __cx);
		Object result;

		// var win = ...;
		ScriptRuntime.setName(ScriptRuntime.bind(__cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Ti"), "UI", __cx, scope), "currentWindow", __cx, scope), __cx, scope, "win");
		// win["backgroundColor"] = ...;
		ScriptRuntime.setObjectProp(ScriptRuntime.name(__cx, scope, "win"), "backgroundColor", "#fff", __cx);
		// var tableView = ...;
		ScriptRuntime.setName(ScriptRuntime.bind(__cx, scope, "tableView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Ti"), "UI", __cx, scope), "createTableView", __cx, scope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0], __cx, scope), __cx, scope), __cx, scope, "tableView");

		// if (...) {
		if (!ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Ti"), "Platform", __cx, scope), "name", __cx, scope), "iPhone OS")) {
			// if (...) {
			if (ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Titanium"), "Platform", __cx, scope), "name", __cx, scope), "android")) {
				// var activity = ...;
				ScriptRuntime.setName(ScriptRuntime.bind(__cx, scope, "activity"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Ti"), "Android", __cx, scope), "currentActivity", __cx, scope), __cx, scope, "activity");
				// activity["onCreateOptionsMenu"] = ...;
				Object activity = ScriptRuntime.name(__cx, scope, "activity");
				// Id 2 dispatches to addMenuItem, which reads e.menu from the event it receives
				// and adds a Refresh item. This branch runs only when the platform name is neither
				// "iPhone OS" nor anything other than "android".
				js_feed onCreateOptionsMenu = new js_feed(scope, __cx, 2);
				onCreateOptionsMenu.owner = function;
				ScriptRuntime.setObjectProp(activity, "onCreateOptionsMenu", onCreateOptionsMenu, __cx);
			}
		} else {
			// var refresh = ...;
			ScriptRuntime.setName(ScriptRuntime.bind(__cx, scope, "refresh"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Titanium"), "UI", __cx, scope), "createButton", __cx, scope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(new Object[] {"systemButton"}, new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Titanium"), "UI", __cx, scope), "iPhone", __cx, scope), "SystemButton", __cx, scope), "REFRESH", __cx, scope)}, new int[] {0}, __cx, scope), __cx, scope), __cx, scope, "refresh");
			// win["rightNavButton"] = ...;
			ScriptRuntime.setObjectProp(ScriptRuntime.name(__cx, scope, "win"), "rightNavButton", ScriptRuntime.name(__cx, scope, "refresh"), __cx);
			// refresh.addEventListener(...);
			Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, scope, "refresh"), "addEventListener", __cx, scope);
			// getPropFunctionAndThis stores the receiver in the context. It must be read here,
			// before the next script call overwrites it; otherwise addEventListener would run with
			// the wrong this.
			Scriptable listenerTarget = ScriptRuntime.lastStoredScriptable(__cx);
			// Id 1 dispatches to clearTableAndReload. This handler is used only on iPhone OS,
			// where the refresh button sits in the nav bar.
			js_feed onClick = new js_feed(scope, __cx, 1);
			onClick.owner = function;
			OptRuntime.call2(addEventListener, listenerTarget, "click", onClick, __cx, scope);
		}
		// Ti.UI.currentWindow.add(...);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Ti"), "UI", __cx, scope), "currentWindow", __cx, scope), "add", __cx, scope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.name(__cx, scope, "tableView"), __cx, scope);
		// tableView.addEventListener(...);
		Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, scope, "tableView"), "addEventListener", __cx, scope);
		Scriptable listenerTarget = ScriptRuntime.lastStoredScriptable(__cx);
		// Id 6 dispatches to onRowClick, which opens the tapped row's article in a new window.
		js_feed onRowClick = new js_feed(scope, __cx, 6);
		onRowClick.owner = function;
		// Registered after the table is added to the window and before any data loads, so rows
		// created later by onYqlResult are covered.
		OptRuntime.call2(addEventListener, listenerTarget, "click", onRowClick, __cx, scope);

		// if (...) {
		if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Ti"), "Network", __cx, scope), "online", __cx))) {
			// Ti.App.fireEvent(...);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Ti"), "App", __cx, scope), "fireEvent", __cx, scope), ScriptRuntime.lastStoredScriptable(__cx), "show_indicator", __cx, scope);
			// setTableData();
			result = OptRuntime.callName0("setTableData", __cx, scope);

		} else {

			// var alertDialog = ...;
			ScriptRuntime.setName(ScriptRuntime.bind(__cx, scope, "alertDialog"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Titanium"), "UI", __cx, scope), "createAlertDialog", __cx, scope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(new Object[] {"title", "message", "buttonNames"}, new Object[] {"Internet Connection Required", "Your device is not online", OptRuntime.newArrayLiteral(new Object[] {"OK"}, null, 0, __cx, scope)}, new int[] {0, 0, 0}, __cx, scope), __cx, scope), __cx, scope, "alertDialog");
			// alertDialog.show(...);
			result = OptRuntime.callProp0(ScriptRuntime.name(__cx, scope, "alertDialog"), "show", __cx, scope);
		}
		// When online, setTableData returns undefined right after starting the asynchronous query.
		// Rows arrive later through onYqlResult.
		return result;
	}

	/**
	 * Reload handler for the iPhone refresh button. It shows the indicator, empties the table by
	 * passing null to setData, then calls setTableData again. It has no parameters or variables
	 * (count 0), so it needs no activation and resolves names through its parent scope.
	 */
	private static Object clearTableAndReload(js_feed function, Context __cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Names are looked up from the scope the function was created in, not from the caller's
		// scope, so tableView and setTableData resolve to the script's own bindings.
		Scriptable parentScope = function.getParentScope();

		// Ti.App.fireEvent(...);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "App", __cx, parentScope), "fireEvent", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), "show_indicator", __cx, parentScope);
		// tableView.setData(...);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, parentScope, "tableView"), "setData", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), null, __cx, parentScope);
		// setTableData();
		OptRuntime.callName0("setTableData", __cx, parentScope);

		return Undefined.instance;
	}

	/**
	 * Menu setup handler: it adds a "Refresh" item to e.menu and attaches a click listener to that
	 * item.
	 */
	private static Object addMenuItem(js_feed function, Context __cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable parentScope = function.getParentScope();
		Scriptable activation = ScriptRuntime.createFunctionActivation(function, parentScope, args);
		// Paired with exitActivationFunction in the finally block, so the context's activation
		// stack is popped even if a menu or listener call throws.
		ScriptRuntime.enterActivationFunction(__cx, activation);
		try {
			// var menu = ...;
			ScriptRuntime.setName(ScriptRuntime.bind(__cx, activation, "menu"), ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, activation, "e"), "menu", __cx, activation), __cx, activation, "menu");
			// var menuItem = ...;
			ScriptRuntime.setName(ScriptRuntime.bind(__cx, activation, "menuItem"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, activation, "menu"), "add", __cx, activation), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(new Object[] {"title"}, new Object[] {"Refresh"}, new int[] {0}, __cx, activation), __cx, activation), __cx, activation, "menuItem");
			// menuItem.addEventListener(...);
			Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, activation, "menuItem"), "addEventListener", __cx, activation);
			Scriptable listenerTarget = ScriptRuntime.lastStoredScriptable(__cx);
			// Id 3 dispatches to onRefreshClick. Its parent scope is this activation, so its
			// lookups of tableView and setTableData climb past menu and menuItem to the top-level
			// scope.
			js_feed onClick = new js_feed(activation, __cx, 3);
			// Uses function.owner rather than function, so the owner stays the top-level script
			// however deep the nesting goes.
			onClick.owner = function.owner;
			OptRuntime.call2(addEventListener, listenerTarget, "click", onClick, __cx, activation);
			return Undefined.instance;
		} finally {
			// Runs on both the normal return and the exception path.
			ScriptRuntime.exitActivationFunction(__cx);
		}
	}

	/**
	 * Same reload steps as clearTableAndReload, for the Android menu item. It takes one parameter,
	 * e, which it never reads.
	 */
	private static Object onRefreshClick(js_feed function, Context __cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable parentScope = function.getParentScope();
{ Object[] $tmp = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
		// padArguments fills missing arguments with undefined, so a call with no arguments still
		// sets e safely instead of indexing past the end of the array.
		Object e = $tmp[0];

		// Ti.App.fireEvent(...);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "App", __cx, parentScope), "fireEvent", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), "show_indicator", __cx, parentScope);
		// tableView.setData(...);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, parentScope, "tableView"), "setData", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), null, __cx, parentScope);
		// setTableData();
		OptRuntime.callName0("setTableData", __cx, parentScope);

		// Always returns undefined, whatever setTableData does.
		return Undefined.instance;
}
	}

	/**
	 * Starts an asynchronous load. It binds a YQL query string that asks for title, link and
	 * pubDate from three RSS feeds, sorted by pubDate newest first and cut to 30 items, then
	 * passes it to Ti.Yahoo.yql with onYqlResult as the callback.
	 */
	private static Object setTableData(js_feed function, Context __cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable parentScope = function.getParentScope();
		// The activation holds query. Because of getParamOrVarName's default branch for id 4, it
		// also becomes the parent scope of the result callback.
		Scriptable activation = ScriptRuntime.createFunctionActivation(function, parentScope, args);
		ScriptRuntime.enterActivationFunction(__cx, activation);
		try {
			// var query = ...;
			ScriptRuntime.setName(ScriptRuntime.bind(__cx, activation, "query"), "select title,link,pubDate from rss where url in ('http://www.ashp.org/rss/shortages/','http://www.ashp.org/rss/resolved/','http://www.ashp.org/rss/notavailable/') | sort(field=\"pubDate\", descending=\"true\") | truncate(count=30)", __cx, activation, "query");
			// Ti.Yahoo.yql(...);
			Callable yql = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, activation, "Ti"), "Yahoo", __cx, activation), "yql", __cx, activation);
			// Captured straight after getPropFunctionAndThis so yql is called on the Ti.Yahoo
			// object, not on a receiver left by a later lookup.
			Scriptable yahoo = ScriptRuntime.lastStoredScriptable(__cx);
			Object query = ScriptRuntime.name(__cx, activation, "query");
			// Id 5 dispatches to onYqlResult. It is created fresh on each load, so every refresh
			// registers a new callback instance.
			js_feed onResult = new js_feed(activation, __cx, 5);
			onResult.owner = function.owner;
			// Returns without waiting. The indicator shown by the caller stays up until
			// onYqlResult fires hide_indicator on either path.
			OptRuntime.call2(yql, yahoo, query, onResult, __cx, activation);
			return Undefined.instance;
		} finally {
			ScriptRuntime.exitActivationFunction(__cx);
		}
	}

	/**
	 * Turns a YQL result event into table rows. A missing e.data hides the indicator and shows an
	 * error alert. Otherwise it builds one row per data.item entry, replaces the table's contents
	 * and hides the indicator.
	 */
	private static Object onYqlResult(js_feed function, Context __cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// The parent scope is setTableData's activation. Assignments to data, newRow and flagIcon
		// go through bind, so each lands in whichever enclosing scope already declares that name.
		Scriptable parentScope = function.getParentScope();
{ Object[] $tmp = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
		Object e = $tmp[0];

		// data = e.data;
		ScriptRuntime.setName(ScriptRuntime.bind(__cx, parentScope, "data"), ScriptRuntime.getObjectProp(e, "data", __cx, parentScope), __cx, parentScope, "data");
		// The test below treats both null and undefined as missing, matching the script's loose ==
		// null. Other falsy values, such as an empty string, go on to the row-building branch.
		Object data = ScriptRuntime.name(__cx, parentScope, "data");

		// if (data == null) {
		if (data == null || data == Undefined.instance) {
			// Ti.App.fireEvent(...);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "App", __cx, parentScope), "fireEvent", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), "hide_indicator", __cx, parentScope);
			// Ti.UI.createAlertDialog(...).show();
			OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Titanium"), "UI", __cx, parentScope), "createAlertDialog", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(new Object[] {"title", "message"}, new Object[] {"Error querying YQL", "No data could be retrieved using YQL"}, new int[] {0, 0}, __cx, parentScope), __cx, parentScope), "show", __cx, parentScope);
		} else {

			// var tableData = ...;
			Scriptable tableData = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, __cx, parentScope);
			// The loop counter is a boxed double that starts at 0 and increases by 1 after each
			// row. Each row reads item i afresh through data.item, so the rows come out in result
			// order.
			Double i = OptRuntime.zeroObj;
			// The length is read once, before the loop. If data.item has no length property, j is
			// undefined, which converts to NaN; cmp_LT(0, NaN) is false, so no rows are built and
			// setData receives an empty array. The flag colour comes from the item link:
			// "ResolvedShortages" gives green, then "NotAvailable" gives red, then "Current" gives
			// yellow, checked in that order. When none match, flagIcon keeps the previous row's
			// value, so the image path "../images/" + flagIcon + ".png" (for example
			// "../images/green.png") repeats the last colour.
			Object j = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "data"), "item", __cx, parentScope), "length", __cx, parentScope);
			// for (var i = 0; i < data.item.length; ++i) {
			for (;
				ScriptRuntime.cmp_LT(i, j);
					i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1)) {

				// var newRow = ...;
				ScriptRuntime.setName(ScriptRuntime.bind(__cx, parentScope, "newRow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "UI", __cx, parentScope), "createTableViewRow", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(new Object[] {"url", "pubDate", "hasChild", "className", "height", "backgroundGradient"}, new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "data"), "item", __cx, parentScope), i, __cx, parentScope), "link", __cx, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "data"), "item", __cx, parentScope), i, __cx, parentScope), "pubDate", __cx, parentScope), Boolean.TRUE, "feed_row", "auto", ScriptRuntime.newObjectLiteral(new Object[] {"type", "colors"}, new Object[] {"linear", OptRuntime.newArrayLiteral(new Object[] {ScriptRuntime.newObjectLiteral(new Object[] {"color", "position"}, new Object[] {"#f8f9fa", OptRuntime.zeroObj}, new int[] {0, 0}, __cx, parentScope), ScriptRuntime.newObjectLiteral(new Object[] {"color", "position"}, new Object[] {"#e6e9eb", OptRuntime.oneObj}, new int[] {0, 0}, __cx, parentScope)}, null, 0, __cx, parentScope)}, new int[] {0, 0}, __cx, parentScope)}, new int[] {0, 0, 0, 0, 0, 0}, __cx, parentScope), __cx, parentScope), __cx, parentScope, "newRow");

				// if (link.indexOf("ResolvedShortages") != -1) {
				if (!ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "data"), "item", __cx, parentScope), i, __cx, parentScope), "link", __cx, parentScope), "indexOf", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), "ResolvedShortages", __cx, parentScope), OptRuntime.minusOneObj)) {
					// var flagIcon = ...;
					ScriptRuntime.setName(ScriptRuntime.bind(__cx, parentScope, "flagIcon"), "green", __cx, parentScope, "flagIcon");
				} else {// if-else-if

					// if (link.indexOf("NotAvailable") != -1) {
					if (!ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "data"), "item", __cx, parentScope), i, __cx, parentScope), "link", __cx, parentScope), "indexOf", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), "NotAvailable", __cx, parentScope), OptRuntime.minusOneObj)) {
						// var flagIcon = ...;
						ScriptRuntime.setName(ScriptRuntime.bind(__cx, parentScope, "flagIcon"), "red", __cx, parentScope, "flagIcon");

					} else {

						// if (link.indexOf("Current") != -1) {
						if (!ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "data"), "item", __cx, parentScope), i, __cx, parentScope), "link", __cx, parentScope), "indexOf", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), "Current", __cx, parentScope), OptRuntime.minusOneObj)) {
							// var flagIcon = ...;
							ScriptRuntime.setName(ScriptRuntime.bind(__cx, parentScope, "flagIcon"), "yellow", __cx, parentScope, "flagIcon");
						}
					}
				}
				// var flagImage = ...;
				Object flagImage = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Titanium"), "UI", __cx, parentScope), "createImageView", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(new Object[] {"image", "width", "height", "left", "top", "bottom"}, new Object[] {ScriptRuntime.add((Object) ScriptRuntime.add("../images/", ScriptRuntime.name(__cx, parentScope, "flagIcon")), ".png"), iconSize, iconSize, iconMargin, iconTop, iconMargin}, new int[] {0, 0, 0, 0, 0, 0}, __cx, parentScope), __cx, parentScope);
				// var dateLabel = ...;
				Object dateLabel = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "UI", __cx, parentScope), "createLabel", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(new Object[] {"text", "color", "top", "left", "height", "right", "width", "font"}, new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "data"), "item", __cx, parentScope), i, __cx, parentScope), "pubDate", __cx, parentScope), "#444", dateTop, textLeft, labelLine, dateRight, dateWidth, ScriptRuntime.newObjectLiteral(new Object[] {"fontWeight", "fontSize"}, new Object[] {"normal", "12dp"}, new int[] {0, 0}, __cx, parentScope)}, new int[] {0, 0, 0, 0, 0, 0, 0, 0}, __cx, parentScope), __cx, parentScope);
				// var titleLabel = ...;
				Object titleLabel = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "UI", __cx, parentScope), "createLabel", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(new Object[] {"text", "color", "top", "left", "right", "bottom", "height", "background", "width", "font"}, new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "data"), "item", __cx, parentScope), i, __cx, parentScope), "title", __cx, parentScope), "#444", labelLine, textLeft, dateRight, titleBottom, "auto", "#000000", titleWidth, ScriptRuntime.newObjectLiteral(new Object[] {"fontWeight", "fontSize"}, new Object[] {"bold", "15dp"}, new int[] {0, 0}, __cx, parentScope)}, new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, __cx, parentScope), __cx, parentScope);
				// newRow.add(...);
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, parentScope, "newRow"), "add", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), flagImage, __cx, parentScope);
				// newRow.add(...);
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, parentScope, "newRow"), "add", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), dateLabel, __cx, parentScope);
				// newRow.add(...);
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, parentScope, "newRow"), "add", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), titleLabel, __cx, parentScope);
				// tableData.push(...);
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(tableData, "push", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.name(__cx, parentScope, "newRow"), __cx, parentScope);
			}
			// tableView.setData(...);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, parentScope, "tableView"), "setData", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), tableData, __cx, parentScope);
			// Ti.App.fireEvent(...);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "App", __cx, parentScope), "fireEvent", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), "hide_indicator", __cx, parentScope);
		}

		// Both branches end here, and each has already fired hide_indicator, so the indicator
		// shown before the load is cleared whether or not data came back.
		return Undefined.instance;
}
	}

	/**
	 * Row-tap handler: it opens "article.js" in a new window on the current tab, with the current
	 * window's barColor and a "Back" button title.
	 */
	private static Object onRowClick(js_feed function, Context __cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable parentScope = function.getParentScope();
{ Object[] $tmp = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
		// e is padded to undefined when no argument is passed, so the e.rowData reads below would
		// then fail rather than index out of bounds.
		Object e = $tmp[0];

		// var newWin = ...;
		Object newWin = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "UI", __cx, parentScope), "createWindow", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(new Object[] {"url", "barColor", "backButtonTitle"}, new Object[] {"article.js", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "UI", __cx, parentScope), "currentWindow", __cx, parentScope), "barColor", __cx, parentScope), "Back"}, new int[] {0, 0, 0}, __cx, parentScope), __cx, parentScope);
			// newWin[...] = ...;
			ScriptRuntime.setObjectProp(newWin, "theUrl", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "rowData", __cx, parentScope), "url", __cx, parentScope), __cx);
			// newWin[...] = ...;
			ScriptRuntime.setObjectProp(newWin, "pubDate", OptRuntime.callName(new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "rowData", __cx, parentScope), "pubDate", __cx, parentScope)}, "escape", __cx, parentScope), __cx);
			// Ti.UI.currentTab.open(...);
			OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "UI", __cx, parentScope), "currentTab", __cx, parentScope), "open", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), newWin, ScriptRuntime.newObjectLiteral(new Object[] {"animated"}, new Object[] {Boolean.TRUE}, new int[] {0}, __cx, parentScope), __cx, parentScope);
		// Returns undefined after asking the tab to open the window with animation. The new window
		// reads theUrl and pubDate from its own properties.
		return Undefined.instance;
}
	}

	/**
	 * Id 1 and any unknown id both take initClearTableAndReload. All six init methods make the
	 * same initScriptFunction call, so the id only affects dispatch and the metadata tables.
	 */
	public js_feed(Scriptable scope, Context cx, int id) {
		// Stored before the init call so that call and the metadata getters answer for this
		// function from the start.
		functionId = id;
		// Id 1 and any unknown id both go through initClearTableAndReload. Id 0 never reaches this
		// constructor, because the top-level script uses the no-argument one.
		switch (id) {
		case 1:
		default:
			initClearTableAndReload(cx, scope);
			break;
		case 2:
			initAddMenuItem(cx, scope);
			break;
		case 3:
			initOnRefreshClick(cx, scope);
			break;
		case 4:
			initSetTableData(cx, scope);
			break;
		case 5:
			initOnYqlResult(cx, scope);
			break;
		case 6:
			initOnRowClick(cx, scope);
			break;
		}
	}
	/**
	 * All six init methods make the same initScriptFunction call, binding the function to the
	 * given scope, which later becomes getParentScope for the nested body.
	 */
	private final void initClearTableAndReload(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}
	private final void initAddMenuItem(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}
	private final void initOnRefreshClick(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}
	private final void initSetTableData(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}
	private final void initOnYqlResult(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}
	private final void initOnRowClick(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}
	/**
	 * Hands a fresh top-level instance (id 0) and the command-line arguments to
	 * TiScriptRunner.main.
	 */
	public static void main(String[] args) {
		TiScriptRunner.main(new js_feed(), args);
	}
	/**
	 * Single entry point for every instance. When no top-level call is active, doTopCall sets one
	 * up and re-enters here, so the switch always runs inside a top call.
	 */
	public final Object call(Context __cx, Scriptable __scope, Scriptable thisObj, Object[] args) {
		Object rval;
		if (ScriptRuntime.hasTopCall(__cx)) {
			switch (functionId) {
			case 1:
				rval = clearTableAndReload(this, __cx, __scope, thisObj, args);
				break;
			case 2:
				rval = addMenuItem(this, __cx, __scope, thisObj, args);
				break;
			case 3:
				rval = onRefreshClick(this, __cx, __scope, thisObj, args);
				break;
			case 4:
				rval = setTableData(this, __cx, __scope, thisObj, args);
				break;
			case 5:
				rval = onYqlResult(this, __cx, __scope, thisObj, args);
				break;
			case 6:
				rval = onRowClick(this, __cx, __scope, thisObj, args);
				break;
			// Id 0, and any id outside 1 to 6, runs the top-level body.
			default:
				rval = runScript(this, __cx, __scope, thisObj, args);
			}
		}
		else {
			rval = ScriptRuntime.doTopCall(this, __cx, __scope, thisObj, args);
		}
		return rval;
	}
	/**
	 * Runs the script with the scope as both the scope and this, and with null arguments.
	 * runScript never indexes args, so null is accepted here.
	 */
	public final Object exec(Context __cx, Scriptable __scope) {
		return call(__cx, __scope, __scope, null);
	}
	public int getLanguageVersion() { return 0; }
	/**
	 * Total slots per function, parameters plus declared variables. For example, id 2 has 3 slots:
	 * e, menu and menuItem. createFunctionActivation relies on these counts, together with the
	 * names below, for ids 2 and 4.
	 */
	public int getParamAndVarCount() {
		switch (functionId) {
		default: return 11;
		case 1: return 0;
		case 2: return 3;
		case 3: return 1;
		case 4: return 0;
		case 5: return 7;
		case 6: return 2;
		}
	}
	/**
	 * Maps slot indexes to names for each id. Index 0, the default branch, is the first parameter
	 * for functions that take one: e for ids 2, 3, 5 and 6, and win for the top level. Ids 1 and 4
	 * have no slots and return null.
	 */
	public String getParamOrVarName(int index) {
		switch (functionId) {
		default: switch (index) {
		case 1: return "data";
		case 2: return "newRow";
		case 3: return "query";
		case 4: return "siteUrl";
		case 5: return "flagIcon";
		case 6: return "tableView";
		case 7: return "refresh";
		case 8: return "activity";
		case 9: return "setTableData";
		case 10: return "alertDialog";
		default: return "win";
		}
		case 1: return null;
		case 2: switch (index) {
		case 1: return "menu";
		case 2: return "menuItem";
		default: return "e";
		}
		case 3: return "e";
		case 4: return null;
		case 5: switch (index) {
		case 1: return "tableData";
		case 2: return "i";
		case 3: return "j";
		case 4: return "flag";
		case 5: return "date";
		case 6: return "title";
		default: return "e";
		}
		case 6: switch (index) {
		case 1: return "newWin";
		default: return "e";
		}
		}
	}
	/**
	 * Every branch falls through to the final return or returns false directly, so no slot is ever
	 * reported as const.
	 */
	public boolean getParamOrVarConst(int index) {
		switch (functionId) {
		case 0: switch (index) {
		} break;
		case 1: return false;
		case 2: switch (index) {
		} break;
		case 3: switch (index) {
		} break;
		case 4: return false;
		case 5: switch (index) {
		} break;
		case 6: switch (index) {
		} break;
		}
		return false;
	}
	/**
	 * Only ids 2, 3, 5 and 6 declare a parameter (e). The top level and ids 1 and 4 take none, and
	 * unknown ids also report 0.
	 */
	public int getParamCount() {
		switch (functionId) {
		case 0: return 0;
		case 1: return 0;
		case 2: return 1;
		case 3: return 1;
		case 4: return 0;
		case 5: return 1;
		case 6: return 1;
		}
		return 0;
	}
	public String getFunctionName() {
		switch (functionId) {
		case 0: return "";
		case 1: return "";
		case 2: return "";
		case 3: return "";
		case 4: return "setTableData";
		case 5: return "";
		case 6: return "";
		}
		return "";
	}
}
