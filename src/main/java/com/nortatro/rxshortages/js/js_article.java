/*
 * Runs a Titanium window script under Rhino, with one NativeFunction class standing for both the
 * script body and its three nested functions, picked by functionId. The body (id 0, runScript)
 * takes the current window and shows a web view whose URL is built from the window's theUrl and
 * pubDate. It then adds a platform-specific control: on "iPhone OS" a right nav button whose click
 * runs id 1, and on "android" an onCreateOptionsMenu handler (id 2) that adds a menu item whose
 * click runs id 3. Ids 1 and 3 both pass win.theUrl to Titanium.Platform.openURL. Each nested
 * function object gets the script's activation, or an activation below it, as its parent scope,
 * and that is how its lookups of win and Titanium resolve.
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
 * Implements Script so that exec can run the body, and extends NativeFunction so that instances
 * with ids 1 to 3 can be handed to JavaScript as callable event handlers.
 */
public class js_article extends NativeFunction
                        implements Script
{
    private Object[] _dt;
    /**
     * The script instance a nested function belongs to. Whoever creates a nested function sets
     * this right after construction, and the menu function passes its own value on to its click
     * handler.
     */
    private js_article _outer;

    /**
     * Used for the script body only: id 0 and no initScriptFunction call, because exec and call
     * receive the scope directly.
     */
    public js_article () { functionId = 0; }

    public js_article (Scriptable parentScope, Context cx, int id)
    {
        functionId = id;

        // Any id other than 2 or 3, including 1, takes the default branch. All three init methods
        // make the same initScriptFunction call, which ties the function to parentScope.
        switch (id) {
          default:
            initOpenArticle( cx, parentScope );
            break;
          case 2:
            initMenu( cx, parentScope );
            break;
          case 3:
            initMenuItem( cx, parentScope );
            break;
        }
    }

    private final void initOpenArticle ( Context context, Scriptable scope )
    {
        initScriptFunction( context, scope );
    }

    private final void initMenu ( Context context, Scriptable scope )
    {
        initScriptFunction( context, scope );
    }

    private final void initMenuItem ( Context context, Scriptable scope )
    {
        initScriptFunction( context, scope );
    }

    /**
     * Every id yields an empty name, so each nested function presents as anonymous.
     */
    public String getFunctionName()
    {
        switch (functionId) {
          case 1:
            return "";
          case 2:
            return "";
          case 3:
            return "";
        }

        return "";
    }

    /**
     * Ids 2 and 3 each declare one parameter, the event e. Id 1 and the script body declare none.
     */
    public int getParamCount ()
    {
        switch (functionId) {
          case 1:
            return 0;
          case 2:
            return 1;
          case 3:
            return 1;
        }

        return 0;
    }

    /**
     * Counts parameters plus locals: id 2 has e, menu and menuItem (3), id 3 has only e, and the
     * script body has its four top-level variables win, webview, button and activity.
     */
    public int getParamAndVarCount ()
    {
        switch (functionId) {
          case 1:
            return 0;
          case 2:
            return 3;
          case 3:
            return 1;
        }

        return 4;
    }

    /**
     * For ids 2 and 3, index 0 is the parameter, so the default branch returns e. For the script
     * body, index 0 falls to the default and gives win. Id 1 has no slots and returns null.
     */
    public String getParamOrVarName ( int index )
    {
        switch (functionId) {
          case 1:
            return null;
          case 2:
            switch (index) {
              case 1:
                return "menu";
              case 2:
                return "menuItem";
              default:
                return "e";
            }
          case 3:
            return "e";
        }
        switch (index) {
          case 1:
            return "webview";
          case 2:
            return "button";
          case 3:
            return "activity";
          default:
            return "win";
        }
    }

    /**
     * Every id and index yields false, so no parameter or variable is marked const.
     */
    public boolean getParamOrVarConst ( int index )
    {
        switch (functionId) {
          case 1:
            switch (index) {
              case 0:
                return false;
              case 1:
                return false;
              case 2:
                return false;
              case 3:
                return false;
            }
          case 2:
            switch (index) {
              case 0:
                return false;
              case 1:
                return false;
              case 2:
                return false;
            }
          case 3:
            return false;
        }
        return false;
    }

    /**
     * 0 is Rhino's Context.VERSION_DEFAULT.
     */
    public int getLanguageVersion() {
        return 0;
    }

    /**
     * Click handler for the iPhone button. It creates no activation of its own, so names resolve
     * through getParentScope, the script's activation where win was bound by runScript.
     */
    private static Object openArticle( js_article function, Context context,
                                         Scriptable activation,
                                         Scriptable thisObj, Object[] args )
    {
        Scriptable parentActivation = function.getParentScope();
        // Java evaluates call1's arguments left to right. That ordering lets lastStoredScriptable
        // pick up Titanium.Platform as the receiver right after getPropFunctionAndThis stores it,
        // before reading win.theUrl can store anything else.
        OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.getObjectProp( ScriptRuntime.name( context, parentActivation, "Titanium" ),
                                                                                             "Platform", context, parentActivation ),
                                                                "openURL", context, parentActivation ),
                          ScriptRuntime.lastStoredScriptable( context ),
                          ScriptRuntime.getObjectProp( ScriptRuntime.name( context, parentActivation, "win" ), "theUrl", context, parentActivation ),
                          context, parentActivation );
        return Undefined.instance;
    }


    /**
     * onCreateOptionsMenu handler for Android. It adds one "View Full Article" item to the event's
     * menu and wires that item's click to a new id 3 function.
     */
    private static Object addMenuItems( js_article function, Context context,
                                          Scriptable scope,
                                          Scriptable thisObj, Object[] args )
    {
        // Unlike ids 1 and 3, this function builds its own activation holding e, menu and
        // menuItem, with the script's activation as parent so that win still resolves.
        Scriptable activation = ScriptRuntime.createFunctionActivation( function, function.getParentScope(), args );
        // exitActivationFunction in the finally block pops this activation even when a call
        // throws, which keeps the context's activation stack balanced.
        ScriptRuntime.enterActivationFunction( context, activation );
        try {
            // menu is taken from e.menu. If the event has no menu property, menu is undefined and
            // the add call below throws a TypeError.
            ScriptRuntime.setName( ScriptRuntime.bind( context, activation, "menu" ),
                                   ScriptRuntime.getObjectProp( ScriptRuntime.name( context, activation, "e" ), "menu", context, activation ),
                                   context, activation, "menu" );

            ScriptRuntime.setName( ScriptRuntime.bind( context, activation, "menuItem" ),
                                   OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.name( context, activation, "menu" ),
                                                                                           "add", context, activation ),
                                                     ScriptRuntime.lastStoredScriptable( context ),
                                                     ScriptRuntime.newObjectLiteral( new Object[] { "title" },
                                                                                     new Object[] { "View Full Article" },
                                                                                     new int[] { 0 }, context, activation ),
                                                     context, activation ),
                                   context, activation, "menuItem" );

            Callable addEventListener = ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.name( context, activation, "menuItem" ),
                                                                              "addEventListener", context, activation );
            // thisObj is reused to hold menuItem as the receiver for addEventListener; the menu
            // function's own this is not needed after this point.
            thisObj = ScriptRuntime.lastStoredScriptable( context );

            // The parent scope is this activation, so the handler's lookup of win walks this
            // activation first, then the script's.
            js_article handler = new js_article( activation, context, 3 );
            // The click handler takes this menu function's _outer, the script, not this menu
            // function itself.
            handler._outer = function._outer;
            OptRuntime.call2( addEventListener, thisObj, "click", handler, context, activation );
        } finally {
            ScriptRuntime.exitActivationFunction( context );
        }
        return Undefined.instance;
    }

    /**
     * Click handler for the Android menu item. Like id 1, it resolves names in its parent scope
     * and opens win.theUrl.
     */
    private static Object openArticleFromEvent( js_article function,
                                                  Context context,
                                                  Scriptable activation,
                                                  Scriptable thisObj,
                                                  Object[] args )
    {
        Scriptable parentActivation = function.getParentScope();
        // padArguments extends a short args array to length 1, so with no arguments the event
        // reads as Undefined instead of failing on index 0.
        Object event = (args.length >= 1 ? args : ScriptRuntime.padArguments( args, 1 ))[0];
        OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.getObjectProp( ScriptRuntime.name( context, parentActivation, "Titanium" ),
                                                                                             "Platform", context, parentActivation ),
                                                                "openURL", context, parentActivation ),
                          ScriptRuntime.lastStoredScriptable( context ),
                          ScriptRuntime.getObjectProp( ScriptRuntime.name( context, parentActivation, "win" ), "theUrl", context, parentActivation ),
                          context, parentActivation );
        return Undefined.instance;
    }

    public static void main( String[] args )
    {
        // The no-arg constructor gives id 0, so the instance passed to TiScriptRunner.main runs
        // the script body.
        Script work = new js_article();
        TiScriptRunner.main( work, args);
    }

    /**
     * Script body. It binds win, webview, button and activity on the activation and returns the
     * value of the last statement it ran.
     */
    private static Object runScript(js_article script, Context context,
                                      Scriptable activation,
                                      Scriptable thisObj, Object[] args )
    {
        // Declares the script's top-level variables on the activation before any of them is
        // assigned; false marks this as a normal script, not an eval.
        ScriptRuntime.initScript( script, thisObj, context, activation, false );

        // win is Ti.UI.currentWindow, and every later theUrl and pubDate read goes through it.
        ScriptRuntime.setName( ScriptRuntime.bind( context, activation, "win" ),
                               ScriptRuntime.getObjectProp( ScriptRuntime.getObjectProp( ScriptRuntime.name( context, activation, "Ti" ),
                                                                                         "UI", context, activation ),
                                                            "currentWindow", context, activation ),
                               context, activation, "win" );
        ScriptRuntime.setObjectProp( ScriptRuntime.name( context, activation, "win" ), "backgroundColor", "#ffffff", context );

        // theUrl goes through encodeURIComponent, so an '&' in it stays part of Link; pubDate is
        // joined as-is. For example, theUrl "a?b=1&c=2" and pubDate "d" end in
        // "?Link=a%3Fb%3D1%26c%3D2&pubDate=d".
        ScriptRuntime.setName( ScriptRuntime.bind( context, activation, "webview" ),
                               OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.getObjectProp( ScriptRuntime.name( context, activation, "Ti" ),
                                                                                                                    "UI", context, activation ),
                                                                                       "createWebView", context, activation ),
                                                 ScriptRuntime.lastStoredScriptable( context ),
                                                 ScriptRuntime.newObjectLiteral( new Object[] { "scalePageToFit", "url" },
                                                                                 new Object[] { Boolean.TRUE,
                                                                                                ScriptRuntime.add( ScriptRuntime.add( (Object) ScriptRuntime.add( "http://rxshortages.example/pharmacy/parse/parse.php?Link=",
                                                                                                                                                                  OptRuntime.callName( new Object[] { ScriptRuntime.getObjectProp( ScriptRuntime.name( context, activation, "win" ), "theUrl", context, activation ) }, "encodeURIComponent", context, activation ) ),
                                                                                                                                      "&pubDate=" ),
                                                                                                                   ScriptRuntime.getObjectProp( ScriptRuntime.name( context, activation, "win" ), "pubDate", context, activation ),
                                                                                                                   context ) },
                                                                                 new int[] { 0, 0 }, context, activation ),
                                                 context, activation ),
                               context, activation, "webview" );

        // Logs the same URL built for the web view. The string is built again, so win.theUrl and
        // win.pubDate are read a second time.
        OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.getObjectProp( ScriptRuntime.name( context, activation, "Ti" ),
                                                                                             "API", context, activation ),
                                                                "info", context, activation ),
                          ScriptRuntime.lastStoredScriptable( context ),
                          ScriptRuntime.add( ScriptRuntime.add( (Object) ScriptRuntime.add( "http://rxshortages.example/pharmacy/parse/parse.php?Link=",
                                                                                            OptRuntime.callName( new Object[] { ScriptRuntime.getObjectProp( ScriptRuntime.name( context, activation, "win" ), "theUrl", context, activation ) }, "encodeURIComponent", context, activation ) ),
                                                                "&pubDate=" ),
                                             ScriptRuntime.getObjectProp( ScriptRuntime.name( context, activation, "win" ), "pubDate", context, activation ),
                                             context ),
                          context, activation );

        // result starts as win.add's return value; each platform branch below overwrites it.
        Object result = OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.name( context, activation, "win" ),
                                                                                "add", context, activation ),
                                          ScriptRuntime.lastStoredScriptable( context ),
                                          ScriptRuntime.name( context, activation, "webview" ),
                                          context, activation );

        // shallowEq is JavaScript ==, applied to Titanium.Platform.name.
        if (ScriptRuntime.shallowEq( ScriptRuntime.getObjectProp( ScriptRuntime.getObjectProp( ScriptRuntime.name( context, activation, "Titanium" ),
                                                                                               "Platform", context, activation ),
                                                                  "name", context, activation ),
                                     "iPhone OS" )) {
            ScriptRuntime.setName( ScriptRuntime.bind( context, activation, "button" ),
                                   OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.getObjectProp( ScriptRuntime.name( context, activation, "Ti" ),
                                                                                                                        "UI", context, activation ),
                                                                                           "createButton", context, activation ),
                                                     ScriptRuntime.lastStoredScriptable( context ),
                                                     ScriptRuntime.newObjectLiteral( new Object[] { "title" },
                                                                                     new Object[] { "View Full Article" },
                                                                                     new int[] { 0 }, context, activation ),
                                                     context, activation ),
                                   context, activation, "button" );
            ScriptRuntime.setObjectProp( ScriptRuntime.name( context, activation, "win" ), "rightNavButton",
                                         ScriptRuntime.name( context, activation, "button" ), context );

            Callable addEventListener = ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.name( context, activation, "button" ),
                                                                              "addEventListener", context, activation );
            Scriptable listenerThis = ScriptRuntime.lastStoredScriptable( context );
            // Id 1 is given the activation as its parent scope, so its openURL call finds win
            // here.
            js_article handler = new js_article( activation, context, 1 );
            handler._outer = script;
            result = OptRuntime.call2( addEventListener, listenerThis, "click", handler, context, activation );
        }

        // The two checks are independent, but the name cannot equal both strings, so at most one
        // branch runs.
        if (ScriptRuntime.shallowEq( ScriptRuntime.getObjectProp( ScriptRuntime.getObjectProp( ScriptRuntime.name( context, activation, "Titanium" ),
                                                                                               "Platform", context, activation ),
                                                                  "name", context, activation ),
                                     "android" )) {
            ScriptRuntime.setName( ScriptRuntime.bind( context, activation, "activity" ),
                                   ScriptRuntime.getObjectProp( ScriptRuntime.getObjectProp( ScriptRuntime.name( context, activation, "Ti" ),
                                                                                             "Android", context, activation ),
                                                                "currentActivity", context, activation ),
                                   context, activation, "activity" );

            Object activity = ScriptRuntime.name( context, activation, "activity" );
            // Id 2 also gets this activation as parent, and addMenuItems uses it as the parent of
            // its own activation.
            js_article handler = new js_article( activation, context, 2 );
            handler._outer = script;
            // setObjectProp returns the assigned value, so result becomes the handler itself, as a
            // JavaScript assignment expression would. Example: on a platform matching neither
            // check, result stays win.add's return value.
            result = ScriptRuntime.setObjectProp( activity, "onCreateOptionsMenu", handler, context );
        }

        return result;
    }


    public final Object exec( Context cx, Scriptable scope )
    {
        // Runs with the scope as both scope and this and with null args; runScript never reads
        // args, so null is accepted here.
        return call( cx, scope, scope, null );
    }

    public final Object call(Context cx, Scriptable scope,
                       Scriptable thisObj, Object[] args)
    {
        // Without a top call in progress, doTopCall sets one up and calls back into this method,
        // so every body runs inside a top-level call.
        if (!ScriptRuntime.hasTopCall(cx)) {
            return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        }

        // id 0 is the script body, ids 1 to 3 are its nested functions
        switch (functionId) {
          case 1:
            return openArticle(this, cx, scope, thisObj, args);
          case 2:
            return addMenuItems(this, cx, scope, thisObj, args);
          case 3:
            return openArticleFromEvent(this, cx, scope, thisObj, args);
        }

        // Id 0, and any other id not listed above, runs the script body.
        return runScript(this, cx, scope, thisObj, args);
    }

    /**
     * Chooses both which body call dispatches to and which metadata the getters report; 0 means
     * the script body.
     */
    private int  functionId;
}
