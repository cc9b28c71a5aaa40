/*
 * Builds a window that lists FDA drug-shortage RSS entries and wires up its refresh and row-click
 * behaviour, with one class acting as the top-level script and as each of its nested functions,
 * chosen by id. The top-level body (id 0) creates a search bar and a filterable table, attaches a
 * refresh trigger for the platform and a row-click handler, then either shows an offline alert or
 * fires "show_indicator" and calls setTableData (id 4). setTableData sends a YQL query over the
 * feed and passes the reply to id 5, which turns the items into table rows and fires
 * "hide_indicator". The refresh handlers (ids 1 and 3) clear the table and call setTableData
 * again, and row clicks (id 6) fire "detailLoadFDA" with the url, desc and title stored on the
 * row. Handlers reach shared script names such as tableView through the scope each one was
 * constructed with.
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
 * Compiled script: one instance per script function, the function being chosen by {@code id}
 * (0 is the top-level script).
 */
public class ipad_js_getFDA
    extends NativeFunction
    implements Script
{

    /**
     * Creates the top-level instance; id 0 makes call dispatch to runScript.
     */
    public ipad_js_getFDA()
    {
        id = 0;
    }

    /**
     * Creates one nested function: functionId picks the body that call runs, and scope becomes its
     * parent scope, through which the body resolves names such as tableView and Ti. Ids 0 and 1
     * land in the default branch, but every init method makes the same initScriptFunction call, so
     * the branch does not change the setup.
     */
    public ipad_js_getFDA(Scriptable scope, Context context, int functionId)
    {
        id = functionId;
        switch (functionId)
        {
        case 2:
            initOnCreateOptionsMenu(context, scope);
            break;

        case 3:
            initOnRefreshClick(context, scope);
            break;

        case 4:
            initFetchFdaFeed(context, scope);
            break;

        case 5:
            initOnYqlResult(context, scope);
            break;

        case 6:
            initOnRowClick(context, scope);
            break;

        default:
            initClearTableAndReload(context, scope);
            break;
        }
    }

    /**
     * Click handler for the iPhone refresh button (id 1). It has no activation of its own, so
     * every name resolves through the scope it was constructed with, which is the top-level scope.
     */
    private static Object clearTableAndReload(ipad_js_getFDA fn, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = fn.getParentScope();
        // Fires "show_indicator" before clearing. The matching "hide_indicator" is fired by
        // onYqlResult when the reply arrives, in each of its three branches.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "fireEvent", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "show_indicator", context, parentScope);
        // Passing null empties the table first. This matters because onYqlResult adds a single
        // result or the placeholder with appendRow instead of replacing the data.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parentScope, "tableView"), "setData", context, parentScope), ScriptRuntime.lastStoredScriptable(context), null, context, parentScope);
        // setTableData is looked up by name at call time; runScript bound it in the top-level
        // scope before any handler could be registered.
        OptRuntime.callName0("setTableData", context, parentScope);
        return Undefined.instance;
    }

    /**
     * Each init method calls initScriptFunction, which gives this function its prototype and makes
     * scope its parent scope, the value that getParentScope later returns.
     */
    private final void initClearTableAndReload(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initFetchFdaFeed(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initOnCreateOptionsMenu(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initOnRefreshClick(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initOnRowClick(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initOnYqlResult(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    /**
     * Entry point that passes a fresh top-level instance (id 0) and the command-line arguments to
     * TiScriptRunner.main.
     */
    public static void main(String args[])
    {
        TiScriptRunner.main(new ipad_js_getFDA(), args);
    }

    /**
     * Android options-menu callback (id 2): adds a "Refresh" item to the menu carried by the event
     * and attaches the id 3 click handler to that item.
     */
    private static Object onCreateOptionsMenu(ipad_js_getFDA fn, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // Creates an activation that holds the parameter e and the variables menu and menuItem, as
        // listed by getParamOrVarName for id 2. Its parent is the top-level scope.
        Scriptable activation = ScriptRuntime.createFunctionActivation(fn, fn.getParentScope(), args);
        // Entering the activation is paired with exitActivationFunction in the finally block, so
        // the context's activation stack is restored even when a Titanium call throws.
        ScriptRuntime.enterActivationFunction(context, activation);
        try
        {
            // menu is taken from e.menu and bound in this activation, so the add lookup on the
            // next line finds it there.
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "menu"), ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "e"), "menu", context, activation), context, activation, "menu");
            // menu.add receives the one-property literal {title: "Refresh"}, and the item it
            // returns is stored as menuItem.
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "menuItem"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "menu"), "add", context, activation), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
                "title"
            }, new Object[] {
                "Refresh"
            }, new int[] {
                0
            }, context, activation), context, activation), context, activation, "menuItem");
            // The function and its this object are captured together because
            // getPropFunctionAndThis stores the this value in the context. lastStoredScriptable
            // must read it before any later lookup overwrites it, including the lookups made while
            // the handler below is constructed.
            Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "menuItem"), "addEventListener", context, activation);
            Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(context);
            // The click handler is built with this activation as its scope, so names it does not
            // find there continue up to the top-level scope.
            ipad_js_getFDA clickHandler = new ipad_js_getFDA(activation, context, 3);
            // Every nested function gets the top-level instance as parentScript, whichever
            // function created it.
            clickHandler.parentScript = fn.parentScript;
            OptRuntime.call2(addEventListener, listenerThis, "click", clickHandler, context, activation);
            return Undefined.instance;
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(context);
        }
    }

    /**
     * Click handler for the Android "Refresh" menu item (id 3). It declares one parameter and then
     * performs the same three steps as clearTableAndReload.
     */
    private static Object onRefreshClick(ipad_js_getFDA fn, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = fn.getParentScope();
        // padArguments extends a short array with undefined, so index 0 can be read even when the
        // event source passes no arguments.
        Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "fireEvent", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "show_indicator", context, parentScope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parentScope, "tableView"), "setData", context, parentScope), ScriptRuntime.lastStoredScriptable(context), null, context, parentScope);
        OptRuntime.callName0("setTableData", context, parentScope);
        return Undefined.instance;
    }

    /**
     * The function bound as setTableData (id 4): builds a YQL query over the FDA shortage feed,
     * filtered by a keyword from the app properties, and sends it to Ti.Yahoo.yql with onYqlResult
     * (id 5) as the callback. It returns before the reply arrives.
     */
    private static Object fetchFdaFeed(ipad_js_getFDA fn, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // getParamAndVarCount returns 0 for id 4, so this activation declares no local names of
        // its own.
        Scriptable activation = ScriptRuntime.createFunctionActivation(fn, fn.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(context, activation);
        try
        {
            // The filter keyword is the string stored under the "websiteName" app property. It is
            // read on every call, so a change to the property takes effect at the next refresh.
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "YQLMatches"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Ti"), "App", context, activation), "Properties", context, activation), "getString", context, activation), ScriptRuntime.lastStoredScriptable(context), "websiteName", context, activation), context, activation, "YQLMatches");
            // The feed address has no scheme and is placed between single quotes inside the query.
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "siteUrl"), "www.fda.gov/downloads/Drugs/DrugSafety/DrugShortages/UCM163172.xml", context, activation, "siteUrl");
            // Joins the pieces with JavaScript string concatenation. With the keyword "Heparin"
            // the query ends "title MATCHES '.*Heparin.*'  | unique(field='link') |
            // sort(field='title')", which keeps one entry per link and orders the entries by
            // title. A null keyword would be joined as the text "null".
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "query"), ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add((Object) ScriptRuntime.add("Select title, description, link from rss where url='", ScriptRuntime.name(context, activation, "siteUrl")), "' and title MATCHES '.*"), ScriptRuntime.name(context, activation, "YQLMatches"), context), ".*'  | unique(field='link') | sort(field='title')"), context, activation, "query");
            // yql and its this object are captured before the result handler is constructed,
            // because a later lookup would overwrite the stored this value.
            Callable yql = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Ti"), "Yahoo", context, activation), "yql", context, activation);
            Scriptable yahooThis = ScriptRuntime.lastStoredScriptable(context);
            Object query = ScriptRuntime.name(context, activation, "query");
            // The result handler gets this activation as its parent scope, so its bind calls for
            // data and newRow search from here up to the top-level scope.
            ipad_js_getFDA resultHandler = new ipad_js_getFDA(activation, context, 5);
            resultHandler.parentScript = fn.parentScript;
            // Calls yql(query, callback). The callback is invoked with one event argument, and
            // onYqlResult reads that event's data property.
            OptRuntime.call2(yql, yahooThis, query, resultHandler, context, activation);
            return Undefined.instance;
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(context);
        }
    }

    /**
     * Table click handler (id 6): passes the clicked row's stored fields to listeners of the
     * app-level "detailLoadFDA" event.
     */
    private static Object onRowClick(ipad_js_getFDA fn, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = fn.getParentScope();
        Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        // The payload maps rowData.url to theUrl, rowData.desc to desc and rowData.theTitle to
        // theTitle. These are the custom properties onYqlResult sets on each row from the item's
        // link, its description and its cleaned title.
        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "fireEvent", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "detailLoadFDA", ScriptRuntime.newObjectLiteral(new Object[] {
            "theUrl", "desc", "theTitle"
        }, new Object[] {
            ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(event, "rowData", context, parentScope), "url", context, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(event, "rowData", context, parentScope), "desc", context, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(event, "rowData", context, parentScope), "theTitle", context, parentScope)
        }, new int[] {
            0, 0, 0
        }, context, parentScope), context, parentScope);
        return Undefined.instance;
    }

    /**
     * YQL callback (id 5): turns the reply's items into table rows. When data.item has a length it
     * is treated as an array, otherwise as a single item object, and a missing data produces one
     * placeholder row. Each of the three branches ends by firing "hide_indicator".
     */
    private static Object onYqlResult(ipad_js_getFDA fn, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // The parent scope is the activation of the fetchFdaFeed call that created this handler.
        Scriptable parentScope = fn.getParentScope();
        Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        // data is bound through the scope chain rather than kept in a Java local, and every use
        // below reads it back by name.
        ScriptRuntime.setName(ScriptRuntime.bind(context, parentScope, "data"), ScriptRuntime.getObjectProp(event, "data", context, parentScope), context, parentScope, "data");
        // Null or undefined data reaches the placeholder branch below.
        Object data = ScriptRuntime.name(context, parentScope, "data");
        if (data != null && data != Undefined.instance)
        {
            // length serves as the array test: an array gives a number, while a single item object
            // normally has no length property and gives undefined.
            Object itemCount = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "length", context, parentScope);
            if (itemCount != null && itemCount != Undefined.instance)
            {
                // several items: build all rows, then replace the table data
                Scriptable rows = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, context, parentScope);
                // The loop counter is a boxed JavaScript number that starts at 0, is compared with
                // cmp_LT and is advanced by re-wrapping toNumber(index) + 1.0.
                Double index = OptRuntime.zeroObj;
                // length is read once before the loop. With 3 items, the body runs for index 0, 1
                // and 2.
                Object length = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "length", context, parentScope);
                for (; ScriptRuntime.cmp_LT(index, length); index = OptRuntime.wrapDouble(ScriptRuntime.toNumber(index) + 1.0))
                {
                    // A replace call with a string pattern removes only the first occurrence. The
                    // four calls strip the three category prefixes and the "(updated)" marker from
                    // the item's title in place, so "Current Drug Shortages: Heparin (updated)"
                    // becomes "Heparin " and keeps its trailing space.
                    ScriptRuntime.setObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), index, context, parentScope), "title", OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), index, context, parentScope), "title", context, parentScope), "replace", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "Current Drug Shortages: ", "", context, parentScope), context);
                    ScriptRuntime.setObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), index, context, parentScope), "title", OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), index, context, parentScope), "title", context, parentScope), "replace", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "Resolved Drug Shortages: ", "", context, parentScope), context);
                    ScriptRuntime.setObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), index, context, parentScope), "title", OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), index, context, parentScope), "title", context, parentScope), "replace", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "Drugs to be Discontinued: ", "", context, parentScope), context);
                    ScriptRuntime.setObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), index, context, parentScope), "title", OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), index, context, parentScope), "title", context, parentScope), "replace", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "(updated)", "", context, parentScope), context);
                    // The row stores the cleaned title as theTitle, which the table's
                    // filterAttribute searches. It also stores pubDate, desc taken from
                    // description and url taken from link, which the row-click handler reads.
                    // className "FDA_row" is the same for every row.
                    ScriptRuntime.setName(ScriptRuntime.bind(context, parentScope, "newRow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createTableViewRow", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
                        "theTitle", "pubDate", "desc", "url", "hasChild", "className"
                    }, new Object[] {
                        ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), index, context, parentScope), "title", context, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), index, context, parentScope), "pubDate", context, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), index, context, parentScope), "description", context, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), index, context, parentScope), "link", context, parentScope), Boolean.TRUE, "FDA_row"
                    }, new int[] {
                        0, 0, 0, 0, 0, 0
                    }, context, parentScope), context, parentScope), context, parentScope, "newRow");
                    // The visible text is a separate bold, 15dp, black label, inset 10 from the
                    // left and 30 from the right by the shared static fields.
                    Object titleLabel = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createLabel", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
                        "text", "left", "right", "color", "font"
                    }, new Object[] {
                        ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), index, context, parentScope), "title", context, parentScope), leftInset, rightInset, "#000", ScriptRuntime.newObjectLiteral(new Object[] {
                            "fontSize", "fontWeight"
                        }, new Object[] {
                            "15dp", "bold"
                        }, new int[] {
                            0, 0
                        }, context, parentScope)
                    }, new int[] {
                        0, 0, 0, 0, 0
                    }, context, parentScope), context, parentScope);
                    // newRow is read back by name, so the label goes onto the row created in this
                    // iteration.
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parentScope, "newRow"), "add", context, parentScope), ScriptRuntime.lastStoredScriptable(context), titleLabel, context, parentScope);
                    // Rows are collected in a local JavaScript array and reach the table only
                    // through the single setData call after the loop, which replaces whatever the
                    // table held.
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(rows, "push", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, parentScope, "newRow"), context, parentScope);
                }

                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parentScope, "tableView"), "setData", context, parentScope), ScriptRuntime.lastStoredScriptable(context), rows, context, parentScope);
                // Hides the indicator that was shown before setTableData ran.
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "fireEvent", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "hide_indicator", context, parentScope);
            }
            else
            {
                // a single item comes back as an object, not an array
                ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", context, parentScope), "replace", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "Current Drug Shortages: ", "", context, parentScope), context);
                ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", context, parentScope), "replace", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "Resolved Drug Shortages: ", "", context, parentScope), context);
                ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", context, parentScope), "replace", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "Drugs to be Discontinued: ", "", context, parentScope), context);
                ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", context, parentScope), "replace", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "(updated)", "", context, parentScope), context);
                // Builds the same row shape as the array branch, but reads from data.item directly
                // instead of data.item[index].
                ScriptRuntime.setName(ScriptRuntime.bind(context, parentScope, "newRow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createTableViewRow", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
                    "theTitle", "pubDate", "desc", "url", "hasChild", "className"
                }, new Object[] {
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", context, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "pubDate", context, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "description", context, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "link", context, parentScope), Boolean.TRUE, "FDA_row"
                }, new int[] {
                    0, 0, 0, 0, 0, 0
                }, context, parentScope), context, parentScope), context, parentScope, "newRow");
                // Uses the same label style as the array branch, with the item's cleaned title as
                // its text.
                Object titleLabel = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createLabel", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
                    "text", "left", "right", "color", "font"
                }, new Object[] {
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", context, parentScope), leftInset, rightInset, "#000", ScriptRuntime.newObjectLiteral(new Object[] {
                        "fontSize", "fontWeight"
                    }, new Object[] {
                        "15dp", "bold"
                    }, new int[] {
                        0, 0
                    }, context, parentScope)
                }, new int[] {
                    0, 0, 0, 0, 0
                }, context, parentScope), context, parentScope);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parentScope, "newRow"), "add", context, parentScope), ScriptRuntime.lastStoredScriptable(context), titleLabel, context, parentScope);
                // appendRow adds to the existing contents instead of replacing them. The refresh
                // handlers call setData(null) first, and on the first load the table starts empty.
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parentScope, "tableView"), "appendRow", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, parentScope, "newRow"), context, parentScope);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "fireEvent", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "hide_indicator", context, parentScope);
            }
        }
        else
        {
            // Logs a fixed diagnostic string through Ti.API.info before building the placeholder
            // row.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "API", context, parentScope), "info", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "data.item.length == null", context, parentScope);
            // The placeholder row has hasChild false and none of the custom url, desc or theTitle
            // properties.
            ScriptRuntime.setName(ScriptRuntime.bind(context, parentScope, "newRow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createTableViewRow", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
                "hasChild"
            }, new Object[] {
                Boolean.FALSE
            }, new int[] {
                0
            }, context, parentScope), context, parentScope), context, parentScope, "newRow");
            // The placeholder label reads "Nothing to report" and uses the same insets, colour and
            // font as the item labels.
            Object emptyLabel = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createLabel", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
                "text", "left", "right", "color", "font"
            }, new Object[] {
                "Nothing to report", leftInset, rightInset, "#000", ScriptRuntime.newObjectLiteral(new Object[] {
                    "fontSize", "fontWeight"
                }, new Object[] {
                    "15dp", "bold"
                }, new int[] {
                    0, 0
                }, context, parentScope)
            }, new int[] {
                0, 0, 0, 0, 0
            }, context, parentScope), context, parentScope);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parentScope, "newRow"), "add", context, parentScope), ScriptRuntime.lastStoredScriptable(context), emptyLabel, context, parentScope);
            // Appends the placeholder row and then hides the indicator, like the other two
            // branches.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parentScope, "tableView"), "appendRow", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, parentScope, "newRow"), context, parentScope);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "fireEvent", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "hide_indicator", context, parentScope);
        }
        return Undefined.instance;
    }

    /**
     * Top-level body (id 0): builds the window contents, wires the refresh and row handlers, and
     * starts the first load when the device is online. It returns the result of the last call in
     * whichever branch runs.
     */
    private static Object runScript(ipad_js_getFDA script, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // initScript defines each of the twelve names from getParamOrVarName on the scope unless
        // it is already present, so later bind calls for names such as data and newRow find them
        // there.
        ScriptRuntime.initScript(script, thisObj, context, scope, false);
        // setTableData is declared as a function statement (FUNCTION_STATEMENT) before any other statement
        // runs. This binds the name in the top scope before the callName0 calls and the refresh
        // handlers look it up. getFunctionName must keep returning "setTableData" for id 4.
        ipad_js_getFDA setTableData = new ipad_js_getFDA(scope, context, 4);
        setTableData.parentScript = script;
        OptRuntime.initFunction(setTableData, FunctionNode.FUNCTION_STATEMENT, scope, context);
        // win is the current window. It gets a white background and, on iPhone OS, the refresh
        // button.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "currentWindow", context, scope), context, scope, "win");
        ScriptRuntime.setObjectProp(ScriptRuntime.name(context, scope, "win"), "backgroundColor", "#fff", context);
        // The search bar has a cancel button, a height of 43 from the static field, and is pinned
        // at top 0.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "search"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createSearchBar", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
            "showCancel", "height", "top"
        }, new Object[] {
            Boolean.TRUE, searchHeight, OptRuntime.zeroObj
        }, new int[] {
            0, 0, 0
        }, context, scope), context, scope), context, scope, "search");
        // filterAttribute "theTitle" makes the search bar match against each row's theTitle
        // property, which onYqlResult sets to the cleaned title.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "tableView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createTableView", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
            "search", "filterAttribute"
        }, new Object[] {
            ScriptRuntime.name(context, scope, "search"), "theTitle"
        }, new int[] {
            0, 0
        }, context, scope), context, scope), context, scope, "tableView");
        // Adds the table through Ti.UI.currentWindow, the same object that is bound as win.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "currentWindow", context, scope), "add", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope, "tableView"), context, scope);
        // At most one refresh path is wired: "iPhone OS" gets a navigation-bar button, "android"
        // gets an options-menu item, and any other platform name gets neither.
        if (!ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "Platform", context, scope), "name", context, scope), "iPhone OS"))
        {
            if (ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "Platform", context, scope), "name", context, scope), "android"))
            {
                ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "activity"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "Android", context, scope), "currentActivity", context, scope), context, scope, "activity");
                Object activity = ScriptRuntime.name(context, scope, "activity");
                // The menu callback has the top-level scope as its parent, so its own activation
                // chains up to tableView and setTableData.
                ipad_js_getFDA menuHandler = new ipad_js_getFDA(scope, context, 2);
                menuHandler.parentScript = script;
                // The menu handler is registered by assigning it to the activity's
                // onCreateOptionsMenu property; this path makes no addEventListener call.
                ScriptRuntime.setObjectProp(activity, "onCreateOptionsMenu", menuHandler, context);
            }
        }
        else
        {
            // Creates a REFRESH system button, which becomes the window's right navigation button.
            ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "refresh"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createButton", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
                "systemButton"
            }, new Object[] {
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "iPhone", context, scope), "SystemButton", context, scope), "REFRESH", context, scope)
            }, new int[] {
                0
            }, context, scope), context, scope), context, scope, "refresh");
            ScriptRuntime.setObjectProp(ScriptRuntime.name(context, scope, "win"), "rightNavButton", ScriptRuntime.name(context, scope, "refresh"), context);
            Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "refresh"), "addEventListener", context, scope);
            Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(context);
            // A click on the button runs clearTableAndReload (id 1).
            ipad_js_getFDA clickHandler = new ipad_js_getFDA(scope, context, 1);
            clickHandler.parentScript = script;
            OptRuntime.call2(addEventListener, listenerThis, "click", clickHandler, context, scope);
        }
        // The row-click listener is added on every platform, after the platform branch.
        Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "tableView"), "addEventListener", context, scope);
        Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(context);
        ipad_js_getFDA rowClickHandler = new ipad_js_getFDA(scope, context, 6);
        rowClickHandler.parentScript = script;
        OptRuntime.call2(addEventListener, listenerThis, "click", rowClickHandler, context, scope);
        Object result;
        // Network.online is read with getObjectPropNoWarn and converted with toBoolean, so a
        // missing or undefined property counts as offline.
        if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "Network", context, scope), "online", context)))
        {
            ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "alertDialog"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createAlertDialog", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
                "title", "message", "buttonNames"
            }, new Object[] {
                "Internet Connection Required", "Your device is not online", OptRuntime.newArrayLiteral(new Object[] {
                    "OK"
                }, null, 0, context, scope)
            }, new int[] {
                0, 0, 0
            }, context, scope), context, scope), context, scope, "alertDialog");
            // When offline, only the alert is shown. setTableData does not run on this path, so
            // the table stays empty until a refresh control is used.
            result = OptRuntime.callProp0(ScriptRuntime.name(context, scope, "alertDialog"), "show", context, scope);
        }
        else
        {
            // The indicator is shown before the asynchronous fetch starts, and onYqlResult hides
            // it.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "App", context, scope), "fireEvent", context, scope), ScriptRuntime.lastStoredScriptable(context), "show_indicator", context, scope);
            result = OptRuntime.callName0("setTableData", context, scope);
        }
        return result;
    }

    /**
     * Entry point for every invocation. The first call on a context with no top-level call goes
     * through doTopCall, which sets one up and calls back into this method; later calls dispatch
     * on id.
     */
    @Override
    public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Object result;
        if (!ScriptRuntime.hasTopCall(context))
        {
            result = ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
        }
        else
        {
            // Ids 1 to 6 map to the handlers; 0 and any other id run the top-level body.
            switch (id)
            {
            case 1:
                result = clearTableAndReload(this, context, scope, thisObj, args);
                break;

            case 2:
                result = onCreateOptionsMenu(this, context, scope, thisObj, args);
                break;

            case 3:
                result = onRefreshClick(this, context, scope, thisObj, args);
                break;

            case 4:
                result = fetchFdaFeed(this, context, scope, thisObj, args);
                break;

            case 5:
                result = onYqlResult(this, context, scope, thisObj, args);
                break;

            case 6:
                result = onRowClick(this, context, scope, thisObj, args);
                break;

            default:
                result = runScript(this, context, scope, thisObj, args);
                break;
            }
        }
        return result;
    }

    @Override
    public final Object exec(Context context, Scriptable scope)
    {
        // Running as a script calls with the scope as this and null args; runScript does not read
        // args.
        return call(context, scope, scope, null);
    }

    /**
     * Only id 4 reports a name, "setTableData", which matches the function-statement binding in
     * runScript. Every other id returns an empty name.
     */
    @Override
    public String getFunctionName()
    {
        String name;
        switch (id)
        {
        default:
            name = "";
            break;

        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
            name = "";
            break;

        case 4:
            name = "setTableData";
            break;
        }
        return name;
    }

    /**
     * 0 is the value of Rhino's default language version.
     */
    @Override
    public int getLanguageVersion()
    {
        return 0;
    }

    /**
     * Returns the number of parameter and variable slots in each body's activation: 12 top-level
     * names, 3 for the menu callback (e, menu, menuItem), 5 for the YQL callback, 1 for each click
     * handler, and 0 for ids 1 and 4.
     */
    @Override
    public int getParamAndVarCount()
    {
        int i;
        switch (id)
        {
        default:
            i = 12;
            break;

        case 1:
        case 4:
            i = 0;
            break;

        case 2:
            i = 3;
            break;

        case 3:
        case 6:
            i = 1;
            break;

        case 5:
            i = 5;
            break;
        }
        return i;
    }

    /**
     * Returns the declared parameter count: one (e) for ids 2, 3, 5 and 6, and none for the rest.
     * The activation for id 2 fills slot 0 from the first argument.
     */
    @Override
    public int getParamCount()
    {
        int i;
        switch (id)
        {
        default:
            i = 0;
            break;

        case 2:
        case 3:
        case 5:
        case 6:
            i = 1;
            break;
        }
        return i;
    }

    /**
     * Every path ends by returning false, so no parameter or variable of any body is treated as
     * constant.
     */
    @Override
    public boolean getParamOrVarConst(int i)
    {
        switch (id)
        {
        case 1:
        case 3:
        case 4:
        case 6:
            break;

        case 2:
            switch (i)
            {
            default:
                return false;
            }

        case 5:
            switch (i)
            {
            default:
                return false;
            }

        default:
            switch (i)
            {
            default:
                return false;
            }
        }
        return false;
    }

    /**
     * The slot names line up with getParamAndVarCount for each id. Index 0 falls into each inner
     * default branch, giving "e" for the handlers and "win" for the top level. Ids 1 and 4 have no
     * slots and return null.
     */
    @Override
    public String getParamOrVarName(int i)
    {
        String name = null;
        switch (id)
        {
        case 1:
        case 4:
            break;

        case 2:
            switch (i)
            {
            default:
                name = "e";
                break;

            case 1:
                name = "menu";
                break;

            case 2:
                name = "menuItem";
                break;
            }
            break;

        case 3:
            name = "e";
            break;

        case 5:
            switch (i)
            {
            default:
                name = "e";
                break;

            case 1:
                name = "articleTitleLabel";
                break;

            case 2:
                name = "tableData";
                break;

            case 3:
                name = "i";
                break;

            case 4:
                name = "j";
                break;
            }
            break;

        case 6:
            name = "e";
            break;

        default:
            switch (i)
            {
            default:
                name = "win";
                break;

            case 6:
                name = "search";
                break;

            case 7:
                name = "tableView";
                break;

            case 8: // '\b'
                name = "refresh";
                break;

            case 9: // '\t'
                name = "activity";
                break;

            case 10: // '\n'
                name = "setTableData";
                break;

            case 11:
                name = "alertDialog";
                break;

            case 1:
                name = "data";
                break;

            case 2:
                name = "newRow";
                break;

            case 3:
                name = "query";
                break;

            case 4:
                name = "siteUrl";
                break;

            case 5:
                name = "yqlMatches";
                break;
            }
            break;
        }
        return name;
    }

    /**
     * Boxed constants shared by all instances and set once in the static block: 43 is the search
     * bar height, and 10 and 30 are the label insets.
     */
    private static Integer searchHeight;
    private static Integer leftInset;
    private static Integer rightInset;
    /**
     * For nested functions this holds the top-level instance, assigned right after construction by
     * whichever body creates them. The top-level instance never sets its own.
     */
    private ipad_js_getFDA parentScript;
    private Object[] regExps;
    /**
     * Selects the body to run: 0 for the top level, 1 to 6 for the handlers. It is set only in the
     * constructors.
     */
    private int id;

    static 
    {
        searchHeight = new Integer(43);
        leftInset = new Integer(10);
        rightInset = new Integer(30);
    }
}
