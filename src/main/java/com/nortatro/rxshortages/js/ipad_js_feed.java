/*
 * Runs a Titanium window script through the Rhino runtime: one class stands for the script body
 * and four inner functions, and the integer functionId picks which body a call runs. The script
 * body builds the window, a table view and a refresh button, and registers click handlers. It then
 * either shows an offline alert or fires show_indicator and calls setTableData. setTableData
 * starts a YQL query whose callback turns each returned item into a table row and fires
 * hide_indicator. Script variables such as tableView, data, newRow and flagIcon live in the script
 * scope, and every function reads and writes them there by name.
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
 * Instances differ only in functionId and parent scope; id 0 is the top-level script, and call
 * runs the script body for any id outside 1 to 4.
 */
public class ipad_js_feed extends NativeFunction implements Script {
	
	/**
	 * Holds the top-level script instance for the handler functions; setTableData passes it on to
	 * the query callback it creates. In the static bodies, the parameter of the same name is the
	 * instance being called, not this field.
	 */
	private ipad_js_feed enclosing;
	private Object[] regexps;
    
    /**
     * Hands a fresh top-level instance (id 0) and the command-line arguments to
     * TiScriptRunner.main.
     */
    public static void main(String args[]) {
        TiScriptRunner.main(new ipad_js_feed(), args);
    }

    /**
     * The steps run in a fixed order: declare names, create setTableData, build the UI and
     * listeners, then load data. tableView must exist before the refresh and row handlers can
     * reach it by name. The result is the alert's show() value when offline, or setTableData's
     * result when online.
     */
    private static Object scriptBody(ipad_js_feed enclosing, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Declares the script's top-level names in scope before any assignment below uses them.
        ScriptRuntime.initScript(enclosing, thisObj, cx, scope, false);
        ipad_js_feed setTableDataFunction = new ipad_js_feed(scope, cx, 2);
        setTableDataFunction.enclosing = enclosing;
        // As a function statement, setTableData gets bound by name in scope, which lets callName0
        // find it both here and from onRefreshClick.
        OptRuntime.initFunction(setTableDataFunction, FunctionNode.FUNCTION_STATEMENT, scope, cx);
        Object result = Undefined.instance;
        // The bind-then-setName pair is a JavaScript assignment: bind finds the scope in the chain
        // that holds "win", and setName writes the value there.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "currentWindow", cx, scope), cx, scope, "win");
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"),"backgroundColor", "#fff", cx);
        // An empty object literal creates the table view with default settings; rows arrive later
        // through setData.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tableView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"),"UI", cx, scope), "createTableView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0], cx, scope), cx, scope), cx, scope, "tableView");
        // The button takes the platform REFRESH system button style and is kept as the script
        // variable "refresh" for the next two steps.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "refresh"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"),"UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"systemButton"}, new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"),"UI", cx, scope), "iPhone", cx, scope), "SystemButton", cx, scope), "REFRESH", cx, scope)}, new int[] {0}, cx, scope), cx, scope), cx, scope, "refresh");
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"),"rightNavButton", ScriptRuntime.name(cx, scope, "refresh"), cx);
        // getPropFunctionAndThis stores the receiver in the context, so lastStoredScriptable must
        // be read right after it, before another lookup overwrites it.
        Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "refresh"),"addEventListener", cx, scope);
        Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
        // Id 1 makes this function run onRefreshClick; its parent scope is the script scope, where
        // tableView and setTableData are found.
        ipad_js_feed refreshClickHandler = new ipad_js_feed(scope, cx, 1);
        refreshClickHandler.enclosing = enclosing;
        OptRuntime.call2(addEventListener,listenerThis, "click", refreshClickHandler, cx, scope);
        // Attaches the table to Ti.UI.currentWindow, the same object held in win.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"),"UI", cx, scope), "currentWindow", cx, scope),"add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "tableView"), cx, scope);
        addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tableView"),"addEventListener", cx, scope);
        listenerThis = ScriptRuntime.lastStoredScriptable(cx);
        // Id 4 makes this function run onRowClick for each tapped row.
        ipad_js_feed rowClickHandler = new ipad_js_feed(scope, cx, 4);
        rowClickHandler.enclosing = enclosing;
        OptRuntime.call2(addEventListener,listenerThis, "click", rowClickHandler, cx, scope);
        // toBoolean treats a missing or undefined online property as false, so such a device takes
        // the offline branch.
        if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"),"Network", cx, scope), "online", cx))) {
            // The dialog offers a single OK button and is stored as the script variable
            // alertDialog before show() is called on it.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "alertDialog"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"),"UI", cx, scope), "createAlertDialog", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"title","message","buttonNames"}, new Object[] {"Internet Connection Required","Your device is not online",OptRuntime.newArrayLiteral(new Object[] {"OK"}, null, 0, cx, scope)}, new int[] {0,0,0}, cx, scope), cx, scope), cx, scope, "alertDialog");
            result = OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "alertDialog"),"show", cx, scope);
        } else {
            // The indicator is shown before the query starts; onYqlResult fires hide_indicator on
            // both of its branches once the query answers.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"),"App", cx, scope), "fireEvent", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "show_indicator", cx, scope);
            result = OptRuntime.callName0("setTableData", cx, scope);
        }
        return result;
    }

    /**
     * Shows the indicator, empties the table, then starts a fresh query. It returns as soon as the
     * query starts, before any data arrives.
     */
    private static Object onRefreshClick(ipad_js_feed enclosing, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // The parent scope of this handler is the script scope, so Ti, tableView and setTableData
        // resolve there.
        Scriptable parent = enclosing.getParentScope();
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "Ti"),"App", cx, parent), "fireEvent", cx, parent), ScriptRuntime.lastStoredScriptable(cx), "show_indicator", cx, parent);
        // Java null reaches the table as JavaScript null, clearing the old rows until the callback
        // sets new ones.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parent, "tableView"),"setData", cx, parent), ScriptRuntime.lastStoredScriptable(cx), null, cx, parent);
        OptRuntime.callName0("setTableData", cx, parent);
        return Undefined.instance;
    }

    /**
     * Runs in its own activation object so that query stays a local. exitActivationFunction sits
     * in finally so the context's activation stack stays balanced even if the yql call throws.
     */
    private static Object setTableData(ipad_js_feed enclosing, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable parent = enclosing.getParentScope();
        Scriptable variableObject = ScriptRuntime.createFunctionActivation(enclosing, parent, args);
        ScriptRuntime.enterActivationFunction(cx, variableObject);
        try {
            // The query reads title, link and pubDate from three RSS feeds, sorts by pubDate
            // newest first, and truncates to 30 items. The table therefore never gets more than 30
            // rows.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "query"), "select title,link,pubDate from rss where url in (\'http://www.ashp.org/rss/shortages/\',\'http://www.ashp.org/rss/resolved/\',\'http://www.ashp.org/rss/notavailable/\') | sort(field=\"pubDate\", descending=\"true\") | truncate(count=30)", cx, variableObject, "query");
            // The yql function and its receiver Ti.Yahoo are taken together, so the call below
            // runs with the right this.
            Callable yql = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "Ti"),"Yahoo", cx, variableObject), "yql", cx, variableObject);
            Scriptable yahoo = ScriptRuntime.lastStoredScriptable(cx);
            Object query = ScriptRuntime.name(cx, variableObject, "query");
            // Id 3 makes the callback run onYqlResult with this activation as its parent scope.
            // Names not declared here resolve further up the chain, in the script scope.
            ipad_js_feed yqlCallback = new ipad_js_feed(variableObject, cx, 3);
            // Copies the top-level instance onward, so the callback holds the same enclosing
            // script as this function.
            yqlCallback.enclosing = enclosing.enclosing;
            // yql returns once the request is issued; the callback runs later with the response
            // event.
            OptRuntime.call2(yql,yahoo, query, yqlCallback, cx, variableObject);
            return Undefined.instance;
        } finally {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Handles the query response: it either reports an error or rebuilds every table row from
     * data.item, then fires hide_indicator. It pads the arguments so a call with none still reads
     * e as undefined.
     */
    private static Object onYqlResult(ipad_js_feed enclosing, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable parent = enclosing.getParentScope();
        if (args.length < 1) {
            args = ScriptRuntime.padArguments(args, 1);
        }
        Object e = args[0];
        Object result = Undefined.instance;
        // data is assigned through the scope chain, so it is written where the script declared it
        // and outlives this call.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, parent, "data"), ScriptRuntime.getObjectProp(e, "data", cx, parent), cx, parent, "data");
        Object data = ScriptRuntime.name(cx, parent, "data");
        // With null or undefined data, the table keeps whatever it held before; after a refresh
        // that means it stays empty.
        if (!(data != null && data != Undefined.instance)) {
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "Ti"),"App", cx, parent), "fireEvent", cx, parent), ScriptRuntime.lastStoredScriptable(cx), "hide_indicator", cx, parent);
            OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "Titanium"),"UI", cx, parent), "createAlertDialog", cx, parent), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"title","message"}, new Object[] {"Error querying YQL","No data retrieved. Press Refresh to try again."}, new int[] {0,0}, cx, parent), cx, parent),"show", cx, parent);
        } else {
            // Rows are collected in a local array and handed to the table in one setData call
            // after the loop.
            Scriptable tableData = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, parent);
            // i starts at 0, and the bound data.item.length is read once before the loop. If
            // length is undefined, 0 < undefined is false in JavaScript, the loop never runs, and
            // the table is set to an empty array.
            Double i = OptRuntime.zeroObj;
            Object bound = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "data"), "item", cx, parent), "length", cx, parent);
            while (ScriptRuntime.cmp_LT(i, bound)) {
                // Each row keeps url (the item's link) and pubDate as properties, so onRowClick
                // can read them back from rowData. All rows share className "feed_row" and a
                // linear gradient from #f8f9fa at 0 to #e6e9eb at 1.
                ScriptRuntime.setName(ScriptRuntime.bind(cx, parent, "newRow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "Ti"),"UI", cx, parent), "createTableViewRow", cx, parent), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"url","pubDate","hasChild","className","height","backgroundGradient"}, new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "data"), "item", cx, parent), i, cx, parent),"link", cx, parent),ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "data"), "item", cx, parent), i, cx, parent),"pubDate", cx, parent),Boolean.TRUE,"feed_row","auto",ScriptRuntime.newObjectLiteral(new Object[] {"type","colors"}, new Object[] {"linear",OptRuntime.newArrayLiteral(new Object[] {ScriptRuntime.newObjectLiteral(new Object[] {"color","position"}, new Object[] {"#f8f9fa",OptRuntime.zeroObj}, new int[] {0,0}, cx, parent),ScriptRuntime.newObjectLiteral(new Object[] {"color","position"}, new Object[] {"#e6e9eb",OptRuntime.oneObj}, new int[] {0,0}, cx, parent)}, null, 0, cx, parent)}, new int[] {0,0}, cx, parent)}, new int[] {0,0,0,0,0,0}, cx, parent), cx, parent), cx, parent, "newRow");
                // The flag colour follows which feed the item's link points to.
                if (ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "data"), "item", cx, parent), i, cx, parent),"link", cx, parent),"indexOf", cx, parent), ScriptRuntime.lastStoredScriptable(cx), "ResolvedShortages", cx, parent), OptRuntime.minusOneObj)) {
                    if (ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "data"), "item", cx, parent), i, cx, parent),"link", cx, parent),"indexOf", cx, parent), ScriptRuntime.lastStoredScriptable(cx), "NotAvailable", cx, parent), OptRuntime.minusOneObj)) {
                        if (!ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "data"), "item", cx, parent), i, cx, parent),"link", cx, parent),"indexOf", cx, parent), ScriptRuntime.lastStoredScriptable(cx), "Current", cx, parent), OptRuntime.minusOneObj)) {
                            ScriptRuntime.setName(ScriptRuntime.bind(cx, parent, "flagIcon"), "yellow", cx, parent, "flagIcon");
                        }
                    } else {
                        ScriptRuntime.setName(ScriptRuntime.bind(cx, parent, "flagIcon"), "red", cx, parent, "flagIcon");
                    }
                } else {
                    ScriptRuntime.setName(ScriptRuntime.bind(cx, parent, "flagIcon"), "green", cx, parent, "flagIcon");
                }
                // The image path is built by string concatenation, so a flagIcon of "red" gives
                // "../images/red.png". The icon is 32 by 32, with 10 on the left and bottom and 15
                // on top.
                Object flag = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "Titanium"),"UI", cx, parent), "createImageView", cx, parent), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"image","width","height","left","top","bottom"}, new Object[] {ScriptRuntime.add((Object) ScriptRuntime.add("../images/", ScriptRuntime.name(cx, parent, "flagIcon")), ".png"),ICON_SIZE,ICON_SIZE,ICON_MARGIN,ICON_TOP,ICON_MARGIN}, new int[] {0,0,0,0,0,0}, cx, parent), cx, parent);
                // The date label sits at top 3 and left 60, is 20 high and 255 wide, and uses a
                // normal 12-point font.
                Object date = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "Ti"),"UI", cx, parent), "createLabel", cx, parent), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"text","color","top","left","height","width","font"}, new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "data"), "item", cx, parent), i, cx, parent),"pubDate", cx, parent),"#444",DATE_TOP,TEXT_LEFT,TEXT_OFFSET,FULL_WIDTH,ScriptRuntime.newObjectLiteral(new Object[] {"fontWeight","fontSize"}, new Object[] {"normal",DATE_FONT_SIZE}, new int[] {0,0}, cx, parent)}, new int[] {0,0,0,0,0,0,0}, cx, parent), cx, parent);
                // The title starts at top 20, just below the date, with bottom 7 and width 225.
                // Its bold font size reuses ICON_TOP, which is 15.
                Object title = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "Ti"),"UI", cx, parent), "createLabel", cx, parent), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"text","color","top","left","bottom","height","background","width","font"}, new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "data"), "item", cx, parent), i, cx, parent),"title", cx, parent),"#444",TEXT_OFFSET,TEXT_LEFT,TITLE_BOTTOM,"auto","#000000",TITLE_WIDTH,ScriptRuntime.newObjectLiteral(new Object[] {"fontWeight","fontSize"}, new Object[] {"bold",ICON_TOP}, new int[] {0,0}, cx, parent)}, new int[] {0,0,0,0,0,0,0,0,0}, cx, parent), cx, parent);
                // Children are added in the order flag, date, title, and the row is then pushed
                // onto tableData.
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parent, "newRow"),"add", cx, parent), ScriptRuntime.lastStoredScriptable(cx), flag, cx, parent);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parent, "newRow"),"add", cx, parent), ScriptRuntime.lastStoredScriptable(cx), date, cx, parent);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parent, "newRow"),"add", cx, parent), ScriptRuntime.lastStoredScriptable(cx), title, cx, parent);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(tableData,"push", cx, parent), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, parent, "newRow"), cx, parent);
                // i is a boxed Double, so each step converts it to a number, adds 1, and wraps it
                // again for the next comparison.
                i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1.0);
            }
            // setData replaces every row at once, and the indicator is hidden only after the table
            // holds the new rows.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parent, "tableView"),"setData", cx, parent), ScriptRuntime.lastStoredScriptable(cx), tableData, cx, parent);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "Ti"),"App", cx, parent), "fireEvent", cx, parent), ScriptRuntime.lastStoredScriptable(cx), "hide_indicator", cx, parent);
        }
        return Undefined.instance;
    }

    /**
     * Fires the app-wide detailLoad event with the tapped row's url as theUrl and its pubDate
     * passed through the global escape function. A space in pubDate, for example, arrives as %20.
     */
    private static Object onRowClick(ipad_js_feed enclosing, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable parent = enclosing.getParentScope();
        if (args.length < 1) {
            args = ScriptRuntime.padArguments(args, 1);
        }
        Object e = args[0];
        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parent, "Ti"),"App", cx, parent), "fireEvent", cx, parent), ScriptRuntime.lastStoredScriptable(cx), "detailLoad", ScriptRuntime.newObjectLiteral(new Object[] {"theUrl","pubDate"}, new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e,"rowData", cx, parent),"url", cx, parent),OptRuntime.callName(new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e,"rowData", cx, parent),"pubDate", cx, parent)}, "escape", cx, parent)}, new int[] {0,0}, cx, parent), cx, parent);
        return Undefined.instance;
    }

    // The id selects which compiled function of the script this instance runs.
    public ipad_js_feed(Scriptable scope, Context cx, int id) {
        // The id is stored before the branch. Ids 2, 3 and 4 take their own init, and any other
        // id, 1 included, takes initOnRefreshClick; all four inits do the same thing.
        switch (functionId = id) {
            case 2:
                initSetTableData(cx, scope);
                return;
                
            case 3:
                initOnYqlResult(cx, scope);
                return;
                
            case 4:
                initOnRowClick(cx, scope);
                return;
                
        }
        initOnRefreshClick(cx, scope);
    }

    /**
     * initScriptFunction ties the function to scope as its parent, which getParentScope returns
     * when the function later runs.
     */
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
     * Used for the top-level script; no scope is set here, because exec supplies it on each run.
     */
    public ipad_js_feed() {
        functionId = 0;
    }

    /**
     * Layout values in the platform's units, shared by the icon and both labels of every row.
     */
    private static Integer ICON_SIZE = new Integer(32);
    private static Integer ICON_MARGIN = new Integer(10);
    private static Integer ICON_TOP = new Integer(15);
    private static Integer DATE_TOP = new Integer(3);
    private static Integer TEXT_LEFT = new Integer(60);
    private static Integer TEXT_OFFSET = new Integer(20);
    private static Integer FULL_WIDTH = new Integer(255);
    private static Integer DATE_FONT_SIZE = new Integer(12);
    private static Integer TITLE_BOTTOM = new Integer(7);
    private static Integer TITLE_WIDTH = new Integer(225);
    
    /**
     * Selects the body: 0 is the script, 1 refresh click, 2 setTableData, 3 query callback, 4 row
     * click.
     */
    private int functionId;
    
    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object result;
        // Without an active top call, doTopCall sets one up on the context and calls back into
        // this method, which then takes the dispatch branch.
        if (ScriptRuntime.hasTopCall(cx)) {
            switch (functionId) {
                case 1:
                    result = onRefreshClick(this, cx, scope, thisObj, args);
                    break;
                    
                case 2:
                    result = setTableData(this, cx, scope, thisObj, args);
                    break;
                    
                case 3:
                    result = onYqlResult(this, cx, scope, thisObj, args);
                    break;
                    
                case 4:
                    result = onRowClick(this, cx, scope, thisObj, args);
                    break;
                    
                default:
                    result = scriptBody(this, cx, scope, thisObj, args);
                    break;
            }
        } else {
            result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        }
        return result;
    }

    @Override
    public final Object exec(Context cx, Scriptable scope) {
        // Runs the script with scope as both scope and this; the args are null, and the script
        // body does not read them.
        return call(cx, scope, scope, null);
    }

    @Override
    public int getLanguageVersion() {
        return 0;
    }

    @Override
    public String getFunctionName() {
        String result;
        switch (functionId) {
            case 1:
                result = "";
                break;
                
            case 2:
                result = "setTableData";
                break;
                
            case 3:
                result = "";
                break;
                
            case 4:
                result = "";
                break;
                
            default:
                result = "";
                break;
        }

        return result;
    }

    @Override
    public int getParamCount() {
        int result;
        switch (functionId) {
            case 3:
                result = 1;
                break;
                
            case 4:
                result = 1;
                break;
                
            default:
                result = 0;
                break;
        }
        return result;
    }

    @Override
    public int getParamAndVarCount() {
        int result;
        switch (functionId) {
            case 1:
            case 2:
                result = 0;
                break;
                
            case 3:
                result = 7;
                break;
                
            case 4:
                result = 1;
                break;
                
            default:
                result = 10;
                break;
        }
        return result;
    }

    @Override
    public String getParamOrVarName(int index) {
        String result;
        switch (functionId) {
            case 1:
            case 2:
                result = null;
                break;
                
            case 3:
                switch (index) {
                    case 0:
                        result = "e";
                        break;
                        
                    case 1:
                        result = "tableData";
                        break;
                        
                    case 2:
                        result = "i";
                        break;
                        
                    case 3:
                        result = "j";
                        break;
                        
                    case 4:
                        result = "flag";
                        break;
                        
                    case 5:
                        result = "date";
                        break;
                        
                    case 6:
                        result = "title";
                        break;
                        
                    default:
                        result = "e";
                        break;
                        
                }
                break;
                
            case 4:
                result = "e";
                break;
                
            default:
                switch (index) {
                    case 0:
                        result = "win";
                        break;
                        
                    case 1:
                        result = "data";
                        break;
                        
                    case 2:
                        result = "newRow";
                        break;
                        
                    case 3:
                        result = "query";
                        break;
                        
                    case 4:
                        result = "siteUrl";
                        break;
                        
                    case 5:
                        result = "flagIcon";
                        break;
                        
                    case 6:
                        result = "tableView";
                        break;
                        
                    case 7:
                        result = "refresh";
                        break;
                        
                    case 8:
                        result = "setTableData";
                        break;
                        
                    case 9:
                        result = "alertDialog";
                        break;
                        
                    default:
                        result = "win";
                        break;
                        
                }
                break;
        }

        return result;
    }

    @Override
    public boolean getParamOrVarConst(int index) {
        switch (functionId) {
            case 1:
            case 2:
                switch (index) {
                    default:
                        break;
                        
                }
                break;
                
            case 3:
                switch (index) {
                    default:
                        break;
                        
                }
                break;
                
            case 4:
                switch (index) {
                    default:
                        break;
                        
                }
                break;
                
            default:
                switch (index) {
                    default:
                        break;
                        
                }
                break;
        }
        return false;
    }
	
}
