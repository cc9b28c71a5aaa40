/*
 * Builds a Titanium screen that lists drug shortage items fetched with a Yahoo YQL query, running
 * on the Rhino JavaScript runtime. One class stands for the top-level script and for every nested
 * function, and the functionId field picks which static body call() runs. The script body puts a
 * search bar and a table on the current window and wires a refresh control for the platform and a
 * row click handler. If the device is online, it then fires show_indicator and calls setTableData.
 * setTableData builds the query from the websiteName app property, and its result callback turns
 * the returned items into table rows and fires hide_indicator. Handlers share state only through
 * names in the script scope, such as tableView and data.
 */
package com.nortatro.rxshortages.js;

/**
 * Each instance is either the top-level script (functionId 0, from the no-arg constructor) or one
 * closure made by the script: 1 refresh button click, 2 Android options menu builder, 3 menu item
 * click, 4 setTableData, 5 YQL result callback, 6 table row click. The same id also chooses the
 * answers given by the name, count and const metadata methods below, which Rhino reads when it
 * sets up scopes for that function.
 */
public class js_getFDA extends org.mozilla.javascript.NativeFunction implements org.mozilla.javascript.Script {
    /**
     * LEFT and RIGHT are the label insets used in every row label built by onYqlResult (10 and
     * 30). HEIGHT is read only for the search bar height (43). They are shared boxed values passed
     * straight into object literals.
     */
    private static java.lang.Integer LEFT = new java.lang.Integer(10);
    private static java.lang.Integer HEIGHT = new java.lang.Integer(43);
    private Object[] regexps;
    /**
     * Set on every closure to the top-level script instance. Direct children of the script body
     * get the body's own function object, and the grandchildren made in onCreateOptionsMenu and
     * setTableData copy their parent's outerFunction, so the chain always ends at the script
     * instance.
     */
    private js_getFDA outerFunction;
    /**
     * Fixed at construction and never reassigned. call() dispatches on it, and getFunctionName,
     * getParamAndVarCount, getParamCount, getParamOrVarConst and getParamOrVarName all switch on
     * it. An id outside 1 to 6 behaves as the top-level script in call() and in the metadata
     * methods.
     */
    private int functionId;
    private static java.lang.Integer RIGHT = new java.lang.Integer(30);

    /**
     * Top-level script body, reached from call() when functionId is 0 or unlisted. The steps run
     * in order: declare the script's names, register setTableData, build the window UI, attach the
     * refresh control and the row handler, and only then check connectivity and load. Registering
     * the handlers before loading means a refresh or a row click works as soon as rows appear. The
     * return value is whatever the last branch produced: the alert's show() result when offline,
     * or setTableData's undefined when online.
     */
    private static Object scriptBody(js_getFDA function, org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] args) {
        // Rhino's initScript defines each name reported by getParamAndVarCount and
        // getParamOrVarName (the twelve default-case names, from win to alertDialog) on the scope.
        // The bind calls below therefore find an existing property to overwrite.
        org.mozilla.javascript.ScriptRuntime.initScript(function, thisObj, context, scope, false);
        // Id 4 is setTableData. It is created with the script scope as its parent, so its later
        // activations look up Ti, tableView and other names through that scope.
        js_getFDA closure = new js_getFDA(scope, context, 4);
        closure.outerFunction = function;
        // FUNCTION_STATEMENT makes this a function declaration, so setTableData is defined on the
        // scope as a named function before the script's own callName0("setTableData") runs. If
        // the order changes, the name lookup fails.
        org.mozilla.javascript.optimizer.OptRuntime.initFunction(closure, org.mozilla.javascript.ast.FunctionNode.FUNCTION_STATEMENT, scope, context);

        Object result;

        // win caches Ti.UI.currentWindow. Only backgroundColor and rightNavButton are set through
        // win; the add call below re-reads currentWindow instead.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, scope, "win"), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "currentWindow", context, scope), context, scope, "win");
        org.mozilla.javascript.ScriptRuntime.setObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "win"), "backgroundColor", "#fff", context);
        // data starts as an empty array. onYqlResult later replaces it with the response payload's
        // data property, so between launch and the first response it holds no items.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, scope, "data"), org.mozilla.javascript.optimizer.OptRuntime.newArrayLiteral(org.mozilla.javascript.ScriptRuntime.emptyArgs, null, 0, context, scope), context, scope, "data");
        // The search bar shows a cancel button, is 43 high and sits at top 0. zeroObj is Rhino's
        // shared boxed 0.0.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, scope, "search"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createSearchBar", context, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "showCancel", "height", "top" }, new Object[] { Boolean.TRUE, HEIGHT, org.mozilla.javascript.optimizer.OptRuntime.zeroObj }, new int[] { 0, 0, 0 }, context, scope), context, scope), context, scope, "search");
        // The table filters on the row property theTitle. onYqlResult stores the cleaned title
        // under exactly that key on each row, so a search matches what the label shows. Renaming
        // either side stops the search bar from filtering.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, scope, "tableView"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createTableView", context, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "search", "filterAttribute" }, new Object[] { org.mozilla.javascript.ScriptRuntime.name(context, scope, "search"), "theTitle" }, new int[] { 0, 0 }, context, scope), context, scope), context, scope, "tableView");
        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "currentWindow", context, scope), "add", context, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.name(context, scope, "tableView"), context, scope);

        // Three outcomes: "iPhone OS" gets a refresh nav button, "android" gets an options menu
        // with a Refresh item, and any other platform name gets no refresh control at all. The row
        // click handler below is attached in every case.
        if (!org.mozilla.javascript.ScriptRuntime.shallowEq(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "Ti"), "Platform", context, scope), "name", context, scope), "iPhone OS")) {
            if (org.mozilla.javascript.ScriptRuntime.shallowEq(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "Titanium"), "Platform", context, scope), "name", context, scope), "android")) {
                // activity is a script-level name (index 9 in getParamOrVarName). The handler is
                // then set as a property on that activity object.
                org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, scope, "activity"), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "Ti"), "Android", context, scope), "currentActivity", context, scope), context, scope, "activity");
                Object activity = org.mozilla.javascript.ScriptRuntime.name(context, scope, "activity");
                // Id 2 runs onCreateOptionsMenu. It is assigned as a property rather than through
                // addEventListener, and the activity calls it each time it builds its options
                // menu.
                closure = new js_getFDA(scope, context, 2);
                closure.outerFunction = function;
                org.mozilla.javascript.ScriptRuntime.setObjectProp(activity, "onCreateOptionsMenu", closure, context);
            }
        } else {
            // The button uses the iPhone system REFRESH style and becomes the window's
            // rightNavButton. Its click listener is id 1, onRefreshClick.
            org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, scope, "refresh"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createButton", context, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "systemButton" }, new Object[] { org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "iPhone", context, scope), "SystemButton", context, scope), "REFRESH", context, scope) }, new int[] { 0 }, context, scope), context, scope), context, scope, "refresh");
            org.mozilla.javascript.ScriptRuntime.setObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "win"), "rightNavButton", org.mozilla.javascript.ScriptRuntime.name(context, scope, "refresh"), context);
            // The this-object for a method call is only available through lastStoredScriptable
            // immediately after getPropFunctionAndThis, because the next such lookup replaces it.
            // Reading it into listenerThis before building the closure keeps addEventListener
            // bound to the refresh button.
            org.mozilla.javascript.Callable addEventListener = org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(context, scope, "refresh"), "addEventListener", context, scope);
            org.mozilla.javascript.Scriptable listenerThis = org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context);
            closure = new js_getFDA(scope, context, 1);
            closure.outerFunction = function;
            org.mozilla.javascript.optimizer.OptRuntime.call2(addEventListener, listenerThis, "click", closure, context, scope);
        }

        // Row clicks on any platform open the article window through onRowClick (id 6). The
        // listener is added once, and rows replaced later by setData or appendRow still report
        // through it.
        org.mozilla.javascript.Callable addEventListener = org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(context, scope, "tableView"), "addEventListener", context, scope);
        org.mozilla.javascript.Scriptable listenerThis = org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context);
        closure = new js_getFDA(scope, context, 6);
        closure.outerFunction = function;
        org.mozilla.javascript.optimizer.OptRuntime.call2(addEventListener, listenerThis, "click", closure, context, scope);

        // getObjectPropNoWarn reads online without a missing-property warning. Any falsy value,
        // including undefined, takes the offline branch. In that branch the alert is shown,
        // setTableData is never called, and the table stays empty until the user presses refresh.
        if (!org.mozilla.javascript.ScriptRuntime.toBoolean(org.mozilla.javascript.ScriptRuntime.getObjectPropNoWarn(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "Ti"), "Network", context, scope), "online", context))) {
            // The alert has a fixed title and message and a single OK button. It is stored in the
            // script-level alertDialog name before show() is called on it.
            org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, scope, "alertDialog"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createAlertDialog", context, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "title", "message", "buttonNames" }, new Object[] { "Internet Connection Required", "Your device is not online", org.mozilla.javascript.optimizer.OptRuntime.newArrayLiteral(new Object[] { "OK" }, null, 0, context, scope) }, new int[] { 0, 0, 0 }, context, scope), context, scope), context, scope, "alertDialog");
            result = org.mozilla.javascript.optimizer.OptRuntime.callProp0(org.mozilla.javascript.ScriptRuntime.name(context, scope, "alertDialog"), "show", context, scope);
        } else {
            // show_indicator is fired before loading starts. Every path through onYqlResult fires
            // hide_indicator, which keeps the pair balanced once a response arrives.
            org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, scope, "Ti"), "App", context, scope), "fireEvent", context, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "show_indicator", context, scope);
            result = org.mozilla.javascript.optimizer.OptRuntime.callName0("setTableData", context, scope);
        }
        return result;
    }

    /**
     * Id 1, the iPhone refresh button click. It ignores the scope passed by the caller and
     * resolves Ti and tableView through parentScope, the script scope the closure was created in.
     * Clearing the table with setData(null) before reloading removes the old rows while the
     * indicator shows. It also matters because the single-item and empty branches of onYqlResult
     * append rather than replace.
     */
    private static Object onRefreshClick(js_getFDA function, org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] args) {
        org.mozilla.javascript.Scriptable parentScope = function.getParentScope();
        
        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "fireEvent", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "show_indicator", context, parentScope);
        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "tableView"), "setData", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), null, context, parentScope);
        
        //Set the data
        org.mozilla.javascript.optimizer.OptRuntime.callName0("setTableData", context, parentScope);
        return org.mozilla.javascript.Undefined.instance;
    }

    /**
     * Id 2. Because this function declares locals, it runs inside a Rhino activation object built
     * from getParamAndVarCount (3) and getParamOrVarName: e is the parameter at index 0, and menu
     * and menuItem are locals. For example, args [event] give an activation with e = event and
     * menu and menuItem undefined until they are assigned below.
     */
    private static Object onCreateOptionsMenu(js_getFDA function, org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] args) {
        org.mozilla.javascript.Scriptable activation = org.mozilla.javascript.ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
        // enterActivationFunction and exitActivationFunction must stay paired. The finally block
        // pops the activation even if a Titanium call throws, so the context's activation stack
        // does not grow.
        org.mozilla.javascript.ScriptRuntime.enterActivationFunction(context, activation);
        try {
            // e resolves in the activation to the first argument, and menu is the menu object it
            // carries. A call without an argument leaves e undefined, and reading .menu then
            // throws.
            org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, activation, "menu"), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, activation, "e"), "menu", context, activation), context, activation, "menu");
            // One item titled Refresh is added each time the activity asks for its options menu.
            org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, activation, "menuItem"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(context, activation, "menu"), "add", context, activation), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "title" }, new Object[] { "Refresh" }, new int[] { 0 }, context, activation), context, activation), context, activation, "menuItem");

            org.mozilla.javascript.Callable addEventListener = org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(context, activation, "menuItem"), "addEventListener", context, activation);
            org.mozilla.javascript.Scriptable listenerThis = org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context);
            // The listener's parent scope is this activation. Its lookups of Ti and tableView find
            // nothing there and continue outward to the script scope.
            js_getFDA closure = new js_getFDA(activation, context, 3);
            closure.outerFunction = function.outerFunction;
            org.mozilla.javascript.optimizer.OptRuntime.call2(addEventListener, listenerThis, "click", closure, context, activation);
        } finally {
            org.mozilla.javascript.ScriptRuntime.exitActivationFunction(context);
        }

        return org.mozilla.javascript.Undefined.instance;
    }

    /**
     * Id 3, the Android Refresh menu item click. Its body does the same three steps as
     * onRefreshClick: show the indicator, clear the table, call setTableData.
     */
    private static Object onMenuItemClick(js_getFDA function, org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] args) {
        org.mozilla.javascript.Scriptable parentScope = function.getParentScope();
        
        Object e;
        // padArguments fills missing arguments with undefined. A call with zero arguments gets e =
        // undefined instead of an out-of-bounds error.
        e = args.length < 1 ? org.mozilla.javascript.ScriptRuntime.padArguments(args, 1)[0] : args[0];

        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "fireEvent", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "show_indicator", context, parentScope);
        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "tableView"), "setData", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), null, context, parentScope);
        
        //Set the data
        org.mozilla.javascript.optimizer.OptRuntime.callName0("setTableData", context, parentScope);
        return org.mozilla.javascript.Undefined.instance;
    }

    /**
     * Id 4, also registered on the script scope under the name setTableData. It only builds the
     * query and starts the request, then returns undefined; the table is filled later by the id 5
     * callback. getParamAndVarCount is 0 for this id, so the activation holds no names of its own.
     * query and siteUrl are script-level names, so bind finds and overwrites those.
     */
    private static Object setTableData(js_getFDA function, org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] args) {
        org.mozilla.javascript.Scriptable activation = org.mozilla.javascript.ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
        org.mozilla.javascript.ScriptRuntime.enterActivationFunction(context, activation);
        try {

            // websiteName from the app properties becomes the title pattern.
            org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, activation, "YQLMatches"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, activation, "Ti"), "App", context, activation), "Properties", context, activation), "getString", context, activation), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "websiteName", context, activation), context, activation, "YQLMatches");

            // siteUrl is a fixed feed path with no scheme. The next statement builds query by
            // plain string concatenation. With websiteName "Heparin", query becomes: Select title,
            // description, link from rss where url='<siteUrl>' and title MATCHES '.*Heparin.*'  |
            // unique(field='link') | sort(field='title'). Results therefore come back
            // de-duplicated by link and sorted by title.
            org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, activation, "siteUrl"), "www.fda.gov/downloads/Drugs/DrugSafety/DrugShortages/UCM163172.xml", context, activation, "siteUrl");
            //Build Query
            org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, activation, "query"), org.mozilla.javascript.ScriptRuntime.add(org.mozilla.javascript.ScriptRuntime.add(org.mozilla.javascript.ScriptRuntime.add((Object) org.mozilla.javascript.ScriptRuntime.add("Select title, description, link from rss where url='", org.mozilla.javascript.ScriptRuntime.name(context, activation, "siteUrl")), "' and title MATCHES '.*"), org.mozilla.javascript.ScriptRuntime.name(context, activation, "YQLMatches"), context), ".*'  | unique(field='link') | sort(field='title')"), context, activation, "query");

            // yql and yahoo are captured as a pair straight after getPropFunctionAndThis, before
            // any other lookup can replace the stored this-object.
            org.mozilla.javascript.Callable yql = org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, activation, "Ti"), "Yahoo", context, activation), "yql", context, activation);
            org.mozilla.javascript.Scriptable yahoo = org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context);
            Object query = org.mozilla.javascript.ScriptRuntime.name(context, activation, "query");
            // Id 5 is the result callback. It is created in this activation, so its parentScope is
            // this activation and its names resolve outward to the script scope.
            js_getFDA closure = new js_getFDA(activation, context, 5);
            closure.outerFunction = function.outerFunction;
            // The query goes first and the callback second. The table is filled only when the
            // callback runs, not before this call returns.
            org.mozilla.javascript.optimizer.OptRuntime.call2(yql, yahoo, query, closure, context, activation);

        } finally {
            org.mozilla.javascript.ScriptRuntime.exitActivationFunction(context);
        }

        return org.mozilla.javascript.Undefined.instance;
    }

    /**
     * Id 5. It writes e.data into the script-level data, then takes one of three branches. With no
     * data, it adds a single "Nothing to report" row. When data.item has a length, it treats item
     * as a list and builds a new table. When item has no length, it treats item as a single record
     * and appends one row. Every branch ends by firing hide_indicator. The result stays undefined.
     */
    private static Object onYqlResult(js_getFDA function, org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] args) {
        org.mozilla.javascript.Scriptable parentScope = function.getParentScope();
        
        Object result;
        result = org.mozilla.javascript.Undefined.instance;
        Object e;
        // As in the other handlers, a missing argument becomes undefined through padArguments.
        e = args.length < 1 ? org.mozilla.javascript.ScriptRuntime.padArguments(args, 1)[0] : args[0];

        // parentScope is setTableData's activation, which declares no names, so bind reaches the
        // script scope and replaces its data.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, parentScope, "data"), org.mozilla.javascript.ScriptRuntime.getObjectProp(e, "data", context, parentScope), context, parentScope, "data");
        // A null or undefined payload (Java null and Undefined.instance) goes to the "Nothing to
        // report" row.
        Object data = org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data");
        if (data != null && data != org.mozilla.javascript.Undefined.instance) {
            // A length that is present, including 0, marks item as list-like. With length 0 the
            // loop never runs, and setData receives an empty array, which clears the table.
            Object length = org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "length", context, parentScope);
            if (length != null && length != org.mozilla.javascript.Undefined.instance) {
                // Rows are collected in this array and installed with a single setData call. That
                // replaces whatever the table held, unlike the other two branches, which append.
                org.mozilla.javascript.Scriptable tableData = org.mozilla.javascript.optimizer.OptRuntime.newArrayLiteral(org.mozilla.javascript.ScriptRuntime.emptyArgs, null, 0, context, parentScope);
                // i is a boxed JS number starting at 0. Each step converts it with toNumber, adds
                // 1 and re-wraps it, and cmp_LT compares with JS rules. For example, itemCount 3
                // gives i = 0, 1, 2 and three rows.
                Double i = org.mozilla.javascript.optimizer.OptRuntime.zeroObj;
                // The loop bound is read once before iterating
                Object itemCount = org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "length", context, parentScope);
                for (; org.mozilla.javascript.ScriptRuntime.cmp_LT(i, itemCount); i = org.mozilla.javascript.optimizer.OptRuntime.wrapDouble(org.mozilla.javascript.ScriptRuntime.toNumber(i) + 1.0)) {
                    //Fix the Titles
                    org.mozilla.javascript.ScriptRuntime.setObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectElem(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), i, context, parentScope), "title", org.mozilla.javascript.optimizer.OptRuntime.call2(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectElem(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), i, context, parentScope), "title", context, parentScope), "replace", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "Current Drug Shortages: ", "", context, parentScope), context);
                    // Each replace with a string pattern removes only the first match, and each
                    // result is written back before the next replace reads it. For example,
                    // "Current Drug Shortages: Heparin (updated)" becomes "Heparin (updated)"
                    // after the first step, is unchanged by the next two, and becomes "Heparin "
                    // after the last. The trailing space stays.
                    org.mozilla.javascript.ScriptRuntime.setObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectElem(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), i, context, parentScope), "title", org.mozilla.javascript.optimizer.OptRuntime.call2(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectElem(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), i, context, parentScope), "title", context, parentScope), "replace", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "Resolved Drug Shortages: ", "", context, parentScope), context);
                    org.mozilla.javascript.ScriptRuntime.setObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectElem(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), i, context, parentScope), "title", org.mozilla.javascript.optimizer.OptRuntime.call2(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectElem(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), i, context, parentScope), "title", context, parentScope), "replace", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "Drugs to be Discontinued: ", "", context, parentScope), context);
                    org.mozilla.javascript.ScriptRuntime.setObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectElem(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), i, context, parentScope), "title", org.mozilla.javascript.optimizer.OptRuntime.call2(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectElem(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), i, context, parentScope), "title", context, parentScope), "replace", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "(updated)", "", context, parentScope), context);
                    // Row properties: theTitle for the search filter and onRowClick, desc from
                    // description, url from link, plus pubDate, a hasChild arrow and className
                    // "FDA_row". newRow is the script-level name and is overwritten on every pass,
                    // so only the tableData array keeps all the rows.
                    org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, parentScope, "newRow"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createTableViewRow", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "theTitle", "pubDate", "desc", "url", "hasChild", "className" }, new Object[] { org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectElem(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), i, context, parentScope), "title", context, parentScope), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectElem(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), i, context, parentScope), "pubDate", context, parentScope), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectElem(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), i, context, parentScope), "description", context, parentScope), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectElem(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), i, context, parentScope), "link", context, parentScope), Boolean.TRUE, "FDA_row" }, new int[] { 0, 0, 0, 0, 0, 0 }, context, parentScope), context, parentScope), context, parentScope, "newRow");
                    // The label shows the cleaned title in bold black 15dp text, inset 10 from the
                    // left and 30 from the right.
                    Object label = org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createLabel", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "text", "left", "right", "color", "font" }, new Object[] { org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectElem(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), i, context, parentScope), "title", context, parentScope), LEFT, RIGHT, "#000", org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontWeight" }, new Object[] { "15dp", "bold" }, new int[] { 0, 0 }, context, parentScope) }, new int[] { 0, 0, 0, 0, 0 }, context, parentScope), context, parentScope);
                    org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "newRow"), "add", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), label, context, parentScope);
                    org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(tableData, "push", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "newRow"), context, parentScope);
                }
                // The whole list replaces the table contents in one call. This happens after the
                // loop, so a title that throws partway leaves the previous rows in place.
                org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "tableView"), "setData", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), tableData, context, parentScope);
                // Fired only after setData, so the indicator stays up until the rows are
                // installed.
                org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "fireEvent", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "hide_indicator", context, parentScope);

            } else {
                //Fix the Titles
                org.mozilla.javascript.ScriptRuntime.setObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", org.mozilla.javascript.optimizer.OptRuntime.call2(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", context, parentScope), "replace", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "Current Drug Shortages: ", "", context, parentScope), context);
                // Single-record branch: the same four title cleanups run on data.item itself
                // instead of on an indexed element. The row below is appended, so it follows
                // whatever the table already holds. After a refresh, the earlier setData(null) has
                // already emptied the table.
                org.mozilla.javascript.ScriptRuntime.setObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", org.mozilla.javascript.optimizer.OptRuntime.call2(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", context, parentScope), "replace", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "Resolved Drug Shortages: ", "", context, parentScope), context);
                org.mozilla.javascript.ScriptRuntime.setObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", org.mozilla.javascript.optimizer.OptRuntime.call2(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", context, parentScope), "replace", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "Drugs to be Discontinued: ", "", context, parentScope), context);
                org.mozilla.javascript.ScriptRuntime.setObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", org.mozilla.javascript.optimizer.OptRuntime.call2(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", context, parentScope), "replace", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "(updated)", "", context, parentScope), context);
                // The property set matches the list branch, so search filtering and onRowClick
                // work the same for a single result.
                org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, parentScope, "newRow"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createTableViewRow", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "theTitle", "pubDate", "desc", "url", "hasChild", "className" }, new Object[] { org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", context, parentScope), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "pubDate", context, parentScope), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "description", context, parentScope), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "link", context, parentScope), Boolean.TRUE, "FDA_row" }, new int[] { 0, 0, 0, 0, 0, 0 }, context, parentScope), context, parentScope), context, parentScope, "newRow");
                Object label = org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createLabel", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "text", "left", "right", "color", "font" }, new Object[] { org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "data"), "item", context, parentScope), "title", context, parentScope), LEFT, RIGHT, "#000", org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontWeight" }, new Object[] { "15dp", "bold" }, new int[] { 0, 0 }, context, parentScope) }, new int[] { 0, 0, 0, 0, 0 }, context, parentScope), context, parentScope);
                org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "newRow"), "add", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), label, context, parentScope);
                // appendRow adds this one row without replacing the table.
                org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "tableView"), "appendRow", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "newRow"), context, parentScope);
                org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "fireEvent", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "hide_indicator", context, parentScope);
            }
        } else {
            // Reached when data is null or undefined. A fixed message is logged through
            // Ti.API.info.
            org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "API", context, parentScope), "info", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "data.item.length == null", context, parentScope);
            // This placeholder row has no theTitle, url or desc and shows no child arrow. It is
            // appended, and a click on it still reaches onRowClick, which then copies undefined
            // values.
            org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(context, parentScope, "newRow"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createTableViewRow", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "hasChild" }, new Object[] { Boolean.FALSE }, new int[] { 0 }, context, parentScope), context, parentScope), context, parentScope, "newRow");
            // The label uses the same insets and font as the data rows, with fixed text.
            Object label = org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createLabel", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "text", "left", "right", "color", "font" }, new Object[] { "Nothing to report", LEFT, RIGHT, "#000", org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontWeight" }, new Object[] { "15dp", "bold" }, new int[] { 0, 0 }, context, parentScope) }, new int[] { 0, 0, 0, 0, 0 }, context, parentScope), context, parentScope);
            org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "newRow"), "add", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), label, context, parentScope);
            org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "tableView"), "appendRow", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "newRow"), context, parentScope);
            org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "fireEvent", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), "hide_indicator", context, parentScope);
        }

        // Always undefined; every branch works only through side effects on the table.
        return result;
    }

    /**
     * Id 6, the row click. It opens a new window that loads the articleFDA.js script and copies
     * the current window's barColor so the two bars match. The clicked row's url, desc and
     * theTitle are attached as properties of the new window object, and the window is opened
     * animated in the current tab.
     */
    private static Object onRowClick(js_getFDA function, org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] args) {
        org.mozilla.javascript.Scriptable parentScope = function.getParentScope();
        
        Object result;
        result = org.mozilla.javascript.Undefined.instance;
        Object e;
        e = args.length < 1 ? org.mozilla.javascript.ScriptRuntime.padArguments(args, 1)[0] : args[0];
        // barColor is read from Ti.UI.currentWindow at click time, not cached.
        Object newWin = org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createWindow", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "url", "barColor", "backButtonTitle" }, new Object[] { "articleFDA.js", org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "currentWindow", context, parentScope), "barColor", context, parentScope), "Back" }, new int[] { 0, 0, 0 }, context, parentScope), context, parentScope);
        
        // rowData carries the properties set when the row was built in onYqlResult. The row's url
        // is stored as theUrl, while desc and theTitle keep their names. Changing a row key there
        // requires changing the matching read here.
        org.mozilla.javascript.ScriptRuntime.setObjectProp(newWin, "theUrl", org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(e, "rowData", context, parentScope), "url", context, parentScope), context);
        org.mozilla.javascript.ScriptRuntime.setObjectProp(newWin, "desc", org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(e, "rowData", context, parentScope), "desc", context, parentScope), context);
        org.mozilla.javascript.ScriptRuntime.setObjectProp(newWin, "theTitle", org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(e, "rowData", context, parentScope), "theTitle", context, parentScope), context);
        
        // Open the article window in the current tab
        org.mozilla.javascript.optimizer.OptRuntime.call2(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "currentTab", context, parentScope), "open", context, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(context), newWin, org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new Object[] { "animated" }, new Object[] { Boolean.TRUE }, new int[] { 0 }, context, parentScope), context, parentScope);

        return result;
    }

    /**
     * Top-level instance with functionId 0, used by main. It has no scope yet; exec or call
     * supplies one.
     */
    public js_getFDA() {
        functionId = 0;
    }

    /**
     * Creates one closure for the given id. All six initializers only call initScriptFunction,
     * which makes scope the parent scope returned later by getParentScope. Id 1 and any unlisted
     * id reach the default branch.
     */
    public js_getFDA(org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Context context, int id) {
        functionId = id;

        switch (id) {

        case 2:
            initMenuHandler(context, scope);
            break;

        case 3:
            initMenuItemHandler(context, scope);
            break;

        case 4: //setTableData
            initSetTableData(context, scope);
            break;

        case 5:
            initYqlHandler(context, scope);
            break;

        case 6:
            initRowClickHandler(context, scope);
            break;

        default:
            initRefreshHandler(context, scope);
            break;
        }
    }

    /**
     * The refresh click (id 1), and any id not listed, take this initializer.
     */
    private final void initRefreshHandler(org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope) {

        initScriptFunction(context, scope);

    }

    private final void initMenuHandler(org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope) {

        initScriptFunction(context, scope);

    }

    private final void initMenuItemHandler(org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope) {

        initScriptFunction(context, scope);

    }

    private final void initSetTableData(org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope) {

        initScriptFunction(context, scope);

    }

    private final void initYqlHandler(org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope) {

        initScriptFunction(context, scope);

    }

    private final void initRowClickHandler(org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope) {

        initScriptFunction(context, scope);

    }

    /**
     * If no top-level call is active on the context, doTopCall sets one up and calls back into
     * this method, which then takes the dispatch branch. Event callbacks invoked from outside a
     * running script go through that path. Inside it, functionId selects the body, and 0 or any id
     * outside 1 to 6 runs the script body.
     */
    @Override
    public final java.lang.Object call(org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, java.lang.Object[] args) {
        Object result;
        if (!org.mozilla.javascript.ScriptRuntime.hasTopCall(context)) {
            result = org.mozilla.javascript.ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
        } else {
            switch (functionId) {
            case 1:
                result = onRefreshClick(this, context, scope, thisObj, args);
                break;
            case 2:
                result = onCreateOptionsMenu(this, context, scope, thisObj, args);
                break;
            case 3:
                result = onMenuItemClick(this, context, scope, thisObj, args);
                break;
            case 4:
                result = setTableData(this, context, scope, thisObj, args);
                break;
            case 5:
                result = onYqlResult(this, context, scope, thisObj, args);
                break;
            case 6:
                result = onRowClick(this, context, scope, thisObj, args);
                break;
            default:
                result = scriptBody(this, context, scope, thisObj, args);
                break;
            }
        }
        return result;
    }

    /**
     * Runs the instance as a script: the scope serves as both scope and this, and args is null.
     */
    @Override
    public final java.lang.Object exec(org.mozilla.javascript.Context context, org.mozilla.javascript.Scriptable scope) {
        return call(context, scope, scope, null);
    }

    /**
     * Only id 4 has a name. Registering it as a function statement in scriptBody uses this name to
     * define setTableData on the script scope, and callName0 looks it up there. Changing the
     * string breaks every callName0("setTableData") call. Empty names leave the other closures
     * anonymous.
     */
    public java.lang.String getFunctionName() {
        String result;
        switch (functionId) {

        case 1:
            result = "";
            break;
            
        case 2:
            result = "";
            break;
            
        case 3:
            result = "";
            break;
            
        case 4:
            result = "setTableData";
            break;
            
        case 5:
            result = "";
            break;
            
        case 6:
            result = "";
            break;
            
        default:
            result = "";
            break;
        }
        return result;
    }

    /**
     * All ids report Rhino's default language version.
     */
    public int getLanguageVersion() {
        return org.mozilla.javascript.Context.VERSION_DEFAULT;
    }

    /**
     * The number of parameters plus locals for each id. Rhino creates that many names from
     * getParamOrVarName in the function's activation, or in the script scope for the default case.
     * For example, id 2 gives 3 names (e, menu, menuItem), and the script gives 12. Ids 1 and 4
     * declare nothing, so their names resolve outward.
     */
    public int getParamAndVarCount() {
        int result;
        switch (functionId) {

        case 1:
            result = 0;
            break;
            
        case 2:
            result = 3;
            break;
            
        case 3:
            result = 1;
            break;
            
        case 4:
            result = 0;
            break;
            
        case 5:
            result = 5;
            break;
            
        case 6:
            result = 2;
            break;
            
        default:
            result = 12;
            break;
        }
        return result;
    }

    /**
     * Ids 2, 3, 5 and 6 take one parameter, the event e, at index 0 of the name list. Every other
     * id takes none.
     */
    public int getParamCount() {
        int result;
        switch (functionId) {

        case 2:
            result = 1;
            break;
            
        case 3:
            result = 1;
            break;
            
        case 5:
            result = 1;
            break;
            
        case 6:
            result = 1;
            break;
            
        default:
            result = 0;
            break;
        }
        return result;
    }

    /**
     * Returns false for every id and index, so no parameter or local is declared const. The inner
     * switches have only a default branch.
     */
    public boolean getParamOrVarConst(int index) {
        boolean result;
        switch (functionId) {

        case 1:

            result = false;
            switch (index) {
            default:
                break;
            }
            break;
            
        case 2:

            result = false;
            switch (index) {
            default:
                break;
            }
            break;
            
        case 3:

            result = false;
            switch (index) {
            default:
                break;
            }
            break;
            
        case 4:

            result = false;
            switch (index) {
            default:
                break;
            }
            break;
            
        case 5:

            result = false;
            switch (index) {
            default:
                break;
            }
            break;
            
        case 6:

            result = false;
            switch (index) {
            default:
                break;
            }
            break;
            
        default:

            result = false;
            switch (index) {
            default:
                break;
            }
            break;
        }
        return result;
    }

    /**
     * Valid indexes run from 0 to getParamAndVarCount minus 1, and index 0 falls to each default
     * branch. For example, for the script, 0 gives win, 1 gives newRow and 11 gives alertDialog.
     * Id 3 answers "e" for any index, and ids 1 and 4 answer null because their count is 0.
     */
    public java.lang.String getParamOrVarName(int index) {
        String result;
        switch (functionId) {

        case 1:
            result = null;
            break;
            
        case 2:
            result = null;
            switch (index) {
            case 1: 
                result = "menu";
                break;
            case 2: 
                result = "menuItem";
                break;
            default: 
                result = "e";
                break;
            }
            break;
            
        case 3:
            result = "e";
            break;
            
        case 4:
            result = null;
            break;
            
        case 5:
            result = null;
            switch (index) {
            case 1: 
                result = "articleTitleLabel";
                break;
            case 2: 
                result = "tableData";
                break;
            case 3: 
                result = "i";
                break;
            case 4: 
                result = "j";
                break;
            default: 
                result = "e";
                break;
            }
            break;
            
        case 6:
            result = null;
            switch (index) {
            case 1: 
                result = "newWin";
                break;
            default: 
                result = "e";
                break;
            }
            break;
            
        default:
            result = null;
            switch (index) {
            case 1: 
                result = "newRow";
                break;
            case 2: 
                result = "query";
                break;
            case 3: 
                result = "siteUrl";
                break;
            case 4: 
                result = "yqlMatches";
                break;
            case 5: 
                result = "data";
                break;
            case 6: 
                result = "search";
                break;
            case 7: 
                result = "tableView";
                break;
            case 8: 
                result = "refresh";
                break;
            case 9: 
                result = "activity";
                break;
            case 10: 
                result = "setTableData";
                break;
            case 11: 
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

    /**
     * Passes a fresh top-level instance and the command-line arguments to Titanium's script
     * runner.
     */
    public static void main(java.lang.String[] args) {
        org.appcelerator.titanium.TiScriptRunner.main(new js_getFDA(), args);
    }
}
