/*
 * Builds a report screen in the current Titanium window and wires three buttons to actions, all
 * from one Rhino function class whose funcId picks the body to run. An instance made with the
 * no-arg constructor (funcId 0) is the script: exec or call reaches scriptBody, which styles the
 * window, adds two labels and three buttons, then registers new instances with ids 1, 2 and 3 as
 * click listeners on the buttons. Those handler instances keep the script's scope as their parent
 * scope and, on click, open an email dialog, dial a phone number or open a web page. The metadata
 * overrides at the end describe each id's variables to Rhino and must stay in step with the names
 * the bodies use.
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

/**
 * One class serves as both the top-level script and its three click handlers; funcId, assigned
 * only in the constructors, is what tells them apart.
 */
public class main_windows_report extends NativeFunction implements Script
{
    /**
     * Reused as the top margin of every label and button and the left margin of both labels; as a
     * Java Integer it reaches Titanium as a JS number.
     */
    private static Integer offset = new Integer(10);
    /**
     * Shared height of all three buttons, so changing it resizes them together.
     */
    private static Integer buttonHeight = new Integer(40);

    /**
     * Runs when funcId is 0. Each widget is created from an object literal, stored in its declared
     * variable, then added to win at once, so children stack in creation order: fda, b1, b2, ashp,
     * b3. Listeners are attached only after every button variable exists.
     */
    private static Object scriptBody(main_windows_report script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // Declares the six names reported by getParamOrVarName in scope (false marks this as
        // non-eval code), so each bind below finds its variable.
        ScriptRuntime.initScript(script, thisObj, cx, scope, false);

        // bind finds the scope object holding win and setName stores Titanium.UI.currentWindow
        // there; later steps reread win through name lookup rather than a Java local.
        ScriptRuntime.setName(
            ScriptRuntime.bind(cx, scope, "win"), 
            ScriptRuntime.getObjectProp(
                ScriptRuntime.getObjectProp(
                    ScriptRuntime.name(cx, scope, "Titanium"), 
                    "UI", 
                    cx, 
                    scope), 
                "currentWindow", 
                cx, 
                scope), 
            cx, 
            scope, 
            "win");
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"), "backgroundColor", "#E8E8E8", cx);
        // With a vertical layout children stack in add order, and each child's top of offset (10)
        // acts as the gap above it rather than an absolute position.
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"), "layout", "vertical", cx);

        // getPropFunctionAndThis fetches createLabel and stores Titanium.UI on the context as the
        // call's this; lastStoredScriptable reads it back, so it must come right after that
        // lookup. The zeros in the last array mark all six properties as plain values, not getters
        // or setters.
        ScriptRuntime.setName(
            ScriptRuntime.bind(cx, scope, "fda"), 
            OptRuntime.call1(
                ScriptRuntime.getPropFunctionAndThis(
                    ScriptRuntime.getObjectProp(
                        ScriptRuntime.name(cx, scope, "Titanium"), 
                        "UI", 
                        cx, 
                        scope), 
                    "createLabel", 
                    cx, 
                    scope), 
                ScriptRuntime.lastStoredScriptable(cx), 
                ScriptRuntime.newObjectLiteral(
                    new Object[] {
                        "color",
                        "text",
                        "top",
                        "left",
                        "width",
                        "height"
                    }, 
                    new Object[] {
                        "#000",
                        "Report to FDA:",
                        offset,
                        offset,
                        "auto",
                        "auto"
                    }, 
                    new int[] {
                        0,
                        0,
                        0,
                        0,
                        0,
                        0
                    }, 
                    cx, 
                    scope), 
                cx, 
                scope), 
            cx, 
            scope, 
            "fda");

        // Added before b1 is created so this label sits above the first button.
        OptRuntime.call1(
            ScriptRuntime.getPropFunctionAndThis(
                ScriptRuntime.name(cx, scope, "win"), 
                "add", 
                cx, 
                scope), 
            ScriptRuntime.lastStoredScriptable(cx), 
            ScriptRuntime.name(cx, scope, "fda"), 
            cx, 
            scope);

        // Width is a percentage string so the button follows the window width, while height is the
        // shared numeric buttonHeight.
        ScriptRuntime.setName(
            ScriptRuntime.bind(cx, scope, "b1"), 
            OptRuntime.call1(
                ScriptRuntime.getPropFunctionAndThis(
                    ScriptRuntime.getObjectProp(
                        ScriptRuntime.name(cx, scope, "Titanium"), 
                        "UI", 
                        cx, 
                        scope), 
                    "createButton", 
                    cx, 
                    scope), 
                ScriptRuntime.lastStoredScriptable(cx), 
                ScriptRuntime.newObjectLiteral(
                    new Object[] {
                        "title",
                        "height",
                        "width",
                        "top"
                    }, 
                    new Object[] {
                        "Email: drugshortages@fda.hhs.gov",
                        buttonHeight,
                        "90%",
                        offset
                    }, 
                    new int[] {
                        0,
                        0,
                        0,
                        0
                    }, 
                    cx, 
                    scope), 
                cx, 
                scope), 
            cx, 
            scope, 
            "b1");

        // Adds b1 directly under the first label.
        OptRuntime.call1(
            ScriptRuntime.getPropFunctionAndThis(
                ScriptRuntime.name(cx, scope, "win"), 
                "add", 
                cx, 
                scope), 
            ScriptRuntime.lastStoredScriptable(cx), 
            ScriptRuntime.name(cx, scope, "b1"), 
            cx, 
            scope);

        // Same shape as b1; only the title and the variable differ.
        ScriptRuntime.setName(
            ScriptRuntime.bind(cx, scope, "b2"), 
            OptRuntime.call1(
                ScriptRuntime.getPropFunctionAndThis(
                    ScriptRuntime.getObjectProp(
                        ScriptRuntime.name(cx, scope, "Titanium"), 
                        "UI", 
                        cx, 
                        scope), 
                    "createButton", 
                    cx, 
                    scope), 
                ScriptRuntime.lastStoredScriptable(cx), 
                ScriptRuntime.newObjectLiteral(
                    new Object[] {
                        "title",
                        "height",
                        "width",
                        "top"
                    }, 
                    new Object[] {
                        "Call: (888) 463-6332",
                        buttonHeight,
                        "90%",
                        offset
                    }, 
                    new int[] {
                        0,
                        0,
                        0,
                        0
                    }, 
                    cx, 
                    scope), 
                cx, 
                scope), 
            cx, 
            scope, 
            "b2");

        // Adds b2 under b1, before the second label.
        OptRuntime.call1(
            ScriptRuntime.getPropFunctionAndThis(
                ScriptRuntime.name(cx, scope, "win"), 
                "add", 
                cx, 
                scope), 
            ScriptRuntime.lastStoredScriptable(cx), 
            ScriptRuntime.name(cx, scope, "b2"), 
            cx, 
            scope);

        // Same properties as the first label, with different text; it separates the first two
        // buttons from b3.
        ScriptRuntime.setName(
            ScriptRuntime.bind(cx, scope, "ashp"),
            OptRuntime.call1(
                ScriptRuntime.getPropFunctionAndThis(
                    ScriptRuntime.getObjectProp(
                        ScriptRuntime.name(cx, scope, "Titanium"), 
                        "UI", 
                        cx, 
                        scope), 
                    "createLabel", 
                    cx, 
                    scope), 
                ScriptRuntime.lastStoredScriptable(cx), 
                ScriptRuntime.newObjectLiteral(
                    new Object[] {
                        "color",
                        "text",
                        "top",
                        "left",
                        "width",
                        "height"
                    }, 
                    new Object[] {
                        "#000",
                        "Report to ASHP:",
                        offset,
                        offset,
                        "auto",
                        "auto"
                    }, 
                    new int[] {
                        0,
                        0,
                        0,
                        0,
                        0,
                        0
                    }, 
                    cx, 
                    scope), 
                cx, 
                scope), 
            cx, 
            scope, 
            "ashp");

        // Adds the second label under b2.
        OptRuntime.call1(
            ScriptRuntime.getPropFunctionAndThis(
                ScriptRuntime.name(cx, scope, "win"), 
                "add", 
                cx, 
                scope), 
            ScriptRuntime.lastStoredScriptable(cx), 
            ScriptRuntime.name(cx, scope, "ashp"), 
            cx, 
            scope);

        // Last button; its click handler is the funcId 3 instance created below.
        ScriptRuntime.setName(
            ScriptRuntime.bind(cx, scope, "b3"), 
            OptRuntime.call1(
                ScriptRuntime.getPropFunctionAndThis(
                    ScriptRuntime.getObjectProp(
                        ScriptRuntime.name(cx, scope, "Titanium"), 
                        "UI", 
                        cx, 
                        scope), 
                    "createButton", 
                    cx, 
                    scope), 
                ScriptRuntime.lastStoredScriptable(cx), 
                ScriptRuntime.newObjectLiteral(
                    new Object[] {
                        "title",
                        "height",
                        "width",
                        "top"
                    }, 
                    new Object[] {
                        "Drug Shortage Report Form",
                        buttonHeight,
                        "90%",
                        offset
                    }, 
                    new int[] {
                        0,
                        0,
                        0,
                        0
                    }, 
                    cx, 
                    scope), 
                cx, 
                scope), 
            cx, 
            scope, 
            "b3");

        // Adds b3 last, at the bottom of the stack.
        OptRuntime.call1(
            ScriptRuntime.getPropFunctionAndThis(
                ScriptRuntime.name(cx, scope, "win"), 
                "add", 
                cx, 
                scope), 
            ScriptRuntime.lastStoredScriptable(cx), 
            ScriptRuntime.name(cx, scope, "b3"), 
            cx, 
            scope);

        // Each button gets its own handler instance; the id passed in is the funcId that call
        // dispatches on, so b1 maps to emailClick, b2 to callClick and b3 to formClick. The
        // constructor also makes scope the handler's parent scope, which the handler bodies use
        // for name lookup.
        Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "b1"), "addEventListener", cx, scope);
        // Receiver stored by the lookup above, so addEventListener runs with b1 as this.
        Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
        main_windows_report handler = new main_windows_report(scope, cx, 1);
        handler.parentScript = script;
        // call2 passes the event name and the handler as the two arguments to addEventListener.
        OptRuntime.call2(addEventListener, listenerThis, "click", handler, cx, scope);

        addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "b2"), "addEventListener", cx, scope);
        listenerThis = ScriptRuntime.lastStoredScriptable(cx);
        handler = new main_windows_report(scope, cx, 2);
        handler.parentScript = script;
        OptRuntime.call2(addEventListener, listenerThis, "click", handler, cx, scope);

        addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "b3"), "addEventListener", cx, scope);
        listenerThis = ScriptRuntime.lastStoredScriptable(cx);
        handler = new main_windows_report(scope, cx, 3);
        handler.parentScript = script;
        // The value of this last addEventListener call becomes the script's result.
        return OptRuntime.call2(addEventListener, listenerThis, "click", handler, cx, scope);
    }

    /**
     * Runs for funcId 1. Names resolve in the parent scope fixed at construction, not in the scope
     * argument, so Titanium is found where the script ran; the args, including any event object,
     * are ignored.
     */
    private static Object emailClick(main_windows_report function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = function.getParentScope();

        // callProp0 calls createEmailDialog with no arguments and Titanium.UI as this.
        Object emailDialog = OptRuntime.callProp0(
            ScriptRuntime.getObjectProp(
                ScriptRuntime.name(cx, parentScope, "Titanium"), 
                "UI", 
                cx, 
                parentScope),
            "createEmailDialog", 
            cx, 
            parentScope);

        ScriptRuntime.setObjectProp(emailDialog, "subject", "Drug Shortage Report", cx);
        // A one-element JS array; null and 0 mean no skipped indices, so it has no holes.
        ScriptRuntime.setObjectProp(
            emailDialog, 
            "toRecipients", 
            OptRuntime.newArrayLiteral(
                new Object[] {
                    "drugshortages@fda.hhs.gov"
                }, 
                null, 
                0, 
                cx, 
                parentScope), 
            cx);

        // Subject and recipients are set before open so the dialog opens already filled in.
        OptRuntime.callProp0(emailDialog, "open", cx, parentScope);

        // Undefined.instance is how a Rhino function returns JS undefined.
        return Undefined.instance;
    }

    /**
     * Runs for funcId 2; hands a tel: URL to Titanium.Platform.openURL, resolving names in the
     * parent scope as emailClick does.
     */
    private static Object callClick(main_windows_report function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {        
        Scriptable parentScope = function.getParentScope();

        OptRuntime.call1(
            ScriptRuntime.getPropFunctionAndThis(
                ScriptRuntime.getObjectProp(
                    ScriptRuntime.name(cx, parentScope, "Titanium"), 
                    "Platform", 
                    cx, 
                    parentScope), 
                "openURL", 
                cx, 
                parentScope), 
            ScriptRuntime.lastStoredScriptable(cx), 
            "tel:8884636332", 
            cx, 
            parentScope);

        return Undefined.instance;
    }

    /**
     * Runs for funcId 3; same steps as callClick, but the URL is a web address instead of a tel:
     * URL.
     */
    private static Object formClick(main_windows_report function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = function.getParentScope();

        OptRuntime.call1(
            ScriptRuntime.getPropFunctionAndThis(
                ScriptRuntime.getObjectProp(
                    ScriptRuntime.name(cx, parentScope, "Titanium"), 
                    "Platform", 
                    cx, 
                    parentScope), 
                "openURL", 
                cx, 
                parentScope), 
            ScriptRuntime.lastStoredScriptable(cx), 
            "http://www.ashp.org/DrugShortages/Report/", 
            cx, 
            parentScope);

        return Undefined.instance;
    }

    /**
     * Selects the body: 0 is the script, 1 to 3 the handlers. call and every metadata override
     * switch on it.
     */
    private int funcId;
    private Object[] captured;
    private main_windows_report parentScript;

    public main_windows_report()
    {
        // No initScriptFunction here, so this instance gets no parent scope; its body uses the
        // scope passed to exec or call instead.
        this.funcId = 0;
    }

    /**
     * Picks which body this instance runs. 0 (the no-arg constructor) is the window script and 1,
     * 2 and 3 are the click handlers; any other id still takes the initEmailClick path here but
     * falls to scriptBody in call.
     */
    public main_windows_report(Scriptable scope, Context cx, int fid)
    {
        this.funcId = fid;
        switch(fid) {
            case 2: initCallClick(cx, scope); break;
            case 3: initFormClick(cx, scope); break;
            default: initEmailClick(cx, scope); break;
        }
    }

    /**
     * All three init methods do the same thing: initScriptFunction sets the function prototype and
     * makes scope the parent scope that getParentScope returns in the handlers.
     */
    private final void initEmailClick(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initCallClick(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initFormClick(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    /**
     * Entry point that passes a funcId 0 instance, the script, together with the command-line args
     * to TiScriptRunner.main.
     */
    public static void main(String[] args)
    {
        TiScriptRunner.main(new main_windows_report(), args);
    }

    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // With no active top-level call, doTopCall sets one up and re-enters this method, where
        // hasTopCall is then true and the switch runs.
        if (!ScriptRuntime.hasTopCall(cx))
            return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);

        // Any id other than 1, 2 or 3 falls to scriptBody.
        switch(funcId) {
            case 1:
                return emailClick(this, cx, scope, thisObj, args);
            case 2:
                return callClick(this, cx, scope, thisObj, args);
            case 3:
                return formClick(this, cx, scope, thisObj, args);
            default:
                return scriptBody(this, cx, scope, thisObj, args);
        }
    }

    @Override
    public final Object exec(Context cx, Scriptable scope)
    {
        // Runs the instance as a script: scope doubles as this, and args is null, which scriptBody
        // never reads.
        return call(cx, scope, scope, null);
    }

    @Override
    public String getFunctionName()
    {
        // Every id reports an empty name, so all of them are anonymous functions.
        switch(funcId) {
            default: return "";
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
        // Counts must match getParamOrVarName: id 0 declares six variables (positions 0 to 5), id
        // 1 one, ids 2 and 3 none. For id 0, initScript uses this count to declare the names
        // scriptBody binds.
        switch(funcId) {
            case 1: return 1;
            case 2: return 0;
            case 3: return 0;
            default: return 6;
        }
    }

    @Override
    public int getParamCount()
    {
        // No body declares parameters; handlers receive event data only through args, which they
        // ignore.
        switch(funcId) {
            default: return 0;
        }
    }

    @Override
    public String getParamOrVarName(int pos)
    {
        // For id 0, position 0 and any position outside 1 to 5 give win; for example pos 3 gives
        // b2. For id 1 every position gives emailDialog, though emailClick keeps the dialog in a
        // Java local.
        switch(funcId) {
            case 1:
                switch(pos) {
                    default: return "emailDialog";
                }
            case 2:
                switch(pos) {
                    default: return null;
                }
            case 3:
                switch(pos) {
                    default: return null;
                }
            default:
                switch(pos) {
                    case 1: return "fda";
                    case 2: return "b1";
                    case 3: return "b2";
                    case 4: return "ashp";
                    case 5: return "b3";
                    default: return "win";
                }
        }
    }

    @Override
    public boolean getParamOrVarConst(int pos)
    {
        // No declared name is const for any id, so the script may reassign every one of them.
        switch(funcId) {
            case 1:
                switch(pos) {
                    default: return false;
                }
            case 2:
                switch(pos) {
                    default: return false;
                }
            case 3:
                switch(pos) {
                    default: return false;
                }
            default:
                switch(pos) {
                    default: return false;
                }
        }
    }
}
