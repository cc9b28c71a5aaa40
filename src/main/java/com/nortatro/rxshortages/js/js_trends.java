/*
 * Builds a window that lists, for each calendar month, how many current, resolved and unavailable
 * shortage items the three ASHP feeds published. The top-level run sets up the window and table,
 * and if the device is online it shows the indicator and calls setTableData. Otherwise it shows an
 * alert. setTableData sends one YQL query and passes onYqlResult as its callback. onYqlResult
 * groups the items by UTC month and orders the months with newestFirst. It then fills the table
 * and hides the indicator. Every nested function is a fresh instance of this class with its own
 * functionId, and names they don't declare resolve outward to the script scope.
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
 * The Drug Trends window (js/trends.js). One class serves as the top-level script and as every
 * nested function, told apart by functionId: 1 setTableData, 2 onYqlResult, 3 newestFirst.
 */
public class js_trends extends NativeFunction implements Script {
	/**
	 * Row layout: the month label sits on top in bold, the counts below it in the feed's date
	 * colour and size.
	 */
	private static Integer textLeft = new Integer(10);
	/**
	 * monthTop plus monthHeight gives countsTop (5 + 20 = 25), so the counts label starts directly
	 * under the month label.
	 */
	private static Integer monthTop = new Integer(5);
	private static Integer monthHeight = new Integer(20);
	private static Integer countsTop = new Integer(25);
	private static Integer countsBottom = new Integer(5);
	/**
	 * 0 means the top-level script, and 1 to 3 pick a nested function. The same id also selects
	 * the branch in call, getParamAndVarCount, getParamOrVarName, getParamCount and
	 * getFunctionName, so all of these must agree.
	 */
	private int functionId;
	// the top-level script function this nested function belongs to
	private js_trends owner;
	/**
	 * This is the top-level instance used by main and exec. Unlike the nested constructor, it does
	 * not call initScriptFunction.
	 */
	public js_trends() {
		functionId = 0;
	}
	/**
	 * Runs the script body. The returned value is that of the last call made: setTableData's
	 * result when online, or alertDialog.show()'s result when offline.
	 */
	private static Object runScript(js_trends function, Context __cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Declares the names that getParamOrVarName lists for id 0 in the script scope.
		ScriptRuntime.initScript(function, thisObj, __cx, scope, false);
		// function setTableData() {...} is hoisted
		js_trends setTableData = new js_trends(scope, __cx, 1);
		// Nested functions copy owner from their creator, so every one of them points back to this
		// top-level instance.
		setTableData.owner = function;
		// Defining the function in the scope before any statement runs is what lets
		// callName0("setTableData") below find it by name.
		OptRuntime.initFunction(setTableData, FunctionNode.FUNCTION_STATEMENT, scope, __cx);
		// This is assigned in both branches of the online check, so it is always set before the
		// return.
		Object result;

		// var win = ...;
		ScriptRuntime.setName(ScriptRuntime.bind(__cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Ti"), "UI", __cx, scope), "currentWindow", __cx, scope), __cx, scope, "win");
		// win["backgroundColor"] = ...;
		ScriptRuntime.setObjectProp(ScriptRuntime.name(__cx, scope, "win"), "backgroundColor", "#fff", __cx);
		// var months = [...];
		ScriptRuntime.setName(ScriptRuntime.bind(__cx, scope, "months"), OptRuntime.newArrayLiteral(new Object[] {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"}, null, 0, __cx, scope), __cx, scope, "months");
		// var tableView = ...;
		ScriptRuntime.setName(ScriptRuntime.bind(__cx, scope, "tableView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Ti"), "UI", __cx, scope), "createTableView", __cx, scope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0], __cx, scope), __cx, scope), __cx, scope, "tableView");
		// Ti.UI.currentWindow.add(...);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, scope, "Ti"), "UI", __cx, scope), "currentWindow", __cx, scope), "add", __cx, scope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.name(__cx, scope, "tableView"), __cx, scope);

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
		return result;
	}

	/**
	 * Sends the query for the items of the three ASHP feeds and hands the result to onYqlResult
	 * (id 2).
	 */
	private static Object setTableData(js_trends function, Context __cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// This is the scope given to the constructor, which is the script scope for id 1. Names
		// missing from the activation are looked up there.
		Scriptable parentScope = function.getParentScope();
		// The activation holds this function's only declared name, query, so query never leaks
		// into the script scope.
		Scriptable activation = ScriptRuntime.createFunctionActivation(function, parentScope, args);
		// Entering must be paired with exitActivationFunction. The finally block guarantees the
		// exit even if the yql call throws.
		ScriptRuntime.enterActivationFunction(__cx, activation);
		try {
			// var query = ...;
			ScriptRuntime.setName(ScriptRuntime.bind(__cx, activation, "query"), "select title,link,pubDate from rss where url in ('http://www.ashp.org/rss/shortages/','http://www.ashp.org/rss/resolved/','http://www.ashp.org/rss/notavailable/')", __cx, activation, "query");
			// Ti.Yahoo.yql(...);
			Callable yql = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, activation, "Ti"), "Yahoo", __cx, activation), "yql", __cx, activation);
			// This must be read right after getPropFunctionAndThis, which stores Ti.Yahoo as the
			// receiver. Any later lookup would replace the stored value.
			Scriptable yahoo = ScriptRuntime.lastStoredScriptable(__cx);
			Object query = ScriptRuntime.name(__cx, activation, "query");
			// The callback's parent scope is this activation, so onYqlResult sees query first and
			// everything else through the script scope.
			js_trends onResult = new js_trends(activation, __cx, 2);
			onResult.owner = function.owner;
			// The query string and the callback are passed as the two arguments. The function
			// returns undefined whether the callback runs now or later.
			OptRuntime.call2(yql, yahoo, query, onResult, __cx, activation);
			return Undefined.instance;
		} finally {
			ScriptRuntime.exitActivationFunction(__cx);
		}
	}

	/**
	 * Counts the items by the month of their pubDate and by their link, with feed.js's flag rule
	 * (ResolvedShortages, then NotAvailable, then Current; an item matching none is not counted),
	 * and shows one row a month, newest first.
	 */
	private static Object onYqlResult(js_trends function, Context __cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// parentScope is setTableData's activation. Because data is declared at the top level, the
		// bind on the next line finds it in the script scope and stores the result there.
		Scriptable parentScope = function.getParentScope();
		// Padding makes index 0 exist when the callback gets no arguments, so e then reads as
		// undefined. The data == null test that follows is true for both null and undefined, so a
		// missing data property also takes the error branch.
		Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];

		// data = e.data;
		ScriptRuntime.setName(ScriptRuntime.bind(__cx, parentScope, "data"), ScriptRuntime.getObjectProp(e, "data", __cx, parentScope), __cx, parentScope, "data");

		// if (data == null) {
		if (ScriptRuntime.eq(ScriptRuntime.name(__cx, parentScope, "data"), null)) {
			// Ti.App.fireEvent(...);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "App", __cx, parentScope), "fireEvent", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), "hide_indicator", __cx, parentScope);
			// Titanium.UI.createAlertDialog(...).show();
			OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Titanium"), "UI", __cx, parentScope), "createAlertDialog", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(new Object[] {"title", "message"}, new Object[] {"Error querying YQL", "No data could be retrieved using YQL"}, new int[] {0, 0}, __cx, parentScope), __cx, parentScope), "show", __cx, parentScope);
		} else {
			// var counts = {};
			Scriptable counts = ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0], __cx, parentScope);
			// var keys = [];
			Scriptable keys = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, __cx, parentScope);
			// for (var i = 0; i < data.item.length; ++i) {
			Object itemCount = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "data"), "item", __cx, parentScope), "length", __cx, parentScope);
			// itemCount is read once. If data.item has no numeric length, for example a single
			// object, the comparison with 0 is false and the loop never runs, which leaves an
			// empty table.
			for (Double i = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(i, itemCount); i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1)) {
				// Each item is re-read through data.item. The month key is the year times 12 plus
				// the UTC month. For example, December 2011 gives 2011 * 12 + 11 = 24143 and
				// January 2012 gives 24144, so keys grow in date order across years.
				Object item = ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "data"), "item", __cx, parentScope), i, __cx, parentScope);
				// var date = new Date(data.item[i].pubDate);
				Object date = ScriptRuntime.newObject(ScriptRuntime.name(__cx, parentScope, "Date"), __cx, parentScope, new Object[] {ScriptRuntime.getObjectProp(item, "pubDate", __cx, parentScope)});
				// var key = date.getUTCFullYear() * 12 + date.getUTCMonth();
				Object key = OptRuntime.wrapDouble(ScriptRuntime.toNumber(OptRuntime.callProp0(date, "getUTCFullYear", __cx, parentScope)) * 12 + ScriptRuntime.toNumber(OptRuntime.callProp0(date, "getUTCMonth", __cx, parentScope)));
				// if (counts[key] == null) {
				if (ScriptRuntime.eq(ScriptRuntime.getObjectElem(counts, key, __cx, parentScope), null)) {
					// counts[key] = [months[date.getUTCMonth()] + " " + date.getUTCFullYear(), 0, 0, 0];
					ScriptRuntime.setObjectElem(counts, key, OptRuntime.newArrayLiteral(new Object[] {ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.getObjectElem(ScriptRuntime.name(__cx, parentScope, "months"), OptRuntime.callProp0(date, "getUTCMonth", __cx, parentScope), __cx, parentScope), " ", __cx), OptRuntime.callProp0(date, "getUTCFullYear", __cx, parentScope), __cx), OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj}, null, 0, __cx, parentScope), __cx, parentScope);
					// keys.push(key);
					OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(keys, "push", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), key, __cx, parentScope);
				}
				// var kind = 0;
				Object kind = OptRuntime.zeroObj;
				// link is read once and tested by up to three indexOf calls. The kind value is
				// also the slot in the month's array, which holds [label, current, resolved,
				// unavailable]. An item that matches no kind stays at 0 and is not counted, but
				// its month still gets a row, so a month with only such items shows all zeros.
				Object link = ScriptRuntime.getObjectProp(item, "link", __cx, parentScope);
				// if (link.indexOf("ResolvedShortages") != -1) {
				if (!ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(link, "indexOf", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), "ResolvedShortages", __cx, parentScope), OptRuntime.minusOneObj)) {
					// Slot 2 holds the resolved count. This test runs first, so a link containing
					// both ResolvedShortages and Current counts as resolved.
					kind = OptRuntime.wrapDouble(2);
				} else {
					// if (link.indexOf("NotAvailable") != -1) {
					if (!ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(link, "indexOf", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), "NotAvailable", __cx, parentScope), OptRuntime.minusOneObj)) {
						// Slot 3 holds the unavailable count. It is reached only when
						// ResolvedShortages is absent.
						kind = OptRuntime.wrapDouble(3);
					} else {
						// if (link.indexOf("Current") != -1) {
						if (!ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(link, "indexOf", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), "Current", __cx, parentScope), OptRuntime.minusOneObj)) {
							// Slot 1 holds the current count. This is the last test, so "Current"
							// counts only when neither of the other two words appears.
							kind = OptRuntime.oneObj;
						}
					}
				}
				// if (kind) counts[key][kind]++;
				if (ScriptRuntime.toBoolean(kind)) {
					// The month's array always exists at this point, because the key branch above
					// created it earlier in the same iteration.
					Object month = ScriptRuntime.getObjectElem(counts, key, __cx, parentScope);
					// The slots start at 0, so the first matching item for a month turns its slot
					// from 0 into 1.
					ScriptRuntime.setObjectElem(month, kind, OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectElem(month, kind, __cx, parentScope)) + 1), __cx, parentScope);
				}
			}
			// keys.sort(function (a, b) { return b - a; });
			js_trends newestFirst = new js_trends(parentScope, __cx, 3);
			// The comparator is created with the same parent scope and owner as the other nested
			// functions.
			newestFirst.owner = function.owner;
			// Sorts keys in place, newest first. For example, [24143, 24144] becomes [24144,
			// 24143], which puts January 2012 above December 2011 in the table.
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(keys, "sort", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), newestFirst, __cx, parentScope);

			// var tableData = [];
			Scriptable tableData = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, __cx, parentScope);
			// for (var j = 0; j < keys.length; ++j) {
			for (Double j = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(j, ScriptRuntime.getObjectProp(keys, "length", __cx, parentScope)); j = OptRuntime.wrapDouble(ScriptRuntime.toNumber(j) + 1)) {
				// var month = counts[keys[j]];
				Object month = ScriptRuntime.getObjectElem(counts, ScriptRuntime.getObjectElem(keys, j, __cx, parentScope), __cx, parentScope);
				// var row = ...;
				Object row = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "UI", __cx, parentScope), "createTableViewRow", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(new Object[] {"className", "height"}, new Object[] {"trend_row", "auto"}, new int[] {0, 0}, __cx, parentScope), __cx, parentScope);
				// row.add(Ti.UI.createLabel({text: month[0], ...}));
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(row, "add", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "UI", __cx, parentScope), "createLabel", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(new Object[] {"text", "color", "top", "left", "height", "font"}, new Object[] {ScriptRuntime.getObjectIndex(month, 0, __cx), "#000", monthTop, textLeft, monthHeight, ScriptRuntime.newObjectLiteral(new Object[] {"fontWeight", "fontSize"}, new Object[] {"bold", "15dp"}, new int[] {0, 0}, __cx, parentScope)}, new int[] {0, 0, 0, 0, 0, 0}, __cx, parentScope), __cx, parentScope), __cx, parentScope);
				// row.add(Ti.UI.createLabel({text: "Current: " + month[1] + ", Resolved: " + month[2] + ", Unavailable: " + month[3], ...}));
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(row, "add", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "UI", __cx, parentScope), "createLabel", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.newObjectLiteral(new Object[] {"text", "color", "top", "left", "bottom", "height", "font"}, new Object[] {ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add("Current: ", ScriptRuntime.getObjectIndex(month, 1, __cx), __cx), ", Resolved: ", __cx), ScriptRuntime.getObjectIndex(month, 2, __cx), __cx), ", Unavailable: ", __cx), ScriptRuntime.getObjectIndex(month, 3, __cx), __cx), "#444", countsTop, textLeft, countsBottom, "auto", ScriptRuntime.newObjectLiteral(new Object[] {"fontWeight", "fontSize"}, new Object[] {"normal", "12dp"}, new int[] {0, 0}, __cx, parentScope)}, new int[] {0, 0, 0, 0, 0, 0, 0}, __cx, parentScope), __cx, parentScope), __cx, parentScope);
				// tableData.push(row);
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(tableData, "push", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), row, __cx, parentScope);
			}
			// tableView.setData(...);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, parentScope, "tableView"), "setData", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), tableData, __cx, parentScope);
			// Ti.App.fireEvent(...);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, parentScope, "Ti"), "App", __cx, parentScope), "fireEvent", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), "hide_indicator", __cx, parentScope);
		}

		// The visible work is already done at this point: either the table data and
		// hide_indicator, or the hidden indicator and the error alert.
		return Undefined.instance;
	}

	/**
	 * The sort comparator: the larger month key (the newer month) first.
	 */
	private static Object newestFirst(js_trends function, Context __cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Padding makes a comparator call with fewer than two arguments read the missing ones as
		// undefined, so the difference comes out as NaN instead of an index error.
		Object[] padded = args.length < 2 ? ScriptRuntime.padArguments(args, 2) : args;
		// return b - a;
		return OptRuntime.wrapDouble(ScriptRuntime.toNumber(padded[1]) - ScriptRuntime.toNumber(padded[0]));
	}

	/**
	 * The default case shares case 1, so any id other than 2 or 3 is initialised like
	 * setTableData. functionId still keeps the given id, and that id decides the dispatch in call.
	 */
	public js_trends(Scriptable scope, Context cx, int id) {
		functionId = id;
		switch (id) {
		case 1:
		default:
			initSetTableData(cx, scope);
			break;
		case 2:
			initOnYqlResult(cx, scope);
			break;
		case 3:
			initNewestFirst(cx, scope);
			break;
		}
	}
	/**
	 * All three init methods do the same thing: they tie the instance to the given scope, and
	 * getParentScope later returns that scope.
	 */
	private final void initSetTableData(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}
	private final void initOnYqlResult(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}
	private final void initNewestFirst(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}
	/**
	 * Runs this script through TiScriptRunner with a top-level instance (functionId 0).
	 */
	public static void main(String[] args) {
		// The no-argument constructor gives functionId 0, so running this instance executes
		// runScript.
		TiScriptRunner.main(new js_trends(), args);
	}
	public final Object call(Context __cx, Scriptable __scope, Scriptable thisObj, Object[] args) {
		Object rval;
		// Without an active top call, doTopCall sets one up and calls back into this method.
		if (ScriptRuntime.hasTopCall(__cx)) {
			// Ids 1 to 3 run their nested function, and 0 or any other id runs the top-level
			// script.
			switch (functionId) {
			case 1:
				rval = setTableData(this, __cx, __scope, thisObj, args);
				break;
			case 2:
				rval = onYqlResult(this, __cx, __scope, thisObj, args);
				break;
			case 3:
				rval = newestFirst(this, __cx, __scope, thisObj, args);
				break;
			default:
				rval = runScript(this, __cx, __scope, thisObj, args);
			}
		}
		else {
			// doTopCall sets up the top call and then calls back into this method, which then
			// takes the dispatch branch above.
			rval = ScriptRuntime.doTopCall(this, __cx, __scope, thisObj, args);
		}
		return rval;
	}
	/**
	 * The scope serves as both scope and this, with no arguments. On the top-level instance this
	 * runs the whole script.
	 */
	public final Object exec(Context __cx, Scriptable __scope) {
		return call(__cx, __scope, __scope, null);
	}
	public int getLanguageVersion() { return 0; }
	/**
	 * Must match the names getParamOrVarName gives for the same id.
	 */
	public int getParamAndVarCount() {
		// These counts must match the names listed below. Id 0 has 6 names (win to alertDialog),
		// id 1 has only query, id 2 has e plus 11 locals, and id 3 has a and b.
		switch (functionId) {
		default: return 6;
		case 1: return 1;
		case 2: return 12;
		case 3: return 2;
		}
	}
	/**
	 * Index 0 falls to the default in each inner switch, giving win, e and a. An index past the
	 * count also returns that default name.
	 */
	public String getParamOrVarName(int index) {
		switch (functionId) {
		default: switch (index) {
		case 1: return "months";
		case 2: return "tableView";
		case 3: return "data";
		case 4: return "setTableData";
		case 5: return "alertDialog";
		default: return "win";
		}
		// Id 1 returns query for every index, since it declares just one name.
		case 1: return "query";
		case 2: switch (index) {
		case 1: return "counts";
		case 2: return "keys";
		case 3: return "i";
		case 4: return "date";
		case 5: return "key";
		case 6: return "kind";
		case 7: return "link";
		case 8: return "tableData";
		case 9: return "j";
		case 10: return "month";
		case 11: return "row";
		default: return "e";
		}
		case 3: switch (index) {
		case 1: return "b";
		default: return "a";
		}
		}
	}
	/**
	 * Always false: no declared name is const.
	 */
	public boolean getParamOrVarConst(int index) {
		return false;
	}
	/**
	 * Only onYqlResult (e) and newestFirst (a, b) take parameters. The remaining names for each id
	 * are local variables.
	 */
	public int getParamCount() {
		switch (functionId) {
		case 2: return 1;
		case 3: return 2;
		}
		return 0;
	}
	/**
	 * Only id 1 has a name; the script looks it up as "setTableData".
	 */
	public String getFunctionName() {
		// Every id other than 1 is unnamed and returns the empty string.
		switch (functionId) {
		case 1: return "setTableData";
		}
		return "";
	}
}
