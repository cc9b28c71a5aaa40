/*
 * Shows a grouped table of six drug shortage feeds on the current Titanium window and, when a row
 * is tapped, opens that row's script in a new window on the current tab. call makes sure a
 * top-level call is active, then sends id 1 to onRowClick and any other id to runScript. runScript
 * must run first: it builds the rows, the table and the id 1 handler bound to its scope, and
 * onRowClick later finds Titanium and Ti through that scope. Before opening a window, the handler
 * stores the row title as the websiteName app property.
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

// One instance per compiled function: id 0 is the top-level script, 1 the table row click handler.
public class ipad_main_windows_main_menu extends NativeFunction implements Script
{
    /**
     * Boxed as Integer because it goes into a script object literal as the table's font size,
     * alongside a bold weight.
     */
    private static Integer FONT_SIZE = new Integer(15);

    private ipad_main_windows_main_menu enclosing;
    private Object[] regExps;
    /**
     * Selects the body that call runs and the metadata answers; 0 is the top-level script instance
     * from the no-argument constructor.
     */
    private int functionId;

    private static Object runScript(ipad_main_windows_main_menu script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // win is bound by name through the Ti alias; the table is later added to
        // Titanium.UI.currentWindow by a fresh lookup rather than through win.
        ScriptRuntime.initScript(script, thisObj, cx, scope, false);
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "currentWindow", cx, scope), cx, scope, "win");
        // shallowEq is the script's == comparison, so the show_ads app event fires only when the
        // platform name equals "android"; other platforms skip it.
        if (ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "name", cx, scope), "android"))
        {
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "fireEvent", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "show_ads", cx, scope);
        }
        // Six row objects: three read feeds through getFeed.js and three through getFDA.js. Each
        // has hasChild true, and only the first row of each group carries a header, which starts a
        // new section of the grouped table. onRowClick opens the row's path and uses its title for
        // the new window.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "data"), OptRuntime.newArrayLiteral(new Object[]{ ScriptRuntime.newObjectLiteral(new Object[]{"title", "head", "hasChild", "path", "header"}, new Object[]{"Current Shortages", "ASHP - Current", Boolean.TRUE, "../js/getFeed.js", "ASHP Reported Drug Shortages"}, new int[]{0, 0, 0, 0, 0}, cx, scope), ScriptRuntime.newObjectLiteral(new Object[]{"title", "head", "hasChild", "path"}, new Object[]{"Resolved Shortages", "ASHP - Resolved", Boolean.TRUE, "../js/getFeed.js"}, new int[]{0, 0, 0, 0}, cx, scope), ScriptRuntime.newObjectLiteral(new Object[]{"title", "head", "hasChild", "path"}, new Object[]{"Unavailable Drugs", "ASHP - Unavailable", Boolean.TRUE, "../js/getFeed.js"}, new int[]{0, 0, 0, 0}, cx, scope), ScriptRuntime.newObjectLiteral(new Object[]{"title", "head", "hasChild", "path", "header"}, new Object[]{"Current Drug Shortages", "FDA - Current", Boolean.TRUE, "../js/getFDA.js", "FDA Reported Drug Shortages"}, new int[]{0, 0, 0, 0, 0}, cx, scope), ScriptRuntime.newObjectLiteral(new Object[]{"title", "head", "hasChild", "path"}, new Object[]{"Resolved Drug Shortages", "FDA - Resolved", Boolean.TRUE, "../js/getFDA.js"}, new int[]{0, 0, 0, 0}, cx, scope), ScriptRuntime.newObjectLiteral(new Object[]{"title", "head", "hasChild", "path"}, new Object[]{"Drugs to be Discontinued", "FDA - Discontinued", Boolean.TRUE, "../js/getFDA.js"}, new int[]{0, 0, 0, 0}, cx, scope), }, null, 0, cx, scope), cx, scope, "data");
        // lastStoredScriptable is read as the second argument, before the object literal is
        // evaluated, so it still holds the Titanium.UI object from getPropFunctionAndThis.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tableView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTableView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"data", "style", "font"}, new Object[]{ScriptRuntime.name(cx, scope, "data"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "iPhone", cx, scope), "TableViewStyle", cx, scope), "GROUPED", cx, scope), ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontWeight"}, new Object[]{FONT_SIZE, "bold"}, new int[]{0, 0}, cx, scope)}, new int[]{0, 0, 0}, cx, scope), cx, scope), cx, scope, "tableView");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "currentWindow", cx, scope), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "tableView"), cx, scope);
        // The function and its this go into locals before the handler instance is made, so no
        // other lookup can replace the stored this in between.
        Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tableView"), "addEventListener", cx, scope);
        Scriptable addListenerThis = ScriptRuntime.lastStoredScriptable(cx);
        // The handler's parent scope is the script scope; onRowClick resolves Titanium and Ti
        // through it.
        ipad_main_windows_main_menu rowClickHandler = new ipad_main_windows_main_menu(scope, cx, 1);
        rowClickHandler.enclosing = script;
        // The script's result is the value returned by addEventListener.
        return OptRuntime.call2(addListener, addListenerThis, "click", rowClickHandler, cx, scope);
    }

    /**
     * e is the first argument, padded to undefined when none is passed; reading rowData from
     * undefined then raises a script error.
     */
    private static Object onRowClick(ipad_main_windows_main_menu script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = script.getParentScope();
        Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        // getObjectPropNoWarn reads path without a missing-property warning. A path that is
        // missing, empty or otherwise falsy makes the click do nothing; every one of the six rows
        // has a path, so each of them opens.
        if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(e, "rowData", cx, parentScope), "path", cx)))
        {
            // The new window loads the row's path as its url and shows the row's title; for
            // example, tapping Resolved Drug Shortages opens ../js/getFDA.js titled Resolved Drug
            // Shortages.
            Object newWindow = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "UI", cx, parentScope), "createWindow", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"url", "title", "barColor", "backButtonTitle"}, new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "rowData", cx, parentScope), "path", cx, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "rowData", cx, parentScope), "title", cx, parentScope), "#336699", "Back"}, new int[]{0, 0, 0, 0}, cx, parentScope), cx, parentScope);
            // The title is saved under the websiteName app property before open is called, so the
            // property is already set when the new window opens.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope), "Properties", cx, parentScope), "setString", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "websiteName", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "rowData", cx, parentScope), "title", cx, parentScope), cx, parentScope);
            // Opens the window built above in the current tab, with animation.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "UI", cx, parentScope), "currentTab", cx, parentScope), "open", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), newWindow, ScriptRuntime.newObjectLiteral(new Object[]{"animated"}, new Object[]{Boolean.TRUE}, new int[]{0}, cx, parentScope), cx, parentScope);
        }
        // Both outcomes of the path check end here with undefined.
        return Undefined.instance;
    }

    /**
     * Makes the id 0 instance that main passes to TiScriptRunner; it calls no init method.
     */
    public ipad_main_windows_main_menu()
    {
        functionId = 0;
    }

    /**
     * Every id goes through initRowClickHandler, which binds the given scope as the parent scope
     * that onRowClick reads.
     */
    public ipad_main_windows_main_menu(Scriptable scope, Context cx, int id)
    {
        functionId = id;
        initRowClickHandler(cx, scope);
    }

    private final void initRowClickHandler(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    /**
     * Runs the top-level script through TiScriptRunner.
     */
    public static void main(String[] args)
    {
        TiScriptRunner.main(new ipad_main_windows_main_menu(), args);
    }

    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        final Object result;
        // With no top call active, doTopCall establishes one and calls back into this method,
        // which then reaches the switch.
        if (!ScriptRuntime.hasTopCall(cx))
        {
            result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        }
        else
        {
            switch (functionId)
            {
                case 1:
                    result = onRowClick(this, cx, scope, thisObj, args);
                    break;
                default:
                    result = runScript(this, cx, scope, thisObj, args);
                    break;
            }
        }
        return result;
    }

    @Override
    public final Object exec(Context cx, Scriptable scope)
    {
        // args is null here, and runScript never reads it; onRowClick reads args.length, so it
        // needs a real argument array and must be reached through call.
        return call(cx, scope, scope, null);
    }

    @Override
    public String getFunctionName()
    {
        // Both branches return an empty name, so both functions are anonymous.
        switch (functionId)
        {
            case 1:
                return "";
            default:
                return "";
        }
    }

    @Override
    public int getLanguageVersion()
    {
        return 0;
    }

    @Override
    public int getParamAndVarCount()
    {
        // Counts match getParamOrVarName: the handler has e and newWindow, and the top-level
        // script has win, data and tableView.
        switch (functionId)
        {
            case 1:
                return 2;
            default:
                return 3;
        }
    }

    @Override
    public int getParamCount()
    {
        // Only the handler declares a parameter, e.
        switch (functionId)
        {
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public boolean getParamOrVarConst(int index)
    {
        // No parameter or variable is const, for either id.
        switch (functionId)
        {
            case 1:
                switch (index)
                {
                    default:
                        return false;
                }
            default:
                switch (index)
                {
                    default:
                        return false;
                }
        }
    }

    @Override
    public String getParamOrVarName(int index)
    {
        // Out-of-range indices fall back to the first name of each function, e or win.
        switch (functionId)
        {
            case 1:
                switch (index)
                {
                    case 0:
                        return "e";
                    case 1:
                        return "newWindow";
                    default:
                        return "e";
                }
            default:
                switch (index)
                {
                    case 0:
                        return "win";
                    case 1:
                        return "data";
                    case 2:
                        return "tableView";
                    default:
                        return "win";
                }
        }
    }

}
