/*
 * Builds an about screen on the current Titanium window: a centred text label and two buttons
 * stacked by the window's vertical layout, one opening a pre-filled e-mail dialog and one opening
 * a web address. A single Rhino NativeFunction class serves three functions chosen by functionId:
 * call first makes sure a top-level call is active, then sends id 0 to runScript, 1 to
 * onEmailClick and 2 to onWebsiteClick. runScript must run first, since it creates the buttons and
 * the id 1 and id 2 instances bound to its scope, and the handlers find Titanium through that
 * scope. The metadata getters also answer per id.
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

// One instance per compiled function: id 0 is the top-level script, 1 the e-mail button handler, 2 the website button handler.
public class ipad_main_windows_about extends NativeFunction implements Script
{
    /**
     * Shared by the label and both buttons: the label sits at top 30 with left and right insets of
     * 10, and each button is 290 by 40 with a top gap of 10. They are boxed as Integer because the
     * script object literals take Object values.
     */
    private static Integer LABEL_TOP = new Integer(30);
    private static Integer MARGIN = new Integer(10);
    private static Integer BUTTON_HEIGHT = new Integer(40);
    private static Integer BUTTON_WIDTH = new Integer(290);

    private ipad_main_windows_about enclosing;
    private Object[] regExps;
    /**
     * Picks the body that call runs and the answers the metadata getters give; it is 0 for the
     * top-level script instance made by the no-argument constructor.
     */
    private int functionId;

    /**
     * initScript first declares the top-level variables in scope; win, l1, b1 and b2 are then
     * stored as scope names and read back by name lookup at each later step rather than kept in
     * Java locals.
     */
    private static Object runScript(ipad_main_windows_about script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        ScriptRuntime.initScript(script, thisObj, cx, scope, false);
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "currentWindow", cx, scope), cx, scope, "win");
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"), "backgroundColor", "#E8E8E8", cx);
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"), "layout", "vertical", cx);
        // Java evaluates call arguments left to right, so lastStoredScriptable reads the
        // Titanium.UI object saved by getPropFunctionAndThis before the object literal is built;
        // every call in this method relies on that order to get its this value.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "l1"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"text", "top", "left", "right", "color", "textAlign", "height", "width"}, new Object[]{"Rx Shortages is designed to help health care providers access information about drug shortages quickly and easily.\n\nCreated By Jordan Avery, Pharm.D.", LABEL_TOP, MARGIN, MARGIN, "#000", "center", "auto", "auto"}, new int[]{0, 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "l1");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "l1"), cx, scope);
        // Both buttons share one size and top gap; their titles show the e-mail address and the
        // web address that the click handlers use.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "b1"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"title", "height", "width", "top"}, new Object[]{"Email: author@mail.example", BUTTON_HEIGHT, BUTTON_WIDTH, MARGIN}, new int[]{0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "b1");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "b1"), cx, scope);
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "b2"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"title", "height", "width", "top"}, new Object[]{"http://shortages-app.example/rxshortages", BUTTON_HEIGHT, BUTTON_WIDTH, MARGIN}, new int[]{0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "b2");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "b2"), cx, scope);
        // The function and its this value go into locals before the handler is built, because the
        // next getPropFunctionAndThis call would overwrite the stored this.
        Callable emailAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "b1"), "addEventListener", cx, scope);
        Scriptable emailAddListenerThis = ScriptRuntime.lastStoredScriptable(cx);
        // The handler instance takes the current scope as its parent scope; onEmailClick resolves
        // Titanium through that scope, not through the scope it is called with.
        ipad_main_windows_about emailHandler = new ipad_main_windows_about(scope, cx, 1);
        emailHandler.enclosing = script;
        OptRuntime.call2(emailAddListener, emailAddListenerThis, "click", emailHandler, cx, scope);
        Callable websiteAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "b2"), "addEventListener", cx, scope);
        Scriptable websiteAddListenerThis = ScriptRuntime.lastStoredScriptable(cx);
        ipad_main_windows_about websiteHandler = new ipad_main_windows_about(scope, cx, 2);
        websiteHandler.enclosing = script;
        // The script's result is whatever the second addEventListener call returns.
        return OptRuntime.call2(websiteAddListener, websiteAddListenerThis, "click", websiteHandler, cx, scope);
    }

    /**
     * Ignores the event arguments, builds a dialog with a fixed subject and a one-element
     * recipient array, opens it and returns undefined.
     */
    private static Object onEmailClick(ipad_main_windows_about script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = script.getParentScope();
        Object emailDialog = OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "UI", cx, parentScope), "createEmailDialog", cx, parentScope);
        ScriptRuntime.setObjectProp(emailDialog, "subject", "RxShortages Application", cx);
        ScriptRuntime.setObjectProp(emailDialog, "toRecipients", OptRuntime.newArrayLiteral(new Object[]{ "author@mail.example", }, null, 0, cx, parentScope), cx);
        OptRuntime.callProp0(emailDialog, "open", cx, parentScope);
        return Undefined.instance;
    }

    /**
     * Hands a fixed URL to Titanium.Platform.openURL, again looking Titanium up through the parent
     * scope, and returns undefined.
     */
    private static Object onWebsiteClick(ipad_main_windows_about script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = script.getParentScope();
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Platform", cx, parentScope), "openURL", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "http://shortages-app.example/rxshortages", cx, parentScope);
        return Undefined.instance;
    }

    /**
     * Makes the id 0 instance that main hands to TiScriptRunner; unlike the id constructor, it
     * calls no init method.
     */
    public ipad_main_windows_about()
    {
        functionId = 0;
    }

    /**
     * Id 2 takes initWebsiteHandler and every other id takes initEmailHandler. Both bind the given
     * scope as the parent scope that the handlers later read.
     */
    public ipad_main_windows_about(Scriptable scope, Context cx, int id)
    {
        functionId = id;
        switch (id)
        {
            case 2:
                initWebsiteHandler(cx, scope);
                break;
            default:
                initEmailHandler(cx, scope);
                break;
        }
    }

    /**
     * Both init methods do the same work; the id only decides which of them the constructor calls.
     */
    private final void initEmailHandler(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initWebsiteHandler(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    /**
     * Runs the top-level script through TiScriptRunner.
     */
    public static void main(String[] args)
    {
        TiScriptRunner.main(new ipad_main_windows_about(), args);
    }

    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        final Object result;
        // Without an active top call, doTopCall sets one up and calls back into this method, which
        // then takes the else branch.
        if (!ScriptRuntime.hasTopCall(cx))
        {
            result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        }
        else
        {
            // Any id other than 1 or 2, including 0, runs the whole page script.
            switch (functionId)
            {
                case 1:
                    result = onEmailClick(this, cx, scope, thisObj, args);
                    break;
                case 2:
                    result = onWebsiteClick(this, cx, scope, thisObj, args);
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
        // The scope doubles as this and args is null; none of the three bodies reads args.
        return call(cx, scope, scope, null);
    }

    @Override
    public String getFunctionName()
    {
        // Both branches return an empty name, marking every function here as anonymous.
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
        // 0 is Rhino's default language version.
        return 0;
    }

    @Override
    public int getParamAndVarCount()
    {
        // Counts match getParamOrVarName: id 1 has one variable, emailDialog, id 2 has none, and
        // the top-level script has win, l1, b1 and b2.
        switch (functionId)
        {
            case 1:
                return 1;
            case 2:
                return 0;
            default:
                return 4;
        }
    }

    @Override
    public int getParamCount()
    {
        // No function here declares parameters, so every id reports 0.
        switch (functionId)
        {
            case 1:
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public boolean getParamOrVarConst(int index)
    {
        // No parameter or variable is const, for any id or index.
        switch (functionId)
        {
            case 1:
                switch (index)
                {
                    default:
                        return false;
                }
            case 2:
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
        // Indices past the declared range fall to the default branch, which repeats the first name
        // for ids 0 and 1 and gives null for id 2, which has no variables.
        switch (functionId)
        {
            case 1:
                switch (index)
                {
                    default:
                        return "emailDialog";
                }
            case 2:
                switch (index)
                {
                    default:
                        return null;
                }
            default:
                switch (index)
                {
                    case 0:
                        return "win";
                    case 1:
                        return "l1";
                    case 2:
                        return "b1";
                    case 3:
                        return "b2";
                    default:
                        return "win";
                }
        }
    }

}
