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
     * Point size of the menu table's bold font.
     */
    private static Integer FONT_SIZE = new Integer(15);

    private ipad_main_windows_main_menu enclosing;
    private Object[] regExps;
    private int functionId;

    /**
     * Top-level body. It builds the main menu as a grouped table of six feed entries and attaches
     * a single click handler to the table.
     */
    private static Object runScript(ipad_main_windows_main_menu script, Context _cx, Scriptable _cx_varscope, Scriptable _cx_thisob, Object[] args)
    {
        ScriptRuntime.initScript(script, _cx_thisob, _cx, _cx_varscope, false);
        Object _cx_result = Undefined.instance;
        // Ti and Titanium are looked up separately by name. This file reads both.
        ScriptRuntime.setName(ScriptRuntime.bind(_cx, _cx_varscope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(_cx, _cx_varscope, "Ti"), "UI", _cx, _cx_varscope), "currentWindow", _cx, _cx_varscope), _cx, _cx_varscope, "win");
        // shallowEq is strict equality, so the show_ads app event fires only when the platform
        // name is exactly "android".
        if (ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(_cx, _cx_varscope, "Titanium"), "Platform", _cx, _cx_varscope), "name", _cx, _cx_varscope), "android"))
        {
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(_cx, _cx_varscope, "Ti"), "App", _cx, _cx_varscope), "fireEvent", _cx, _cx_varscope), ScriptRuntime.lastStoredScriptable(_cx), "show_ads", _cx, _cx_varscope);
        }
        // Each row's "header" starts a new section. Rows 0–2 sit under the ASHP header and rows
        // 3–5 under the FDA header. "path" is the URL of the window opened on click. Three rows
        // share getFeed.js and three share getFDA.js, so the row title stored at click time is
        // what tells them apart.
        ScriptRuntime.setName(ScriptRuntime.bind(_cx, _cx_varscope, "data"), OptRuntime.newArrayLiteral(new Object[]{ ScriptRuntime.newObjectLiteral(new Object[]{"title", "head", "hasChild", "path", "header"}, new Object[]{"Current Shortages", "ASHP - Current", Boolean.TRUE, "../js/getFeed.js", "ASHP Reported Drug Shortages"}, new int[]{0, 0, 0, 0, 0}, _cx, _cx_varscope), ScriptRuntime.newObjectLiteral(new Object[]{"title", "head", "hasChild", "path"}, new Object[]{"Resolved Shortages", "ASHP - Resolved", Boolean.TRUE, "../js/getFeed.js"}, new int[]{0, 0, 0, 0}, _cx, _cx_varscope), ScriptRuntime.newObjectLiteral(new Object[]{"title", "head", "hasChild", "path"}, new Object[]{"Unavailable Drugs", "ASHP - Unavailable", Boolean.TRUE, "../js/getFeed.js"}, new int[]{0, 0, 0, 0}, _cx, _cx_varscope), ScriptRuntime.newObjectLiteral(new Object[]{"title", "head", "hasChild", "path", "header"}, new Object[]{"Current Drug Shortages", "FDA - Current", Boolean.TRUE, "../js/getFDA.js", "FDA Reported Drug Shortages"}, new int[]{0, 0, 0, 0, 0}, _cx, _cx_varscope), ScriptRuntime.newObjectLiteral(new Object[]{"title", "head", "hasChild", "path"}, new Object[]{"Resolved Drug Shortages", "FDA - Resolved", Boolean.TRUE, "../js/getFDA.js"}, new int[]{0, 0, 0, 0}, _cx, _cx_varscope), ScriptRuntime.newObjectLiteral(new Object[]{"title", "head", "hasChild", "path"}, new Object[]{"Drugs to be Discontinued", "FDA - Discontinued", Boolean.TRUE, "../js/getFDA.js"}, new int[]{0, 0, 0, 0}, _cx, _cx_varscope), }, null, 0, _cx, _cx_varscope), _cx, _cx_varscope, "data");
        ScriptRuntime.setName(ScriptRuntime.bind(_cx, _cx_varscope, "tableView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(_cx, _cx_varscope, "Titanium"), "UI", _cx, _cx_varscope), "createTableView", _cx, _cx_varscope), ScriptRuntime.lastStoredScriptable(_cx), ScriptRuntime.newObjectLiteral(new Object[]{"data", "style", "font"}, new Object[]{ScriptRuntime.name(_cx, _cx_varscope, "data"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(_cx, _cx_varscope, "Titanium"), "UI", _cx, _cx_varscope), "iPhone", _cx, _cx_varscope), "TableViewStyle", _cx, _cx_varscope), "GROUPED", _cx, _cx_varscope), ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontWeight"}, new Object[]{FONT_SIZE, "bold"}, new int[]{0, 0}, _cx, _cx_varscope)}, new int[]{0, 0, 0}, _cx, _cx_varscope), _cx, _cx_varscope), _cx, _cx_varscope, "tableView");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(_cx, _cx_varscope, "Titanium"), "UI", _cx, _cx_varscope), "currentWindow", _cx, _cx_varscope), "add", _cx, _cx_varscope), ScriptRuntime.lastStoredScriptable(_cx), ScriptRuntime.name(_cx, _cx_varscope, "tableView"), _cx, _cx_varscope);
        Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(_cx, _cx_varscope, "tableView"), "addEventListener", _cx, _cx_varscope);
        Scriptable addListenerThis = ScriptRuntime.lastStoredScriptable(_cx);
        // Id 1 routes later calls to onRowClick, with the script scope as the handler's parent
        // scope.
        ipad_main_windows_main_menu rowClickHandler = new ipad_main_windows_main_menu(_cx_varscope, _cx, 1);
        rowClickHandler.enclosing = script;
        return OptRuntime.call2(addListener, addListenerThis, "click", rowClickHandler, _cx, _cx_varscope);
    }

    /**
     * Click handler for the table. It opens a row's path as a new window in the current tab.
     */
    private static Object onRowClick(ipad_main_windows_main_menu script, Context _cx, Scriptable _cx_varscope, Scriptable _cx_thisob, Object[] args)
    {
        Scriptable cx_selfScope = script.getParentScope();
        // A call with no arguments is padded, so e becomes undefined rather than causing an index
        // error. Reading rowData from undefined then raises a script error.
        Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        Object _cx_result = Undefined.instance;
        // The NoWarn read yields undefined for a row without "path". That row, or one with an
        // empty path, opens nothing.
        if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(e, "rowData", _cx, cx_selfScope), "path", _cx)))
        {
            Object newWindow = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(_cx, cx_selfScope, "Titanium"), "UI", _cx, cx_selfScope), "createWindow", _cx, cx_selfScope), ScriptRuntime.lastStoredScriptable(_cx), ScriptRuntime.newObjectLiteral(new Object[]{"url", "title", "barColor", "backButtonTitle"}, new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "rowData", _cx, cx_selfScope), "path", _cx, cx_selfScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "rowData", _cx, cx_selfScope), "title", _cx, cx_selfScope), "#336699", "Back"}, new int[]{0, 0, 0, 0}, _cx, cx_selfScope), _cx, cx_selfScope);
            // The title is stored under websiteName before the tab opens the window. This puts it
            // in place by the time the window's script loads. For example, clicking "FDA -
            // Resolved" stores "Resolved Drug Shortages".
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(_cx, cx_selfScope, "Ti"), "App", _cx, cx_selfScope), "Properties", _cx, cx_selfScope), "setString", _cx, cx_selfScope), ScriptRuntime.lastStoredScriptable(_cx), "websiteName", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "rowData", _cx, cx_selfScope), "title", _cx, cx_selfScope), _cx, cx_selfScope);
            // The window is pushed onto the current tab with animation. The backButtonTitle set
            // above labels the way back.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(_cx, cx_selfScope, "Titanium"), "UI", _cx, cx_selfScope), "currentTab", _cx, cx_selfScope), "open", _cx, cx_selfScope), ScriptRuntime.lastStoredScriptable(_cx), newWindow, ScriptRuntime.newObjectLiteral(new Object[]{"animated"}, new Object[]{Boolean.TRUE}, new int[]{0}, _cx, cx_selfScope), _cx, cx_selfScope);
        }
        return Undefined.instance;
    }

    public ipad_main_windows_main_menu()
    {
        functionId = 0;
    }

    /**
     * Every id goes through initFunction, which binds the given scope as the parent scope that
     * onRowClick reads.
     */
    public ipad_main_windows_main_menu(Scriptable scope, Context _cx, int id)
    {
        functionId = id;
        initFunction(_cx, scope);
    }

    private final void initFunction(Context _cx, Scriptable _cx_varscope)
    {
        initScriptFunction(_cx, _cx_varscope);
    }

    public static void main(String[] args)
    {
        TiScriptRunner.main(new ipad_main_windows_main_menu(), args);
    }

    /**
     * If no top-level call is active, doTopCall establishes one and re-enters, which then reaches
     * the functionId dispatch.
     */
    @Override
    public final Object call(Context _cx, Scriptable _cx_varscope, Scriptable _cx_thisob, Object[] args)
    {
        final Object _cx_result;
        if (!ScriptRuntime.hasTopCall(_cx))
        {
            _cx_result = ScriptRuntime.doTopCall(this, _cx, _cx_varscope, _cx_thisob, args);
        }
        else
        {
            switch (functionId)
            {
                case 1:
                    _cx_result = onRowClick(this, _cx, _cx_varscope, _cx_thisob, args);
                    break;
                default:
                    _cx_result = runScript(this, _cx, _cx_varscope, _cx_thisob, args);
                    break;
            }
        }
        return _cx_result;
    }

    @Override
    public final Object exec(Context _cx, Scriptable _cx_varscope)
    {
        // Runs the script with the scope as its own this-object and no arguments.
        return call(_cx, _cx_varscope, _cx_varscope, null);
    }

    @Override
    public String getFunctionName()
    {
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

    /**
     * Must match getParamOrVarName. Id 1 has e plus newWindow, and id 0 has win, data and
     * tableView.
     */
    @Override
    public int getParamAndVarCount()
    {
        switch (functionId)
        {
            case 1:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Only the row handler declares a parameter, the click event e, which is index 0 in
     * getParamOrVarName.
     */
    @Override
    public int getParamCount()
    {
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
