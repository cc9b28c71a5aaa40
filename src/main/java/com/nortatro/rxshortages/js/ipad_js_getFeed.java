/*
 * Builds a Titanium window that lists RSS feed items fetched with a Yahoo query, with a search
 * bar, a refresh button and row taps that raise a detail event. One class stands for the top-level
 * script and its four inner functions, and functionId picks the body that call runs: 0 is the
 * script, 1 the refresh click, 2 setTableData, 3 the query callback and 4 the row click. runScript
 * creates win, search, tableView, refresh and siteUrl as scope variables, and the other bodies
 * later look them up by name through their parent scope, so runScript must run first. A load goes
 * from setTableData through Ti.Yahoo.yql to onYqlResult and then tableView.setData, with
 * show_indicator fired before it and hide_indicator after the result.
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
 * Each instance is either the runnable script (id 0) or one of its inner function objects. Rhino
 * calls these through call, exec and the metadata getters below.
 */
public class ipad_js_getFeed
   extends NativeFunction
        implements Script
{

    /**
     * Height in points of the search bar placed at the top of the window.
     */
    private static Integer SEARCH_HEIGHT = new Integer(43);
    /**
     * Left and right insets of each row's title label; the right inset of 30 is larger than the
     * left one of 10.
     */
    private static Integer LABEL_LEFT = new Integer(10);
    private static Integer LABEL_RIGHT = new Integer(30);
    /**
     * Bold title font size used for every row label.
     */
    private static Integer FONT_SIZE = new Integer(15);

    /**
     * Points each inner function back at the script instance that created it. It is assigned right
     * after construction and is not read in these bodies.
     */
    private ipad_js_getFeed enclosingFeed;
    private Object[] regExps;
    /**
     * Selects the body call dispatches to and the answers given by the metadata getters; 0 means
     * the top-level script.
     */
    private int functionId;

    /**
     * Runs the top-level script: it builds the UI, registers the listeners, picks the feed URL,
     * and then either warns that the device is offline or starts the first load.
     */
    private static Object runScript(ipad_js_getFeed feed, Context __cx, Scriptable __scope, Scriptable __thisObj, Object[] __args) {
        // Declares the script's top-level names in the scope before any of them is assigned or
        // looked up.
        ScriptRuntime.initScript(feed, __thisObj, __cx, __scope, false);
        // Builds the setTableData function (id 2) and binds it as a function statement in the
        // scope, so the callName0 lookups later in this body and in onRefreshClick can find it by
        // name. This must happen before the call that starts the first load.
        ipad_js_getFeed setTableDataFunction = new ipad_js_getFeed(__scope, __cx, 2);
        setTableDataFunction.enclosingFeed = feed;
        OptRuntime.initFunction(setTableDataFunction, FunctionNode.FUNCTION_STATEMENT, __scope, __cx);
        // win holds the current window; later steps set its background and its right navigation
        // button.
        ScriptRuntime.setName(ScriptRuntime.bind(__cx, __scope, "win"),
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx, __scope, "Ti"),
                "UI", __cx, __scope), "currentWindow", __cx, __scope), __cx, __scope, "win");
        ScriptRuntime.setObjectProp(ScriptRuntime.name(__cx, __scope, "win"), "backgroundColor", "#fff", __cx);
        // The search bar has a cancel button, is 43 points tall and is pinned to the top of the
        // window.
        ScriptRuntime.setName(ScriptRuntime.bind(__cx, __scope, "search"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                __scope, "Titanium"), "UI", __cx, __scope), "createSearchBar", __cx, __scope),
                ScriptRuntime.lastStoredScriptable(__cx),
                ScriptRuntime.newObjectLiteral(new Object[]{"showCancel", "height", "top"},
                new Object[]{Boolean.TRUE, SEARCH_HEIGHT, OptRuntime.zeroObj}, new int[]{0, 0, 0}, __cx, __scope), __cx,
                __scope), __cx, __scope, "search");
        // With filterAttribute set to theTitle, typing in the search bar filters rows by the
        // theTitle value that onYqlResult gives each row.
        ScriptRuntime.setName(ScriptRuntime.bind(__cx, __scope, "tableView"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                __scope, "Ti"), "UI", __cx, __scope), "createTableView", __cx, __scope),
                ScriptRuntime.lastStoredScriptable(__cx),
                ScriptRuntime.newObjectLiteral(new Object[]{"search", "filterAttribute"},
                new Object[]{ScriptRuntime.name(__cx, __scope, "search"), "theTitle"}, new int[]{0, 0}, __cx,
                __scope), __cx, __scope), __cx, __scope, "tableView");
        // Adds the table to Ti.UI.currentWindow, the same object bound to win above.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                __scope, "Ti"), "UI", __cx, __scope), "currentWindow", __cx, __scope), "add", __cx,
                __scope), ScriptRuntime.lastStoredScriptable(__cx),
                ScriptRuntime.name(__cx, __scope, "tableView"), __cx, __scope);
        // The refresh button uses the iPhone REFRESH system button style and is shown as the
        // window's right navigation button.
        ScriptRuntime.setName(ScriptRuntime.bind(__cx, __scope, "refresh"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                __scope, "Titanium"), "UI", __cx, __scope), "createButton", __cx, __scope),
                ScriptRuntime.lastStoredScriptable(__cx),
                ScriptRuntime.newObjectLiteral(new Object[]{"systemButton"},
                new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                __scope, "Titanium"), "UI", __cx, __scope), "iPhone", __cx, __scope), "SystemButton",
                __cx, __scope), "REFRESH", __cx, __scope)}, new int[]{0}, __cx, __scope), __cx,
                __scope), __cx, __scope, "refresh");
        ScriptRuntime.setObjectProp(ScriptRuntime.name(__cx, __scope, "win"), "rightNavButton",
                ScriptRuntime.name(__cx, __scope, "refresh"), __cx);
        // getPropFunctionAndThis stores the receiver in the context, so it is read at once into
        // refreshThis, before another lookup can replace it.
        Callable refreshAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, __scope,
                "refresh"), "addEventListener", __cx, __scope);
        Scriptable refreshThis = ScriptRuntime.lastStoredScriptable(__cx);
        // The click handler is id 1, onRefreshClick. Its parent scope is this script's scope, so
        // names like tableView resolve to the variables set here.
        ipad_js_getFeed refreshClickHandler = new ipad_js_getFeed(__scope, __cx, 1);
        refreshClickHandler.enclosingFeed = feed;
        OptRuntime.call2(refreshAddListener, refreshThis, "click", refreshClickHandler, __cx, __scope);
        // Pick the RSS feed matching the configured website name
        if (ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                __scope, "Ti"), "App", __cx, __scope), "Properties", __cx, __scope), "getString",
                __cx, __scope), ScriptRuntime.lastStoredScriptable(__cx), "websiteName", __cx, __scope),
                "Current Shortages")) {
            // ScriptRuntime.eq is JavaScript loose equality, and each branch reads the websiteName
            // property again. If the name matches none of the three labels, siteUrl is not
            // assigned here.
            ScriptRuntime.setName(ScriptRuntime.bind(__cx, __scope, "siteUrl"),
                    "http://www.ashp.org/rss/shortages/", __cx, __scope, "siteUrl");
        } else if (ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                __scope, "Ti"), "App", __cx, __scope), "Properties", __cx, __scope), "getString",
                __cx, __scope), ScriptRuntime.lastStoredScriptable(__cx), "websiteName", __cx,
                __scope), "Resolved Shortages")) {
            ScriptRuntime.setName(ScriptRuntime.bind(__cx, __scope, "siteUrl"),
                    "http://www.ashp.org/rss/resolved/", __cx, __scope, "siteUrl");
        } else if (ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                __scope, "Ti"), "App", __cx, __scope), "Properties", __cx, __scope), "getString",
                __cx, __scope), ScriptRuntime.lastStoredScriptable(__cx), "websiteName", __cx,
                __scope), "Unavailable Drugs")) {
            ScriptRuntime.setName(ScriptRuntime.bind(__cx, __scope, "siteUrl"),
                    "http://www.ashp.org/rss/notavailable/", __cx, __scope, "siteUrl");
        }
        // The receiver is again captured right after the lookup, then the row click handler (id 4)
        // is attached to the table.
        Callable tableAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, __scope,
                "tableView"), "addEventListener", __cx, __scope);
        Scriptable tableThis = ScriptRuntime.lastStoredScriptable(__cx);
        ipad_js_getFeed rowClickHandler = new ipad_js_getFeed(__scope, __cx, 4);
        rowClickHandler.enclosingFeed = feed;
        OptRuntime.call2(tableAddListener, tableThis, "click", rowClickHandler, __cx, __scope);
        // Holds the script's completion value, which is the result of either alert.show or the
        // first setTableData call.
        Object result;
        // A falsy Ti.Network.online shows an "Internet Connection Required" alert with one OK
        // button, and no feed is loaded.
        if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                __scope, "Ti"), "Network", __cx, __scope), "online", __cx))) {
            ScriptRuntime.setName(ScriptRuntime.bind(__cx, __scope, "alertDialog"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                    __scope, "Titanium"), "UI", __cx, __scope), "createAlertDialog", __cx, __scope),
                    ScriptRuntime.lastStoredScriptable(__cx),
                    ScriptRuntime.newObjectLiteral(new Object[]{"title", "message", "buttonNames"},
                    new Object[]{"Internet Connection Required", "Your device is not online",
                    OptRuntime.newArrayLiteral(new Object[]{"OK"}, null, 0, __cx, __scope)}, new int[]{0, 0, 0},
                    __cx, __scope), __cx, __scope), __cx, __scope, "alertDialog");
            result = OptRuntime.callProp0(ScriptRuntime.name(__cx, __scope, "alertDialog"), "show", __cx,
                    __scope);
        } else {
            // The loading indicator is shown before the query so that the hide_indicator fired in
            // onYqlResult, on both its success and error paths, has something to clear.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                    __scope, "Ti"), "App", __cx, __scope), "fireEvent", __cx, __scope),
                    ScriptRuntime.lastStoredScriptable(__cx), "show_indicator", __cx, __scope);
            result = OptRuntime.callName0("setTableData", __cx, __scope);
        }
        return result;
    }

    /**
     * Handles a refresh tap by showing the indicator, clearing the table and reloading. It does
     * not check Ti.Network.online first.
     */
    private static Object onRefreshClick(ipad_js_getFeed feed, Context __cx, Scriptable __scope, Scriptable __thisObj, Object[] __args) {
        // The parent scope is the scope the handler was created in, so the lookups below reach the
        // script's variables, not the caller's scope.
        Scriptable parentScope = feed.getParentScope();
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                parentScope, "Ti"), "App", __cx, parentScope), "fireEvent", __cx, parentScope),
                ScriptRuntime.lastStoredScriptable(__cx), "show_indicator", __cx, parentScope);
        // setData(null) empties the table, so stale rows are not shown while the new query runs.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, parentScope, "tableView"),
                "setData", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), null, __cx,
                parentScope);
        OptRuntime.callName0("setTableData", __cx, parentScope);
        return Undefined.instance;
    }

    /**
     * Builds the query for the current siteUrl and hands it to Ti.Yahoo.yql with a new onYqlResult
     * callback. It returns undefined, and rows are built only in that callback.
     */
    private static Object setTableData(ipad_js_getFeed feed, Context __cx, Scriptable __scope, Scriptable __thisObj, Object[] __args) {
        // Creates an activation scope for this call whose parent is the script scope, so siteUrl
        // and Ti resolve through it.
        Scriptable activation = ScriptRuntime.createFunctionActivation(feed, feed.getParentScope(), __args);
        ScriptRuntime.enterActivationFunction(__cx, activation);
        // The try/finally pairs enterActivationFunction with exitActivationFunction, so the
        // context's activation stack is restored even if the yql call throws.
        try {
            // For example, siteUrl "S" gives "Select link, pubDate, title from rss where url='S' |
            // sort(field='title')", which asks for each item's link, date and title sorted by
            // title.
            ScriptRuntime.setName(ScriptRuntime.bind(__cx, activation, "query"),
                    ScriptRuntime.add((Object) ScriptRuntime.add("Select link, pubDate, title from rss where url='",
                    ScriptRuntime.name(__cx, activation, "siteUrl")), "' | sort(field='title')"), __cx,
                    activation, "query");
            Callable yql = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                    activation, "Ti"), "Yahoo", __cx, activation), "yql", __cx, activation);
            Scriptable yahoo = ScriptRuntime.lastStoredScriptable(__cx);
            Object query = ScriptRuntime.name(__cx, activation, "query");
            // The callback (id 3) takes this call's activation as its parent scope, so its name
            // lookups pass through the activation before reaching the script scope.
            ipad_js_getFeed yqlCallback = new ipad_js_getFeed(activation, __cx, 3);
            // Passes on the script instance that setTableData itself was given, not setTableData's
            // own instance.
            yqlCallback.enclosingFeed = feed.enclosingFeed;
            OptRuntime.call2(yql, yahoo, query, yqlCallback, __cx, activation);
            return Undefined.instance;
        }
        finally {
            ScriptRuntime.exitActivationFunction(__cx);
        }
    }

    /**
     * Turns the query result into table rows. On success it replaces the table data; if there is
     * no data it shows an error alert. Either way it hides the indicator.
     */
    private static Object onYqlResult(ipad_js_getFeed feed, Context __cx, Scriptable __scope, Scriptable __thisObj, Object[] __args) {
        Scriptable parentScope = feed.getParentScope();
        // padArguments fills a missing first argument with undefined, so index 0 can always be
        // read.
        Object event = (__args.length < 1 ? ScriptRuntime.padArguments(__args, 1) : __args)[0];
        // data is bound to a script-level name, and event.data is read once here.
        ScriptRuntime.setName(ScriptRuntime.bind(__cx, parentScope, "data"),
                ScriptRuntime.getObjectProp(event, "data", __cx, parentScope), __cx, parentScope, "data");
        Object data = ScriptRuntime.name(__cx, parentScope, "data");
        // Both null and undefined data take the error path below.
        if (data != null && data != Undefined.instance) {
            Scriptable tableData = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, __cx, parentScope);
            // The loop counter is a boxed double, because JavaScript numbers are doubles. It
            // starts at 0 and goes up by 1.0 each pass.
            Double i = OptRuntime.zeroObj;
            Object length = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                    parentScope, "data"), "item", __cx, parentScope), "length", __cx, parentScope);
            // cmp_LT uses JavaScript less-than, so if data.item has no numeric length the
            // comparison is false and the table is set empty. With 3 items, i takes 0, 1 and 2 and
            // 3 rows are built.
            for (; ScriptRuntime.cmp_LT(i, length); i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i)
                    + 1.0)) {
                // Each row keeps theTitle for search filtering, and pubDate and url (taken from
                // the item's link) for onRowClick. hasChild shows a child indicator on the row.
                ScriptRuntime.setName(ScriptRuntime.bind(__cx, parentScope, "newRow"),
                        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                        parentScope, "Ti"), "UI", __cx, parentScope), "createTableViewRow", __cx, parentScope),
                        ScriptRuntime.lastStoredScriptable(__cx),
                        ScriptRuntime.newObjectLiteral(new Object[]{"theTitle", "pubDate", "url", "hasChild",
                        "className"},
                        new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                        parentScope, "data"), "item", __cx, parentScope), i, __cx, parentScope), "title",
                        __cx, parentScope),
                        ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                        parentScope, "data"), "item", __cx, parentScope), i, __cx, parentScope), "pubDate",
                        __cx, parentScope),
                        ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                        parentScope, "data"), "item", __cx, parentScope), i, __cx, parentScope), "link",
                        __cx, parentScope), Boolean.TRUE, "drug_row"}, new int[]{0, 0, 0, 0, 0}, __cx,
                        parentScope), __cx, parentScope), __cx, parentScope, "newRow");
                // The visible text is a bold, black label of the item title, inset 10 on the left
                // and 30 on the right.
                Object articleTitleLabel = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                        parentScope, "Ti"), "UI", __cx, parentScope), "createLabel", __cx, parentScope),
                        ScriptRuntime.lastStoredScriptable(__cx),
                        ScriptRuntime.newObjectLiteral(new Object[]{"text", "left", "right", "color", "font"},
                        new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                        parentScope, "data"), "item", __cx, parentScope), i, __cx, parentScope), "title",
                        __cx, parentScope), LABEL_LEFT, LABEL_RIGHT, "#000",
                        ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontWeight"},
                        new Object[]{FONT_SIZE, "bold"}, new int[]{0, 0}, __cx, parentScope)}, new int[]{0, 0, 0, 0, 0},
                        __cx, parentScope), __cx, parentScope);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, parentScope, "newRow"),
                        "add", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), articleTitleLabel, __cx,
                        parentScope);
                // newRow is a script-level name that is replaced on every pass, so the row is
                // pushed right away, before the next pass rebinds it.
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(tableData, "push", __cx, parentScope),
                        ScriptRuntime.lastStoredScriptable(__cx), ScriptRuntime.name(__cx, parentScope, "newRow"),
                        __cx, parentScope);
            }
            // setData replaces all existing rows with the newly built array in one call.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(__cx, parentScope, "tableView"),
                    "setData", __cx, parentScope), ScriptRuntime.lastStoredScriptable(__cx), tableData, __cx,
                    parentScope);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                    parentScope, "Ti"), "App", __cx, parentScope), "fireEvent", __cx, parentScope),
                    ScriptRuntime.lastStoredScriptable(__cx), "hide_indicator", __cx, parentScope);
            return Undefined.instance;
        }
        // Error path: the indicator is hidden first, then an alert reports that no data was
        // retrieved.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                parentScope, "Ti"), "App", __cx, parentScope), "fireEvent", __cx, parentScope),
                ScriptRuntime.lastStoredScriptable(__cx), "hide_indicator", __cx, parentScope);
        OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                parentScope, "Titanium"), "UI", __cx, parentScope), "createAlertDialog", __cx, parentScope),
                ScriptRuntime.lastStoredScriptable(__cx),
                ScriptRuntime.newObjectLiteral(new Object[]{"title", "message"},
                new Object[]{"Error querying YQL", "No data could be retrieved using YQL"}, new int[]{0, 0}, __cx,
                parentScope), __cx, parentScope), "show", __cx, parentScope);
        return Undefined.instance;
    }

    /**
     * Handles a row tap by firing the app-wide detailLoad event with the tapped row's url as
     * theUrl and its pubDate.
     */
    private static Object onRowClick(ipad_js_getFeed feed, Context __cx, Scriptable __scope, Scriptable __thisObj, Object[] __args) {
        Scriptable parentScope = feed.getParentScope();
        Object event = (__args.length < 1 ? ScriptRuntime.padArguments(__args, 1) : __args)[0];
        // pubDate goes through the global escape function, which percent-encodes characters such
        // as a space (%20) or comma (%2C). theUrl is passed unchanged.
        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(__cx,
                parentScope, "Ti"), "App", __cx, parentScope), "fireEvent", __cx, parentScope),
                ScriptRuntime.lastStoredScriptable(__cx), "detailLoad",
                ScriptRuntime.newObjectLiteral(new Object[]{"theUrl", "pubDate"},
                new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(event, "rowData", __cx, parentScope),
                "url", __cx, parentScope),
                OptRuntime.callName(new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(event, "rowData",
                __cx, parentScope), "pubDate", __cx, parentScope)}, "escape", __cx, parentScope)},
                new int[]{0, 0}, __cx, parentScope), __cx, parentScope);
        return Undefined.instance;
    }

    /**
     * The no-argument form makes the top-level script instance (id 0), as used by main.
     */
    public ipad_js_getFeed() {
        functionId = 0;
    }

    /**
     * Runs the script through TiScriptRunner, using a fresh top-level instance.
     */
    public static void main(String args[]) {
        TiScriptRunner.main(new ipad_js_getFeed(), args);
    }

    /**
     * Builds an inner function object for the given id. The four init helpers all call
     * initScriptFunction the same way, so id only changes functionId, and any id other than 2, 3
     * or 4 goes through the default branch.
     */
    public ipad_js_getFeed(Scriptable __scope, Context __cx, int id) {
        functionId = id;
        switch(id) {
            case 2:
                initSetTableData(__cx, __scope);
                break;

            case 3:
                initYqlResult(__cx, __scope);
                break;

            case 4:
                initRowClick(__cx, __scope);
                break;

            default:
                initRefreshClick(__cx, __scope);
                break;
        }
    }

    /**
     * initScriptFunction sets the parent scope that the bodies later read back with
     * getParentScope.
     */
    private final void initRefreshClick(Context __cx, Scriptable __scope) {
        initScriptFunction(__cx, __scope);
    }

    private final void initSetTableData(Context __cx, Scriptable __scope) {
        initScriptFunction(__cx, __scope);
    }

    private final void initYqlResult(Context __cx, Scriptable __scope) {
        initScriptFunction(__cx, __scope);
    }

    private final void initRowClick(Context __cx, Scriptable __scope) {
        initScriptFunction(__cx, __scope);
    }

    /**
     * Entry point for every call. If no top-level call is active in the context, doTopCall
     * re-enters this method inside one.
     */
    @Override
    public final Object call(Context __cx, Scriptable __scope, Scriptable __thisObj, Object[] __args) {
        if(!ScriptRuntime.hasTopCall(__cx))
            return ScriptRuntime.doTopCall(this, __cx, __scope, __thisObj, __args);
        // Ids 1 to 4 go to their handler bodies, and any other id, including 0, runs the top-level
        // script.
        switch(functionId) {
            case 1:
                return onRefreshClick(this, __cx, __scope, __thisObj, __args);

            case 2:
                return setTableData(this, __cx, __scope, __thisObj, __args);

            case 3:
                return onYqlResult(this, __cx, __scope, __thisObj, __args);

            case 4:
                return onRowClick(this, __cx, __scope, __thisObj, __args);
        }
        return runScript(this, __cx, __scope, __thisObj, __args);
    }

    /**
     * Runs the script with the scope as both scope and this, and with no arguments.
     */
    @Override
    public final Object exec(Context __cx, Scriptable __scope) {
        return call(__cx, __scope, __scope, null);
    }

    /**
     * Only setTableData (id 2) reports a name; the script and the other functions report an empty
     * string.
     */
    @Override
    public String getFunctionName() {
        switch (functionId) {
        default:
            return "";
        case 2:
            return "setTableData";
        }
    }

    /**
     * 0 is Rhino's default language version.
     */
    @Override
    public int getLanguageVersion() {
        return 0;
    }

    /**
     * These counts match the names that getParamOrVarName reports: 5 for the query callback, 1 for
     * the row click, none for ids 1 and 2, and 10 for the script.
     */
    @Override
    public int getParamAndVarCount() {
        switch (functionId) {
            case 1:
            case 2:
                return 0;
            case 3:
                return 5;
            case 4:
                return 1;
            default:
                return 10;
        }
    }

    /**
     * Only the query callback and the row click take a parameter, the event object e.
     */
    @Override
    public int getParamCount() {
        switch (functionId) {
        case 3:
        case 4:
            return 1;
        }
        return 0;
    }

    /**
     * No parameter or variable is declared constant.
     */
    @Override
    public boolean getParamOrVarConst(int index) {
        return false;
    }

    /**
     * Index 0 and any index not listed fall to the default branch, which gives the first name of
     * that function's list.
     */
    @Override
    public String getParamOrVarName(int index) {
        switch (functionId) {
        case 1:
        case 2:
            return null;

        case 3:
            switch (index) {
            default:
                return "e";

            case 1:
                return "tableData";

            case 2:
                return "i";

            case 3:
                return "j";

            case 4:
                return "articleTitleLabel";
            }

        case 4:
            return "e";

        default:
            switch (index) {
            default:
                return "win";

            case 1:
                return "data";

            case 2:
                return "newRow";

            case 3:
                return "query";

            case 4:
                return "siteUrl";

            case 5:
                return "search";

            case 6:
                return "tableView";

            case 7:
                return "refresh";

            case 8:
                return "setTableData";

            case 9:
                return "alertDialog";
            }
        }
    }

}
