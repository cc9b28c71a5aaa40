/*
 * Builds the feed list window of a Titanium app as a Rhino native function. The script body
 * (function id 0) creates a search bar and a filterable table, picks a feed address from the
 * websiteName app property, and wires up the refresh controls and a row click handler. Each nested
 * JavaScript function is another instance of this class with its own function id, and call
 * dispatches on that id to one static body method. Loading runs setTableData, then Ti.Yahoo.yql,
 * then onYqlResult, which fills tableView and fires hide_indicator after the caller has fired
 * show_indicator. The handlers share win, tableView and siteUrl through the JavaScript scope, not
 * through Java fields.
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
 * Compiled feed window script: lists the RSS items of the selected shortage
 * feed and opens an article window for a tapped row.
 */
public class js_getFeed extends NativeFunction implements Script {

	/**
	 * Boxed value passed as the search bar's height property in runScript.
	 */
	private static Integer SEARCH_HEIGHT = new Integer(43);

	/**
	 * Left offset of each row's title label built in onYqlResult.
	 */
	private static Integer LABEL_LEFT = new Integer(10);

	/**
	 * Right offset of each row's title label built in onYqlResult.
	 */
	private static Integer LABEL_RIGHT = new Integer(30);

	// the script body instance that created this nested function
	private js_getFeed enclosing;

	/**
	 * Chooses which body method call runs and which metadata the getters report; the no-argument
	 * constructor leaves it at 0 for the script body, and the nested functions use 1 to 6.
	 */
	private int functionId;

	/**
	 * Runs the window script top to bottom: it defines setTableData, builds the UI, adds
	 * platform-specific refresh controls, chooses siteUrl, registers the row click handler, and
	 * then either shows an offline alert or starts loading.
	 */
	private static Object runScript(js_getFeed script, Context cx,
			Scriptable scope, Scriptable thisObj, Object[] args) {
		Object result;

		// Declares the script's variables in scope from getParamAndVarCount and getParamOrVarName,
		// so the bind and setName calls below find them there.
		ScriptRuntime.initScript(script, thisObj, cx, scope, false);

		Callable fun;

		Scriptable scriptable = scope;
		// setTableData (id 4) is created and defined by name before any other step, as a function
		// declaration would be, so callName0("setTableData") at the end and in the refresh
		// handlers resolves it.
		js_getFeed setTableData = new js_getFeed(scriptable, cx, 4);
		setTableData.enclosing = script;
		OptRuntime.initFunction(setTableData, FunctionNode.FUNCTION_STATEMENT, scriptable, cx);

		// win holds the current window, which also receives the white background and, on iPhone,
		// the refresh button.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scriptable, "win"),
				ScriptRuntime.getObjectProp(ScriptRuntime
						.getObjectProp(ScriptRuntime.name(cx, scriptable, "Ti"),
								"UI", cx, scriptable), "currentWindow", cx,
						scriptable), cx, scriptable, "win");
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scriptable, "win"),
				"backgroundColor", "#fff", cx);
		// The search bar shows a cancel button and is pinned to the top of the window.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scriptable, "search"),
				OptRuntime.call1(
						fun = ScriptRuntime.getPropFunctionAndThis(
								ScriptRuntime.getObjectProp(
										ScriptRuntime.name(cx, scriptable,
												"Titanium"), "UI", cx,
										scriptable),
								"createSearchBar", cx, scriptable),
						ScriptRuntime.lastStoredScriptable(cx),
						ScriptRuntime.newObjectLiteral(new Object[] {
								"showCancel", "height", "top" },
								new Object[] { Boolean.TRUE,
										SEARCH_HEIGHT,
										OptRuntime.zeroObj },
								new int[3], cx, scriptable),
						cx, scriptable),
				cx, scriptable, "search");
		// The table uses the search bar and filters rows by their custom theTitle property, which
		// onYqlResult sets to each feed item's title.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scriptable, "tableView"),
				OptRuntime.call1(
						fun = ScriptRuntime.getPropFunctionAndThis(
								ScriptRuntime.getObjectProp(
										ScriptRuntime.name(cx, scriptable,
												"Ti"), "UI", cx, scriptable),
								"createTableView", cx, scriptable),
						ScriptRuntime.lastStoredScriptable(cx),
						ScriptRuntime.newObjectLiteral(
								new Object[] { "search",
										"filterAttribute" },
								new Object[] {
										ScriptRuntime.name(cx,
												scriptable, "search"),
										"theTitle", },
								new int[2], cx, scriptable),
						cx, scriptable),
				cx, scriptable, "tableView");
		// Ti.UI.currentWindow is the same object stored in win, so the table appears in this
		// window.
		OptRuntime.call1(
				fun = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime
						.getObjectProp(ScriptRuntime.getObjectProp(
								ScriptRuntime.name(cx, scriptable, "Ti"), "UI",
								cx, scriptable), "currentWindow", cx,
								scriptable), "add", cx, scriptable),
				ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime
						.name(cx, scriptable, "tableView"), cx, scriptable);
		// Platforms other than "iPhone OS" get a menu only when the name is exactly "android"; any
		// other platform gets no refresh control at all.
		if (!ScriptRuntime
				.shallowEq(ScriptRuntime.getObjectProp(ScriptRuntime
						.getObjectProp(ScriptRuntime.name(cx, scriptable, "Ti"),
								"Platform", cx, scriptable), "name", cx,
						scriptable), "iPhone OS")) {
			if (ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,
					scriptable, "Titanium"), "Platform", cx, scriptable),
					"name", cx, scriptable), "android")) {
				// activity is a scope variable so the options menu callback is attached to the
				// current Android activity.
				ScriptRuntime.setName(ScriptRuntime.bind(cx, scriptable,
						"activity"), ScriptRuntime.getObjectProp(
						ScriptRuntime.getObjectProp(
								ScriptRuntime.name(cx, scriptable, "Ti"),
								"Android", cx, scriptable), "currentActivity",
						cx, scriptable), cx, scriptable, "activity");
				Object activity = ScriptRuntime.name(cx, scriptable,
						"activity");
				// The menu callback (id 2) is assigned as a property and not defined by name, so
				// it is reached only through the activity.
				js_getFeed onCreateOptionsMenu = new js_getFeed(scriptable, cx, 2);
				onCreateOptionsMenu.enclosing = script;
				ScriptRuntime.setObjectProp(activity, "onCreateOptionsMenu",
						onCreateOptionsMenu, cx);
			}
		} else {
			// On iPhone a system REFRESH button becomes the right navigation button of win.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scriptable, "refresh"),
					OptRuntime.call1(
							fun = ScriptRuntime.getPropFunctionAndThis(
									ScriptRuntime.getObjectProp(
											ScriptRuntime.name(cx, scriptable,
													"Titanium"), "UI", cx,
											scriptable), "createButton", cx,
									scriptable), ScriptRuntime
									.lastStoredScriptable(cx),
							ScriptRuntime.newObjectLiteral(
									new Object[] { "systemButton" },
									new Object[] {
											ScriptRuntime.getObjectProp(
													ScriptRuntime.getObjectProp(
															ScriptRuntime.getObjectProp(
																	ScriptRuntime.getObjectProp(
																			ScriptRuntime.name(cx, scriptable, "Titanium"),
																			"UI", cx, scriptable),
																	"iPhone", cx, scriptable),
															"SystemButton", cx, scriptable),
													"REFRESH", cx, scriptable) },
									new int[1], cx, scriptable),
							cx, scriptable),
					cx, scriptable, "refresh");
			ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scriptable, "win"),
							"rightNavButton",
							ScriptRuntime.name(cx, scriptable,
									"refresh"), cx);
			fun = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,
					scriptable, "refresh"), "addEventListener",
					cx, scriptable);
			// The this object must be read right after getPropFunctionAndThis, because the next
			// such lookup overwrites the stored value.
			Scriptable funThis = ScriptRuntime.lastStoredScriptable(cx);
			// The click handler (id 1) clears the table and reloads it; it resolves names through
			// this script's scope.
			js_getFeed refresh = new js_getFeed(scriptable, cx, 1);
			refresh.enclosing = script;
			OptRuntime.call2(fun, funThis,
					"click", refresh, cx, scriptable);
		}
		// siteUrl is chosen by loose equality against three exact websiteName values, reading the
		// property again for each test; with any other value siteUrl is not assigned here and
		// keeps the value the scope already holds, which setTableData then puts into the query.
		if (ScriptRuntime
				.eq(OptRuntime.call1(
						fun = ScriptRuntime.getPropFunctionAndThis(
								ScriptRuntime.getObjectProp(
										ScriptRuntime.getObjectProp(
												ScriptRuntime.name(cx, scriptable, "Ti"),
												"App", cx, scriptable),
										"Properties", cx, scriptable),
								"getString", cx, scriptable), ScriptRuntime.lastStoredScriptable(cx),
						"websiteName", cx,
						scriptable), "Current Shortages")) {
			ScriptRuntime.setName(
					ScriptRuntime.bind(cx, scriptable, "siteUrl"),
					"http://www.ashp.org/rss/shortages/", cx,
					scriptable, "siteUrl");
		} else {
			if (ScriptRuntime
					.eq(OptRuntime.call1(
							fun = ScriptRuntime.getPropFunctionAndThis(
									ScriptRuntime.getObjectProp(ScriptRuntime
											.getObjectProp(ScriptRuntime.name(
													cx, scriptable, "Ti"),
													"App", cx, scriptable),
											"Properties", cx, scriptable),
									"getString", cx, scriptable),
							ScriptRuntime.lastStoredScriptable(cx),
							"websiteName",
							cx, scriptable), "Resolved Shortages")) {
				ScriptRuntime.setName(
						ScriptRuntime.bind(cx, scriptable, "siteUrl"),
						"http://www.ashp.org/rss/resolved/", cx,
						scriptable, "siteUrl");
			} else {
				if (ScriptRuntime
						.eq(OptRuntime.call1(
								fun = ScriptRuntime.getPropFunctionAndThis(
										ScriptRuntime.getObjectProp(ScriptRuntime
												.getObjectProp(ScriptRuntime
														.name(cx, scriptable,
																"Ti"), "App",
														cx, scriptable),
												"Properties", cx, scriptable),
										"getString", cx, scriptable),
								ScriptRuntime.lastStoredScriptable(cx),
								"websiteName", cx,
								scriptable), "Unavailable Drugs")) {
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scriptable,
							"siteUrl"), "http://www.ashp.org/rss/notavailable/", cx,
							scriptable, "siteUrl");
				}
			}
		}
		// Row clicks go to onRowClick (id 6), which opens the article window for the tapped row.
		fun = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,
				scriptable, "tableView"), "addEventListener",
				cx, scriptable);
		Scriptable funThis = ScriptRuntime.lastStoredScriptable(cx);
		js_getFeed tableViewEventListener = new js_getFeed(scriptable, cx, 6);
		tableViewEventListener.enclosing = script;
		OptRuntime.call2(fun, funThis,
				"click", tableViewEventListener, cx, scriptable);
		// When Ti.Network.online is falsy, only an alert is shown and no query is run; the
		// script's result is then the value returned by show().
		if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(
				ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scriptable,
						"Ti"), "Network", cx, scriptable), "online", cx))) {
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scriptable,
					"alertDialog"), OptRuntime.call1(
					fun = ScriptRuntime.getPropFunctionAndThis(
							ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,
									scriptable, "Titanium"), "UI", cx,
									scriptable), "createAlertDialog", cx,
							scriptable), ScriptRuntime
							.lastStoredScriptable(cx),
							ScriptRuntime.newObjectLiteral(
									new Object[] { "title", "message",
											"buttonNames" },
									new Object[] {
											"Internet Connection Required",
											"Your device is not online",
											OptRuntime.newArrayLiteral(
													new Object[] { "OK" },
													null, 0, cx, scriptable) },
									new int[3], cx, scriptable),
							cx, scriptable),
					cx, scriptable, "alertDialog");
			result = OptRuntime.callProp0(ScriptRuntime.name(cx, scriptable,
					"alertDialog"), "show", cx, scriptable);
		} else {
			// show_indicator is fired before loading; onYqlResult fires hide_indicator on both its
			// success and failure paths.
			OptRuntime.call1(
					fun = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime
							.getObjectProp(ScriptRuntime.name(cx, scriptable,
									"Ti"), "App", cx, scriptable), "fireEvent",
							cx, scriptable),
					ScriptRuntime.lastStoredScriptable(cx), "show_indicator", cx,
					scriptable);
			result = OptRuntime.callName0("setTableData", cx, scriptable);
		}

		// Returned as the completion value of the whole script.
		return result;
	}

	/**
	 * Refresh handler (id 1): it declares no parameters or variables, so it works straight in its
	 * parent scope with no activation. setData(null) empties the table before reloading, so old
	 * rows disappear while the indicator is shown.
	 */
	private static Object onRefreshClick(js_getFeed function, Context cx,
			Scriptable scope, Scriptable thisObj, Object[] args) {
		Callable fun;

		Scriptable scriptable = function.getParentScope();
		OptRuntime.call1(
				fun = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime
						.getObjectProp(
								ScriptRuntime.name(cx, scriptable, "Ti"), "App",
								cx, scriptable), "fireEvent", cx, scriptable),
				ScriptRuntime.lastStoredScriptable(cx), "show_indicator", cx,
				scriptable);
		OptRuntime.call1(
				fun = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(
						cx, scriptable, "tableView"), "setData",
						cx, scriptable), ScriptRuntime.lastStoredScriptable(cx),
				null, cx, scriptable);
		OptRuntime.callName0("setTableData", cx, scriptable);
		return Undefined.instance;
	}

	/**
	 * Android options menu callback (id 2). It needs an activation because it declares e, menu and
	 * menuItem (count 3), and that activation becomes the parent scope of the menu item's click
	 * handler. exitActivationFunction in finally keeps the context's activation stack balanced
	 * even when a Titanium call throws.
	 */
	private static Object onCreateOptionsMenu(js_getFeed function, Context cx,
			Scriptable scope, Scriptable thisObj, Object[] args) {
		Callable fun;

		scope = ScriptRuntime.createFunctionActivation(function, function
				.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, scope);
		try {
			Scriptable scriptable = scope;
			// e is the first argument put into the activation by createFunctionActivation, and its
			// menu property is the menu being built.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scriptable, "menu"),
					ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,
							scriptable, "e"), "menu", cx, scriptable), cx,
							scriptable, "menu");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scriptable, "menuItem"),
					OptRuntime.call1(
							fun = ScriptRuntime.getPropFunctionAndThis(
									ScriptRuntime.name(cx, scriptable, "menu"),
									"add", cx, scriptable),
									ScriptRuntime.lastStoredScriptable(cx),
									ScriptRuntime.newObjectLiteral(
											new Object[] { "title" },
											new Object[] { "Refresh" },
											new int[1], cx, scriptable),
									cx, scriptable),
					cx, scriptable, "menuItem");
			fun = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,
					scriptable, "menuItem"),
					"addEventListener", cx, scriptable);
			Scriptable funThis = ScriptRuntime.lastStoredScriptable(cx);
			// enclosing is copied from this function's own enclosing, so each nested instance
			// points back at the script body.
			js_getFeed menuItem = new js_getFeed(scriptable, cx, 3);
			menuItem.enclosing = function.enclosing;
			OptRuntime.call2(fun, funThis,
					"click", menuItem, cx, scriptable);
			return Undefined.instance;

		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Menu item click handler (id 3): it shows the indicator, empties the table and reloads it, in
	 * the same order as onRefreshClick.
	 */
	private static Object onMenuItemClick(js_getFeed function, Context cx,
			Scriptable scope, Scriptable thisObj, Object[] args) {
		Callable fun;

		Scriptable scriptable = function.getParentScope();
		Object e = (args.length > 0) ? args[0] : Undefined.instance;

		OptRuntime.call1(
				fun = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime
						.getObjectProp(
								ScriptRuntime.name(cx, scriptable, "Ti"), "App",
								cx, scriptable), "fireEvent", cx, scriptable),
				ScriptRuntime.lastStoredScriptable(cx), "show_indicator", cx,
				scriptable);
		OptRuntime.call1(
				fun = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(
						cx, scriptable, "tableView"), "setData",
						cx, scriptable), ScriptRuntime.lastStoredScriptable(cx),
				null, cx, scriptable);
		OptRuntime.callName0("setTableData", cx, scriptable);
		return Undefined.instance;
	}

	/**
	 * Builds the YQL query for siteUrl and passes it with a result callback. The activation is
	 * entered and exited in finally even though the function declares no variables of its own, and
	 * it becomes the callback's parent scope.
	 */
	private static Object setTableData(js_getFeed function, Context cx,
			Scriptable scope, Scriptable thisObj, Object[] args) {
		Callable yql;

		scope = ScriptRuntime.createFunctionActivation(function, function
				.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, scope);
		try {
			Scriptable scriptable = scope;
			// Example: with siteUrl X the query is "Select link, pubDate, title from rss where
			// url='X' | sort(field='title')", so items come back sorted by title.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scriptable, "query"),
					ScriptRuntime.add((Object) ScriptRuntime.add(
							"Select link, pubDate, title from rss where url='",
							ScriptRuntime.name(cx, scriptable, "siteUrl")),
							"' | sort(field='title')"),
					cx, scriptable, "query");
			yql = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime
					.getObjectProp(
							ScriptRuntime.name(cx, scriptable, "Ti"), "Yahoo",
							cx, scriptable), "yql", cx, scriptable);
			// Ti.Yahoo, stored by the lookup just above, becomes the this for the yql call.
			Scriptable yahoo = ScriptRuntime.lastStoredScriptable(cx);
			Object query = ScriptRuntime.name(cx, scriptable, "query");
			// The result callback (id 5) gets this activation as its parent scope, so its name
			// lookups pass through it on the way to the script scope.
			js_getFeed onResult = new js_getFeed(scriptable, cx, 5);
			onResult.enclosing = function.enclosing;
			OptRuntime.call2(yql, yahoo,
					query, onResult, cx,
					scriptable);
			return Undefined.instance;

		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * YQL callback (id 5): it reads e.data, builds one row with a bold title label for each feed
	 * item, replaces the table contents in one setData call and hides the indicator; when data is
	 * null or undefined it hides the indicator and shows an error alert.
	 */
	private static Object onYqlResult(js_getFeed function, Context cx,
			Scriptable scope, Scriptable thisObj, Object[] args) {
		Callable fun;
		Object i;

		Scriptable scriptable = function.getParentScope();
		// An empty argument list yields undefined for e, matching JavaScript's missing-parameter
		// behaviour.
		Object e = (args.length > 0) ? args[0] : Undefined.instance;

		Object articleTitleLabel;
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scriptable, "data"),
				ScriptRuntime.getObjectProp(e, "data", cx, scriptable),
				cx, scriptable, "data");
		Object data = ScriptRuntime.name(cx, scriptable, "data");
		// Both null and undefined count as no result and lead to the error branch.
		if (data != null && data != Undefined.instance) {
			// The rows are kept in a Java-held array, not a scope variable, until they are all
			// built.
			Scriptable tableData = OptRuntime.newArrayLiteral(
					ScriptRuntime.emptyArgs, null, 0, cx, scriptable);
			// the item count is read once, before the loop
			Object itemCount = ScriptRuntime
					.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime
							.name(cx, scriptable, "data"), "item", cx,
							scriptable), "length", cx, scriptable);
			// i steps through boxed doubles compared with JavaScript less-than; for example, with
			// three items the rows are built for i = 0, 1 and 2.
			for (i = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(i, itemCount); i = OptRuntime
					.wrapDouble(ScriptRuntime.toNumber(i) + 1.0)) {
				// Each row stores title as theTitle for the search filter, plus pubDate and link
				// as url, which onRowClick later reads from e.rowData; all rows share one
				// className.
				ScriptRuntime.setName(ScriptRuntime.bind(cx, scriptable,
						"newRow"), OptRuntime.call1(
						fun = ScriptRuntime.getPropFunctionAndThis(
								ScriptRuntime.getObjectProp(ScriptRuntime.name(
										cx, scriptable, "Ti"), "UI", cx,
										scriptable), "createTableViewRow", cx,
								scriptable), ScriptRuntime
								.lastStoredScriptable(cx),
						ScriptRuntime.newObjectLiteral(
								new Object[] { "theTitle",
										"pubDate", "url",
										"hasChild", "className" },
								new Object[] {
										ScriptRuntime.getObjectProp(
												ScriptRuntime.getObjectElem(
														ScriptRuntime.getObjectProp(
																ScriptRuntime.name(cx, scriptable, "data"),
																"item", cx, scriptable),
														i, cx, scriptable),
												"title", cx, scriptable),
										ScriptRuntime.getObjectProp(
												ScriptRuntime.getObjectElem(
														ScriptRuntime.getObjectProp(
																ScriptRuntime.name(cx, scriptable, "data"),
																"item", cx, scriptable),
														i, cx, scriptable),
												"pubDate", cx, scriptable),
										ScriptRuntime.getObjectProp(
												ScriptRuntime.getObjectElem(
														ScriptRuntime.getObjectProp(
																ScriptRuntime.name(cx, scriptable, "data"),
																"item", cx, scriptable),
														i, cx, scriptable),
												"link", cx, scriptable),
										Boolean.TRUE,
										"drug_row" },
								new int[5], cx, scriptable),
						cx, scriptable),
					cx, scriptable, "newRow");
				// The label shows the same item title in black bold 15dp text, inset between
				// LABEL_LEFT and LABEL_RIGHT.
				articleTitleLabel = OptRuntime.call1(fun = ScriptRuntime
						.getPropFunctionAndThis(ScriptRuntime.getObjectProp(
								ScriptRuntime.name(cx, scriptable, "Ti"), "UI", cx,
								scriptable), "createLabel", cx, scriptable),
						ScriptRuntime.lastStoredScriptable(cx),
						ScriptRuntime.newObjectLiteral(new Object[] {
								"text", "left", "right", "color", "font" },
								new Object[] {
										ScriptRuntime.getObjectProp(
												ScriptRuntime.getObjectElem(
														ScriptRuntime.getObjectProp(
																ScriptRuntime.name(cx, scriptable, "data"),
																"item", cx, scriptable),
														i, cx, scriptable),
												"title", cx, scriptable),
										LABEL_LEFT,
										LABEL_RIGHT,
										"#000",
										ScriptRuntime.newObjectLiteral(
												new Object[] { "fontSize", "fontWeight" },
												new Object[] { "15dp",
														"bold" }, new int[2],
												cx, scriptable) },
								new int[5], cx, scriptable), cx, scriptable);
				OptRuntime.call1(
						fun = ScriptRuntime
								.getPropFunctionAndThis(ScriptRuntime.name(cx,
										scriptable, "newRow"), "add", cx,
										scriptable), ScriptRuntime
										.lastStoredScriptable(cx), articleTitleLabel, cx,
										scriptable);
				// push is looked up on the row array itself, so lastStoredScriptable returns that
				// array as the this.
				OptRuntime.call1(
						fun = ScriptRuntime
								.getPropFunctionAndThis(
										tableData,
										"push",
										cx,
										scriptable),
						ScriptRuntime.lastStoredScriptable(cx),
						ScriptRuntime.name(cx, scriptable, "newRow"),
						cx, scriptable);
			}
			// A single setData call swaps in all rows at once and replaces whatever the table held
			// before.
			OptRuntime.call1(
					fun = ScriptRuntime
							.getPropFunctionAndThis(ScriptRuntime.name(cx, scriptable,
									"tableView"), "setData", cx, scriptable),
					ScriptRuntime.lastStoredScriptable(cx),
					tableData, cx, scriptable);
			OptRuntime.call1(fun = ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scriptable,
							"Ti"), "App", cx, scriptable), "fireEvent", cx,
					scriptable), ScriptRuntime.lastStoredScriptable(cx),
					"hide_indicator", cx, scriptable);
		} else {
			// Failure path: the indicator is hidden before the alert so it does not stay on screen
			// behind the dialog.
			OptRuntime.call1(
					fun = ScriptRuntime.getPropFunctionAndThis(
							ScriptRuntime.getObjectProp(ScriptRuntime
									.name(cx, scriptable, "Ti"), "App", cx,
									scriptable), "fireEvent", cx,
							scriptable),
					ScriptRuntime.lastStoredScriptable(cx),
					"hide_indicator", cx, scriptable);
			// The dialog is created and shown in one expression and is not stored in the scope.
			OptRuntime.callProp0(
					OptRuntime.call1(
							fun = ScriptRuntime.getPropFunctionAndThis(
									ScriptRuntime.getObjectProp(
											ScriptRuntime.name(cx, scriptable, "Titanium"),
											"UI", cx, scriptable),
									"createAlertDialog", cx, scriptable),
							ScriptRuntime.lastStoredScriptable(cx),
							ScriptRuntime.newObjectLiteral(
									new Object[] { "title", "message" },
									new Object[] {
											"Error",
											"No data could be retrieved. Please Check your internet connection." },
									new int[2], cx, scriptable),
							cx, scriptable),
					"show", cx, scriptable);
		}

		return Undefined.instance;
	}

	/**
	 * Row click handler (id 6): it opens article.js in a new window in the current tab, copying
	 * the current window's bar colour and passing the row's url and pubDate as custom window
	 * properties.
	 */
	private static Object onRowClick(js_getFeed function, Context cx,
			Scriptable scope, Scriptable thisObj, Object[] args) {
		Callable fun;
		Object newWin;

		Scriptable scriptable = function.getParentScope();
		Object e = (args.length > 0) ? args[0] : Undefined.instance;

		newWin = OptRuntime.call1(
				fun = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime
						.getObjectProp(
								ScriptRuntime.name(cx, scriptable, "Ti"), "UI", cx,
								scriptable), "createWindow", cx, scriptable),
				ScriptRuntime.lastStoredScriptable(cx),
				ScriptRuntime.newObjectLiteral(new Object[] {
						"url", "barColor", "backButtonTitle" },
						new Object[] {
								"article.js",
								ScriptRuntime.getObjectProp(
										ScriptRuntime.getObjectProp(
												ScriptRuntime.getObjectProp(
														ScriptRuntime.name(cx, scriptable, "Ti"),
														"UI", cx, scriptable),
												"currentWindow", cx, scriptable),
										"barColor", cx, scriptable),
								"Back" },
						new int[3], cx, scriptable),
				cx, scriptable);
		// theUrl comes from the tapped row's url property, which onYqlResult filled from the feed
		// item's link.
		ScriptRuntime.setObjectProp(newWin,
				"theUrl",
				ScriptRuntime.getObjectProp(
						ScriptRuntime.getObjectProp(e, "rowData", cx, scriptable),
						"url", cx, scriptable),
				cx);
		// pubDate is passed through the global JavaScript escape function before it is stored on
		// the new window.
		ScriptRuntime.setObjectProp(newWin,
				"pubDate",
				OptRuntime.callName(
						new Object[] { ScriptRuntime.getObjectProp(
								ScriptRuntime.getObjectProp(e, "rowData", cx, scriptable),
								"pubDate", cx, scriptable) },
						"escape", cx, scriptable),
				cx);
		// open is called on Ti.UI.currentTab with animated set to true.
		OptRuntime.call2(fun = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime
				.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scriptable, "Ti"),
						"UI", cx, scriptable), "currentTab", cx, scriptable), "open", cx,
				scriptable), ScriptRuntime.lastStoredScriptable(cx), newWin,
				ScriptRuntime.newObjectLiteral(new Object[] { "animated" },
						new Object[] { Boolean.TRUE }, new int[1], cx, scriptable),
				cx, scriptable);
		return Undefined.instance;
	}

	/**
	 * Script body instance, used by main and by the runtime when the whole script runs.
	 */
	public js_getFeed() {
		this.functionId = 0;
	}

	// each function id stands for one function of the script; 0 is the script body
	public js_getFeed(Scriptable scope, Context cx, int i) {
		// Every id other than 2 to 6, including 1, reaches the default branch, and every init
		// method does the same initScriptFunction setup of parent scope and prototype.
		this.functionId = i;
		switch (i) {
		case 2: {
			initOptionsMenu(cx, scope);
			break;
		}
		case 3: {
			initMenuItemClick(cx, scope);
			break;
		}
		case 4: {
			initSetTableData(cx, scope);
			break;
		}
		case 5: {
			initYqlResult(cx, scope);
			break;
		}
		case 6: {
			initRowClick(cx, scope);
			break;
		}
		default: {
			initRefreshClick(cx, scope);
			break;
		}
		}
	}

	/**
	 * Identical to the other five init methods; each exists only for its own function id.
	 */
	private final void initRefreshClick(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initOptionsMenu(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initMenuItemClick(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initSetTableData(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initYqlResult(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initRowClick(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	/**
	 * Hands the script body instance to TiScriptRunner to be executed.
	 */
	public static void main(String[] args) {
		js_getFeed script = new js_getFeed();
		TiScriptRunner.main(script, args);
	}

	/**
	 * Without a top call, doTopCall sets one up and calls back into this method. After that the
	 * switch picks the body method for functionId, and any id not listed, 0 included, runs the
	 * script body.
	 */
	public final Object call(Context cx, Scriptable scope,
			Scriptable function, Object[] args) {
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this, cx, scope,
					function, args);
		}
		switch (functionId) {
		default: {
			return runScript(this, cx, scope, function, args);
		}
		case 1: {
			return onRefreshClick(this, cx, scope, function, args);
		}
		case 2: {
			return onCreateOptionsMenu(this, cx, scope, function, args);
		}
		case 3: {
			return onMenuItemClick(this, cx, scope, function, args);
		}
		case 4: {
			return setTableData(this, cx, scope, function, args);
		}
		case 5: {
			return onYqlResult(this, cx, scope, function, args);
		}
		case 6: {
			return onRowClick(this, cx, scope, function, args);
		}
		}
	}

	/**
	 * Runs the script with scope as both scope and this and with no arguments, which runScript
	 * does not read.
	 */
	public final Object exec(Context cx, Scriptable scope) {
		return call(cx, scope, scope, null);
	}

	/**
	 * Only id 4 has a name; the other nested functions are anonymous and the script body has none.
	 */
	public String getFunctionName() {
		String s = "";
		switch (functionId) {
		case 1: {
			s = "";
			break;
		}
		case 2: {
			s = "";
			break;
		}
		case 3: {
			s = "";
			break;
		}
		case 4: {
			s = "setTableData";
			break;
		}
		case 5: {
			s = "";
			break;
		}
		case 6: {
			s = "";
			break;
		}
		default: {
			s = "";
			break;
		}
		}
		return s;
	}

	/**
	 * 0 is Context.VERSION_DEFAULT.
	 */
	public int getLanguageVersion() {
		int i = 0;
		return i;
	}

	/**
	 * Number of parameters plus declared variables for each function, matching the indices
	 * getParamOrVarName answers; for example, id 5 has 5 names, e, tableData, i, j and
	 * articleTitleLabel at indices 0 to 4.
	 */
	public int getParamAndVarCount() {
		int i = 0;
		switch (functionId) {
		case 0: {
			i = 11;
			break;
		}
		case 1: {
			i = 0;
			break;
		}
		case 2: {
			i = 3;
			break;
		}
		case 3: {
			i = 1;
			break;
		}
		case 4: {
			i = 0;
			break;
		}
		case 5: {
			i = 5;
			break;
		}
		case 6: {
			i = 2;
			break;
		}
		default: {
			i = 11;
			break;
		}
		}
		return i;
	}

	/**
	 * Parameters come first in the name list; ids 2, 3, 5 and 6 each take one parameter, e.
	 */
	public int getParamCount() {
		int i = 0;
		switch (functionId) {
		case 0: {
			i = 0;
			break;
		}
		case 1: {
			i = 0;
			break;
		}
		case 2: {
			i = 1;
			break;
		}
		case 3: {
			i = 1;
			break;
		}
		case 4: {
			i = 0;
			break;
		}
		case 5: {
			i = 1;
			break;
		}
		case 6: {
			i = 1;
			break;
		}
		default: {
			i = 0;
			break;
		}
		}
		return i;
	}

	/**
	 * No function declares a const, so every index reports false.
	 */
	public boolean getParamOrVarConst(int index) {
		boolean b = false;
		switch (functionId) {
		case 0: {
			switch (index) {
			default: {
				b = false;
				break;
			}
			}
			break;
		}
		case 1: {
			switch (index) {
			default: {
				b = false;
				break;
			}
			}
			break;
		}
		case 2: {
			switch (index) {
			default: {
				b = false;
				break;
			}
			}
			break;
		}
		case 3: {
			switch (index) {
			default: {
				b = false;
				break;
			}
			}
			break;
		}
		case 4: {
			switch (index) {
			default: {
				b = false;
				break;
			}
			}
			break;
		}
		case 5: {
			switch (index) {
			default: {
				b = false;
				break;
			}
			}
			break;
		}
		case 6: {
			switch (index) {
			default: {
				b = false;
				break;
			}
			}
			break;
		}
		default: {
			b = false;
			break;
		}
		}
		return b;
	}

	/**
	 * The outer default branch covers the script body (id 0): index 0 gives win and indices 1 to
	 * 10 give the remaining script variables. Ids 1 and 4 have no names and return null.
	 */
	public String getParamOrVarName(int index) {
		String s = null;
		switch (functionId) {
		default: {
			switch (index) {
			case 1: {
				s = "data";
				break;
			}
			case 2: {
				s = "newRow";
				break;
			}
			case 3: {
				s = "query";
				break;
			}
			case 4: {
				s = "siteUrl";
				break;
			}
			case 5: {
				s = "search";
				break;
			}
			case 6: {
				s = "tableView";
				break;
			}
			case 7: {
				s = "refresh";
				break;
			}
			case 8: {
				s = "activity";
				break;
			}
			case 9: {
				s = "setTableData";
				break;
			}
			case 10: {
				s = "alertDialog";
				break;
			}
			default: {
				s = "win";
				break;
			}
			}
			break;
		}
		case 1: {
			break;
		}
		case 2: {
			switch (index) {
			case 1: {
				s = "menu";
				break;
			}
			case 2: {
				s = "menuItem";
				break;
			}
			default: {
				s = "e";
				break;
			}
			}
			break;
		}
		case 3: {
			s = "e";
			break;
		}
		case 4: {
			break;
		}
		case 5: {
			switch (index) {
			case 1: {
				s = "tableData";
				break;
			}
			case 2: {
				s = "i";
				break;
			}
			case 3: {
				s = "j";
				break;
			}
			case 4: {
				s = "articleTitleLabel";
				break;
			}
			default: {
				s = "e";
				break;
			}
			}
			break;
		}
		case 6: {
			switch (index) {
			case 1: {
				s = "newWin";
				break;
			}
			default: {
				s = "e";
				break;
			}
			}
			break;
		}
		}
		return s;
	}

}
