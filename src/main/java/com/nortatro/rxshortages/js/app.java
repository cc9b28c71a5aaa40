/*
 * Builds the app's tabbed main screen through the Titanium API, driven step by step through Rhino
 * runtime helpers, and wires app-wide "show_indicator" and "hide_indicator" events to a loading
 * indicator. One class stands for five callables: the top-level body (id 0), showIndicator (1),
 * hideIndicator (2) and two event listeners (3, 4), and call dispatches on the id to the matching
 * static body. The top-level body checks the platform name and either includes another script on
 * "ipad" or builds five window/tab pairs, opens the tab group and registers the indicator
 * functions and listeners. Script variables such as win, tabGroup and actInd live in the Rhino
 * scope rather than in Java locals, so every body reaches them by name. actInd is null until
 * showIndicator runs, so hideIndicator needs a prior show.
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
 * One class serves as both the runnable Script and each inner function object; the id field set by
 * the constructor picks both the body that call runs and the metadata (name, parameter and
 * variable counts, variable names) that Rhino reads back when setting up scope.
 */
public class app extends NativeFunction implements Script {
    /**
     * Used for both height and width of the indicator window and its backing view, so they form a
     * 150 by 150 square.
     */
    private static Integer INDICATOR_SIZE = new Integer(150);
    /**
     * borderRadius of the dark backing view drawn behind the spinner.
     */
    private static Integer CORNER_RADIUS = new Integer(10);
    /**
     * Opacity 0.8 for the backing view, stored as a Double because Rhino represents JavaScript
     * numbers as doubles.
     */
    private static Double INDICATOR_OPACITY = OptRuntime.wrapDouble(0.8);
    /**
     * Height and width of the activity indicator itself, 30 by 30, centred inside the 150 square
     * window.
     */
    private static Integer ACTIVITY_SIZE = new Integer(30);
    /**
     * Reused twice in the "Loading" label: as its fontSize and as its bottom offset, both 20.
     */
    private static Integer TEXT_SIZE = new Integer(20);
    /**
     * Duration handed to win.close together with opacity 0 when the indicator window is dismissed.
     */
    private static Integer FADE_DURATION = new Integer(500);



    /**
     * Top-level body for id 0; on iPad it returns whatever Ti.include returns, otherwise the
     * return value of the second addEventListener call.
     */
    private static Object runScript(app self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // initScript declares the top-level variables and functions in scope before the body runs,
        // using getParamAndVarCount and getParamOrVarName for id 0; false marks this as a script
        // run rather than an eval.
        ScriptRuntime.initScript(self, thisObj, cx, scope, false);
        // Both branches below overwrite this, so undefined is only the starting value.
        Object result = Undefined.instance;

        // shallowEq is strict equality, so only an osname of exactly "ipad" takes this branch;
        // "iphone", "android" or anything else builds the tab interface below.
        if (ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Platform", cx, scope), "osname", cx, scope), "ipad")) {

            // On iPad the whole UI comes from ipad/app.js and nothing else in this body runs, so
            // the tab group and indicator listeners are not registered.
            result = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Ti"), "include", cx, scope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    "ipad/app.js",
                    cx, scope);

        } else {
            // getPropFunctionAndThis stores the receiver (here Ti.UI), and the following
            // lastStoredScriptable supplies it as this for the call; every call in this file uses
            // that pairing, so nothing may look up another property between the two.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                    ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope),
                    "setBackgroundColor", cx, scope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    "#fff",
                    cx, scope);

            // bind finds the scope object holding the declared "win" and setName assigns
            // Ti.UI.currentWindow into it, the same pattern used for each scope variable below.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"),
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "currentWindow", cx, scope),
                    cx, scope, "win");

            //
            // Create our tab group
            //

            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tabGroup"),
                    OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI",
                            cx, scope), "createTabGroup", cx, scope),
                    cx, scope, "tabGroup");

        //
        // Create the Home Window
        //

            // Create the Home Tab and Home Window
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "homeWindow"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope),
                        "createWindow", cx, scope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.newObjectLiteral(new Object[]{"title", "url", "barColor"},
                        new Object[]{"RxShortages", "main_windows/main_menu.js", "#336699"},
                        new int[]{0, 0, 0},
                        cx, scope),
                    cx, scope),
                cx, scope, "homeWindow");

            // Home Tab
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "homeTab"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope),
                            "createTab", cx, scope),
                            ScriptRuntime.lastStoredScriptable(cx),
                            ScriptRuntime.newObjectLiteral(new Object[]{"title", "icon", "window"},
                                    new Object[]{"Shortages", "images/home_24.png", ScriptRuntime.name(cx, scope, "homeWindow")},
                                    new int[]{0, 0, 0},
                                    cx, scope),
                            cx, scope),
                    cx, scope, "homeTab");

        //
        // Create the Drug Trends Window
        //
            // Create the Trend Window and Tab
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "trendWindow"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope),
                            "createWindow", cx, scope),
                            ScriptRuntime.lastStoredScriptable(cx),
                            ScriptRuntime.newObjectLiteral(new Object[]{"title", "url", "barColor"},
                                    new Object[]{"Trends", "js/trends.js", "#336699"},
                                    new int[]{0, 0, 0},
                                    cx, scope),
                            cx, scope),
                    cx, scope, "trendWindow");

            // Trend Tab
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "trendTab"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope),
                            "createTab", cx, scope),
                            ScriptRuntime.lastStoredScriptable(cx),
                            ScriptRuntime.newObjectLiteral(new Object[]{"title", "icon", "window"},
                                    new Object[]{"Trends", "images/arrow_24.png", ScriptRuntime.name(cx, scope, "trendWindow")},
                                    new int[]{0, 0, 0},
                                    cx, scope),
                            cx, scope),
                    cx, scope, "trendTab");

        //
        // Shortage Feed Window
        //
            // Create the Feed Window and Tab
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "feedWindow"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope),
                            "createWindow", cx, scope),
                            ScriptRuntime.lastStoredScriptable(cx),
                            ScriptRuntime.newObjectLiteral(new Object[]{"title", "url", "barColor"},
                                    new Object[]{"Shortages Feed", "js/feed.js", "#336699"},
                                    new int[]{0, 0, 0},
                                    cx, scope),
                            cx, scope),
                    cx, scope, "feedWindow");

            // Feed Tab
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "feedTab"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope),
                            "createTab", cx, scope),
                            ScriptRuntime.lastStoredScriptable(cx),
                            ScriptRuntime.newObjectLiteral(new Object[]{"title", "icon", "window"},
                                    new Object[]{"Feed", "images/rss_24.png", ScriptRuntime.name(cx, scope, "feedWindow")},
                                    new int[]{0, 0, 0},
                                    cx, scope),
                            cx, scope),
                    cx, scope, "feedTab");

        //
        // Report Shortage Window
        //
            // Create the Report Window and Tab
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "reportWindow"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope),
                            "createWindow", cx, scope),
                            ScriptRuntime.lastStoredScriptable(cx),
                            ScriptRuntime.newObjectLiteral(new Object[]{"title", "url", "barColor"},
                                    new Object[]{"Report Drug Shortage", "main_windows/report.js", "#336699"},
                                    new int[]{0, 0, 0},
                                    cx, scope),
                            cx, scope),
                    cx, scope, "reportWindow");

            // Report Tab
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "reportTab"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope),
                            "createTab", cx, scope),
                            ScriptRuntime.lastStoredScriptable(cx),
                            ScriptRuntime.newObjectLiteral(new Object[]{"icon", "title", "window"},
                                    new Object[]{"images/phone_24.png", "Report", ScriptRuntime.name(cx, scope, "reportWindow")},
                                    new int[]{0, 0, 0},
                                    cx, scope),
                            cx, scope),
                    cx, scope, "reportTab");

        //
        // About / help window
        //

            // Create the About Window and Tab
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "aboutWindow"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope),
                            "createWindow", cx, scope),
                            ScriptRuntime.lastStoredScriptable(cx),
                            ScriptRuntime.newObjectLiteral(new Object[]{"title", "url", "barColor"},
                                    new Object[]{"About", "main_windows/about.js", "#336699"},
                                    new int[]{0, 0, 0},
                                    cx, scope),
                            cx, scope),
                    cx, scope, "aboutWindow");

            // About Tab
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "aboutTab"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope),
                            "createTab", cx, scope),
                            ScriptRuntime.lastStoredScriptable(cx),
                            ScriptRuntime.newObjectLiteral(new Object[]{"icon", "title", "window"},
                                    new Object[]{"images/info_24.png", "About", ScriptRuntime.name(cx, scope, "aboutWindow")},
                                    new int[]{0, 0, 0},
                                    cx, scope),
                            cx, scope),
                    cx, scope, "aboutTab");

            // Add the Tabs to the tab group
            //
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tabGroup"), "addTab", cx, scope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.name(cx, scope, "homeTab"),
                    cx, scope);
            // Tabs appear in addTab order, so Feed comes second and Trends third even though the
            // trend pair is created before the feed pair.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tabGroup"), "addTab", cx, scope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.name(cx, scope, "feedTab"),
                    cx, scope);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tabGroup"), "addTab", cx, scope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.name(cx, scope, "trendTab"),
                    cx, scope);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tabGroup"), "addTab", cx, scope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.name(cx, scope, "reportTab"),
                    cx, scope);
            // About is added last, giving the order Shortages, Feed, Trends, Report, About; each
            // call reads tabGroup from scope by name again rather than reusing a Java reference.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tabGroup"), "addTab", cx, scope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.name(cx, scope, "aboutTab"),
                    cx, scope);


        //
        // Finally, open the tab group!
        //
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tabGroup"), "open", cx, scope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0], cx, scope),
                    cx, scope);


        //
        // Stuff for the activity indicator
        //
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"),
                    null,
                    cx, scope, "win");
            // actInd, like win just above, holds null from here until showIndicator assigns it;
            // hideIndicator calls actInd.hide, so it depends on showIndicator having run first.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "actInd"),
                    null,
                    cx, scope, "actInd");

        //
        // Register the indicator functions and their event listeners
        //
            app showIndicator = new app(scope, cx,1);
            // Id 1 makes this instance dispatch to showIndicator; the constructor has already set
            // its parent scope to the script's scope.
            showIndicator.creator = self;
            // With FUNCTION_EXPRESSION_STATEMENT, initFunction puts the function into scope under
            // getFunctionName(), here "showIndicator", which is the name showIndicatorListener
            // later resolves with callName0.
            OptRuntime.initFunction(showIndicator, FunctionNode.FUNCTION_EXPRESSION_STATEMENT, scope, cx);

            // Id 2 dispatches to hideIndicator and is named "hideIndicator" by getFunctionName.
            app hideIndicator = new app(scope, cx,2);
            hideIndicator.creator = self;
            // Binds hideIndicator in scope the same way, so hideIndicatorListener can find it by
            // name.
            OptRuntime.initFunction(hideIndicator, FunctionNode.FUNCTION_EXPRESSION_STATEMENT, scope, cx);

            // Looks up Titanium.App.addEventListener, storing Titanium.App as the receiver for the
            // call below.
            Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "App", cx, scope), "addEventListener", cx, scope);
            // Captures the receiver stored by the lookup just above; it becomes this for the
            // show_indicator registration.
            Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);

            // Id 3 is the show_indicator listener; it is not passed to initFunction, because
            // getFunctionName gives it an empty name and it is handed over only as a value.
            app showListener = new app(scope, cx, 3);
            showListener.creator = self;

            // result keeps what each addEventListener call returns; after the second one it is the
            // script's return value.
            result = OptRuntime.call2(addListener,
                    listenerThis,
                    "show_indicator",
                    showListener,
                    cx, scope);

            // The function and its receiver are looked up again for the second registration,
            // following the same lookup-then-receiver pairing as every other call here.
            addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "App", cx, scope), "addEventListener", cx, scope);
            listenerThis = ScriptRuntime.lastStoredScriptable(cx);

            // Id 4 is the hide_indicator listener, built the same way as the show listener.
            app hideListener = new app(scope, cx, 4);
            hideListener.creator = self;

            // This second result replaces the first and is what the script body returns on
            // non-iPad platforms.
            result = OptRuntime.call2(addListener,
                        listenerThis,
                        "hide_indicator",
                        hideListener,
                        cx, scope);


        }

        // Returns the value of either the iPad include or the last addEventListener call.
        return result;
    }

    /**
     * Builds and shows the loading indicator; on Android it shows a bare indicator with a message,
     * elsewhere a small dark rounded window holding a spinner and a "Loading" label.
     */
    private static Object showIndicator(app self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Replaces the per-call scope with the function's parent scope, the script scope set at
        // construction, so win and actInd resolve to the shared script variables that
        // hideIndicator also reads.
        scope = self.getParentScope();

        //
        // Display a colored square while the indicator spins
        //
        if (!ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Platform", cx, scope), "osname", cx, scope), "android")) {
            // On every platform except Android, win is replaced with a new 150 by 150 window,
            // which hideIndicator later closes; eq is loose equality, which for string operands
            // gives the same result as the strict check in runScript.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"),
                        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope),
                                "createWindow", cx, scope),
                                ScriptRuntime.lastStoredScriptable(cx),
                                ScriptRuntime.newObjectLiteral(new Object[]{"height", "width"},
                                        new Object[]{INDICATOR_SIZE, INDICATOR_SIZE},
                                        new int[]{0, 0},
                                        cx, scope),
                                cx, scope),
                        cx, scope, "win");

                // indView is a Java local, not a scope variable: a black square with corner radius
                // 10 and opacity 0.8 filling the window.
                Object indView = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope),
                        "createView", cx, scope),
                        ScriptRuntime.lastStoredScriptable(cx),
                        ScriptRuntime.newObjectLiteral(new Object[]{"height", "width", "backgroundColor", "borderRadius", "opacity"},
                            new Object[]{INDICATOR_SIZE, INDICATOR_SIZE, "#000", CORNER_RADIUS, INDICATOR_OPACITY},
                            new int[]{0, 0, 0, 0, 0},
                            cx, scope),
                        cx, scope);

                    // The backing view is added before the spinner and label, which are added in
                    // the else branch further down.
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope),
                        ScriptRuntime.lastStoredScriptable(cx),
                        indView,
                        cx, scope);
        }

        //
        // Create the Activity Indicator
        //
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "actInd"),
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                        ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope),
                        "createActivityIndicator", cx, scope),
                        ScriptRuntime.lastStoredScriptable(cx),
                        ScriptRuntime.newObjectLiteral(new Object[]{"style","height","width"},
                                new Object[]{ScriptRuntime.getObjectProp(
                                        ScriptRuntime.getObjectProp(
                                        ScriptRuntime.getObjectProp(
                                        ScriptRuntime.getObjectProp(
                                        ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "iPhone", cx, scope), "ActivityIndicatorStyle", cx, scope), "BIG", cx, scope),
                                        ACTIVITY_SIZE,
                                        ACTIVITY_SIZE},
                                        new int[]{0, 0, 0},
                                        cx, scope),
                        cx, scope),
                    cx, scope, "actInd");

        // The indicator style reads Titanium.UI.iPhone.ActivityIndicatorStyle.BIG above on every
        // platform; from here Android only gets a message property, while other platforms add the
        // indicator and a label to win and open it.
        if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Platform", cx, scope), "osname", cx, scope), "android")) {
            // On Android no window is built, so the text goes on the indicator itself as its
            // message.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "actInd"),
                    "message",
                    "Loading",
                    cx);
        } else {
            //
            // Create and fill the indicator window
            //

            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.name(cx, scope, "actInd"),
                    cx, scope);


            // White "Loading" label sized automatically, bold at font size 20, placed 20 from the
            // bottom of the indicator window.
            Object loadingTxt = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                        ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope),
                        ScriptRuntime.lastStoredScriptable(cx),
                        ScriptRuntime.newObjectLiteral(new Object[]{"text","color", "width", "height", "font", "bottom"},
                                new Object[]{"Loading", "#fff", "auto", "auto",
                                        ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontWeight"},
                                                new Object[]{TEXT_SIZE, "bold"},
                                                new int[]{0, 0},
                                                cx, scope),
                                        TEXT_SIZE},
                                new int[]{0, 0, 0, 0, 0, 0},
                                cx, scope),
                        cx, scope);

            // The label is added after actInd, and the window is opened only once both are in
            // place.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope),
                        ScriptRuntime.lastStoredScriptable(cx),
                        loadingTxt,
                        cx, scope);


            // Finally open the indicator window
            OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "win"), "open", cx, scope);
        }

        // Shown on every platform; on Android actInd is not added to any window in this body.
        OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "actInd"), "show", cx, scope);

        // Returns undefined to whoever triggered the show.
        return Undefined.instance;
    }

    /**
     * Hides the indicator and, off Android, closes the indicator window that showIndicator opened.
     */
    private static Object hideIndicator(app self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Uses the script scope for the same reason as in showIndicator, so actInd and win are the
        // shared variables.
        scope = self.getParentScope();

        // actInd must already hold an indicator from showIndicator; before that it is null.
        OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "actInd"), "hide", cx, scope);

        // Android skips closing because showIndicator never assigns win there, leaving it null
        // from runScript.
        if (!ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Platform", cx, scope), "osname", cx, scope), "android")) {

            // Closes the indicator window with opacity 0 over FADE_DURATION (500).
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "close", cx, scope),
                        ScriptRuntime.lastStoredScriptable(cx),
                        ScriptRuntime.newObjectLiteral(new Object[]{"opacity", "duration"},
                                new Object[]{OptRuntime.zeroObj, FADE_DURATION},
                                new int[]{0, 0},
                                cx, scope),
                        cx, scope);
        }

        // Returns undefined, matching showIndicator.
        return Undefined.instance;
    }

    /**
     * Handler for the show_indicator app event: logs a line, then calls the scope function named
     * showIndicator.
     */
    private static Object showIndicatorListener(app self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {

        // Resolves names through the script scope, where initFunction bound showIndicator.
        scope = self.getParentScope();
        Object e;
        // Event callbacks may arrive with no arguments; padArguments grows args to length 1,
        // filling with undefined, so args[0] can be read safely.
        if (args.length < 1) {
            args = ScriptRuntime.padArguments(args, 1);
            e = args[0];
        } else {
            e = args[0];
        }

        // Logs "IN SHOW INDICATOR" through Ti.API.info before the indicator is built.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "API", cx, scope), "info", cx, scope),
                ScriptRuntime.lastStoredScriptable(cx),
                "IN SHOW INDICATOR",
                cx, scope);
        // callName0 looks up "showIndicator" in scope at call time, so it runs whatever function
        // is bound under that name then, normally the id-1 instance registered by runScript.
        OptRuntime.callName0("showIndicator", cx, scope);


        // The listener's return value is undefined.
        return Undefined.instance;
    }

    /**
     * Handler for the hide_indicator app event: logs a line, then calls the scope function named
     * hideIndicator.
     */
    private static Object hideIndicatorListener(app self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        scope = self.getParentScope();
        Object e;
        // Same padding as the show listener, so a call with no arguments still yields args[0] as
        // undefined.
        if (args.length < 1) {
            args = ScriptRuntime.padArguments(args, 1);
            e = args[0];
        } else {
            e = args[0];
        }

        // Logs "IN HIDE INDICATOR" through Ti.API.info before hiding.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "API", cx, scope), "info", cx, scope),
                ScriptRuntime.lastStoredScriptable(cx),
                "IN HIDE INDICATOR",
                cx, scope);
        // Resolves hideIndicator by name at call time, like the show listener.
        OptRuntime.callName0("hideIndicator", cx, scope);

        return Undefined.instance;
    }

    /**
     * Chooses both the body call runs and the metadata the getters return: 0 script, 1
     * showIndicator, 2 hideIndicator, 3 and 4 the listeners.
     */
    private int id;
    private Object[] extra;
    private app creator;

    /**
     * Builds the top-level script instance with id 0, which call routes to runScript; no parent
     * scope is set here.
     */
    public app() {
        id = 0;
    }

    /**
     * Builds an inner function for the given id and sets its prototype and parent scope from
     * scope, which the bodies later read through getParentScope.
     */
    public app(Scriptable scope, Context cx, int id) {
        this.id = id;
        switch (id) {
            case 1:
            // An id outside 1 to 4 initialises the same way as 1 here, though call would send such
            // an id to runScript.
            default:
                initShowIndicator(cx, scope);
                break;
            case 2:
                initHideIndicator(cx, scope);
                break;
            case 3:
                initShowListener(cx, scope);
                break;
            case 4:
                initHideListener(cx, scope);
                break;
        }
    }

    /**
     * The four init methods below are identical; each only attaches the function to scope through
     * initScriptFunction.
     */
    private final void initShowIndicator(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initHideIndicator(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initShowListener(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initHideListener(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    /**
     * Entry point that hands an id-0 instance to TiScriptRunner.main with the command-line
     * arguments.
     */
    public static void main(String[] args) {
        TiScriptRunner.main(new app(), args);
    }

    /**
     * Single entry for every id: when no top-level call is active yet, doTopCall sets that state
     * up and calls back into this method, which then reaches the switch.
     */
    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object result;
        if(!ScriptRuntime.hasTopCall(cx)) {
            result = ScriptRuntime.doTopCall(this,cx,scope,thisObj,args);
        } else {
            // The default branch covers id 0, so the script body runs for the top-level instance
            // and for any id not listed.
            switch(id) {
                default:
                    result = runScript(this, cx, scope, thisObj, args);
                    break;
                case 1:
                    result = showIndicator(this, cx, scope, thisObj, args);
                    break;
                case 2:
                    result = hideIndicator(this, cx, scope, thisObj, args);
                    break;
                case 3:
                    result = showIndicatorListener(this, cx, scope, thisObj, args);
                    break;
                case 4:
                    result = hideIndicatorListener(this, cx, scope, thisObj, args);
                    break;
            }
        }
        return result;
    }

    /**
     * Runs the script with scope serving as both scope and this, and null arguments, which
     * runScript never reads.
     */
    @Override
    public final Object exec(Context cx, Scriptable scope) {
        return call(cx, scope,scope,null);
    }

    /**
     * Returns the names initFunction binds in scope: "showIndicator" for 1, "hideIndicator" for 2,
     * and an empty name for the script and both listeners.
     */
    @Override
    public String getFunctionName() {
        // Id 0 and any other unlisted id keep this empty name.
        String result = "";
        switch(id) {
            case 1:
                result = "showIndicator";
                break;
            case 2:
                result = "hideIndicator";
                break;
            case 3:
                result = "";
                break;
            case 4:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Returns 0, the value of Context.VERSION_DEFAULT.
     */
    @Override
    public int getLanguageVersion() {
        return 0;
    }

    /**
     * Gives the number of parameters plus local variables per id: 15 for the script, matching
     * indexes 0 to 14 in getParamOrVarName, 2 for showIndicator, 0 for hideIndicator, and 1 for
     * each listener.
     */
    @Override
    public int getParamAndVarCount() {
        // Ids 3 and 4 leave this starting value of 1 unchanged, counting their single parameter e.
        int result = 1;
        switch(id) {
            default:
                result = 15;
                break;
            case 1:
                result = 2;
                break;
            case 2:
                result = 0;
                break;
            case 3:
            case 4:
                break;
        }
        return result;
    }

    /**
     * Only the two listeners declare a parameter (e); the script and both indicator functions
     * report 0.
     */
    @Override
    public int getParamCount() {
        int result = 0;
        switch(id) {
            default:
            case 2:
                break;
            case 3:
            case 4:
                result = 1;
                break;
        }
        return result;
    }

    /**
     * Reports every parameter and variable as non-constant; every id and index ends in false.
     */
    @Override
    public boolean getParamOrVarConst(int index) {
        boolean result = false;
        switch(id) {
            default:
                switch (index) {
                    default:
                        result = false;
                        break;
                }
                break;
            case 2:
            case 3:
            case 4:
                switch (index) {
                    default:
                        result = false;
                        break;
                }
                break;
            case 1:
                switch (index) {
                    default:
                        result = false;
                        break;
                }
                break;
        }
        return result;
    }

    /**
     * Maps a slot index to its declared name for the given id; runScript's initScript relies on
     * the id-0 list to declare win through hideIndicator in scope.
     */
    @Override
    public String getParamOrVarName(int index) {
        String result = null;
        switch(id) {
            default:
                switch (index) {
                    default:
                        // Index 0 gives "win", and so does any index beyond 14, because the
                        // default branch catches both.
                        result = "win";
                        break;
                    case 1:
                        result = "tabGroup";
                        break;
                    case 2:
                        result = "homeWindow";
                        break;
                    case 3:
                        result = "homeTab";
                        break;
                    case 4:
                        result = "trendWindow";
                        break;
                    case 5:
                        result = "trendTab";
                        break;
                    case 6:
                        result = "feedWindow";
                        break;
                    case 7:
                        result = "feedTab";
                        break;
                    case 8:
                        result = "reportWindow";
                        break;
                    case 9:
                        result = "reportTab";
                        break;
                    case 10:
                        result = "aboutWindow";
                        break;
                    case 11:
                        result = "aboutTab";
                        break;
                    case 12:
                        result = "actInd";
                        break;
                    case 13:
                        result = "showIndicator";
                        break;
                    case 14:
                        result = "hideIndicator";
                        break;
                }
                break;
            case 2:
                // hideIndicator declares no variables, so it has no name to return.
                result = null;
                break;
            case 3:
                // Both listeners' single slot is their parameter e.
                result = "e";
                break;
            case 4:
                result = "e";
                break;
            case 1:
                // showIndicator's slot 1 is "message", and every other index, including 0, gives
                // "indView".
                switch (index) {
                    default:
                        result = "indView";
                        break;
                    case 1:
                        result = "message";
                        break;
                }
                break;
        }
        // Returns null only for hideIndicator; every other id yields a name.
        return result;
    }
}
