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

public class js_articleFDA extends NativeFunction implements Script {
	private js_articleFDA _outer;
	private Object[] _args;
	private int _id;
	private static Object runScript(js_articleFDA _outer, Context cx, Scriptable scope, Scriptable thisObj, Object[] ScriptRuntimeArgs) {
		ScriptRuntime.initScript(_outer, thisObj, cx, scope, false);
		Object ScriptRuntimeResultValue = Undefined.instance;
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "currentWindow", cx, scope), cx, scope, "win");
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "webview"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createWebView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"scalePageToFit", "html"}, new Object[] {Boolean.TRUE, ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add((Object)ScriptRuntime.add("<html><head><style type=\"text/css\">* { max-width: 270px; } body { margin-bottom: 50px; padding: 10px; font-family: helvetica neue, helvetica, arial; width: 270px; overflow: hidden; color : #3f3f3f; } h1,h2,h3,h4,h5 { color: black; } img { max-width: 270px; } pre { white-space: pre-wrap; }</style><body><h3>", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "win"), "theTitle", cx, scope)), "</h3>"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "win"), "desc", cx, scope), cx), "</body></html>")}, new int[] {(short) 0, 0}, cx, scope), cx, scope), cx, scope, "webview");
		if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "name", cx, scope), "android")) {
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "activity"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Android", cx, scope), "currentActivity", cx, scope), cx, scope, "activity");
			Object ScriptRuntimeObj = ScriptRuntime.name(cx, scope, "activity");
			js_articleFDA ScriptRuntimePropValue = new js_articleFDA(scope, cx, 1);
			((js_articleFDA)ScriptRuntimePropValue)._outer = _outer;
			ScriptRuntime.setObjectProp(ScriptRuntimeObj, "onCreateOptionsMenu", ScriptRuntimePropValue, cx);
		}
		if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "name", cx, scope), "iPhone OS")) {
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "button"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"title"}, new Object[] {"View Full Article"}, new int[] {(short) 0}, cx, scope), cx, scope), cx, scope, "button");
			ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"), "rightNavButton", ScriptRuntime.name(cx, scope, "button"), cx);
			Callable ScriptRuntimeFn = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "button"), "addEventListener", cx, scope);
			Scriptable ScriptRuntimeScope = ScriptRuntime.lastStoredScriptable(cx);
			js_articleFDA ScriptRuntimePropValue = new js_articleFDA(scope, cx, 3);
			((js_articleFDA)ScriptRuntimePropValue)._outer = _outer;
			OptRuntime.call2(ScriptRuntimeFn, ScriptRuntimeScope, "click", ScriptRuntimePropValue, cx, scope);
		}
		if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "name", cx, scope), "android")) {
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "activity"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Android", cx, scope), "currentActivity", cx, scope), cx, scope, "activity");
			Object ScriptRuntimeObj = ScriptRuntime.name(cx, scope, "activity");
			js_articleFDA ScriptRuntimePropValue = new js_articleFDA(scope, cx, 4);
			((js_articleFDA)ScriptRuntimePropValue)._outer = _outer;
			ScriptRuntime.setObjectProp(ScriptRuntimeObj, "onCreateOptionsMenu", ScriptRuntimePropValue, cx);
		}
		ScriptRuntimeResultValue = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "webview"), cx, scope);
		return ScriptRuntimeResultValue;
	}

	private static Object createMenu(js_articleFDA _outer, Context cx, Scriptable scope, Scriptable thisObj, Object[] ScriptRuntimeArgs) {
		Scriptable ScriptRuntimeScope = ScriptRuntime.createFunctionActivation(_outer, _outer.getParentScope(), ScriptRuntimeArgs);
		ScriptRuntime.enterActivationFunction(cx, ScriptRuntimeScope);
		try {
			Object ScriptRuntimeResultValue = Undefined.instance;
			ScriptRuntime.setName(ScriptRuntime.bind(cx, ScriptRuntimeScope, "menu"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, ScriptRuntimeScope, "e"), "menu", cx, ScriptRuntimeScope), cx, ScriptRuntimeScope, "menu");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, ScriptRuntimeScope, "menuItem"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, ScriptRuntimeScope, "menu"), "add", cx, ScriptRuntimeScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"title"}, new Object[] {"View Full Article"}, new int[] {(short) 0}, cx, ScriptRuntimeScope), cx, ScriptRuntimeScope), cx, ScriptRuntimeScope, "menuItem");
			Callable ScriptRuntimeFn = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, ScriptRuntimeScope, "menuItem"), "addEventListener", cx, ScriptRuntimeScope);
			Scriptable ScriptRuntimeScope_1 = ScriptRuntime.lastStoredScriptable(cx);
			js_articleFDA ScriptRuntimePropValue = new js_articleFDA(ScriptRuntimeScope, cx, 2);
			((js_articleFDA)ScriptRuntimePropValue)._outer = _outer._outer;
			OptRuntime.call2(ScriptRuntimeFn, ScriptRuntimeScope_1, "click", ScriptRuntimePropValue, cx, ScriptRuntimeScope);
			return ScriptRuntimeResultValue;
		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	private static Object openFullArticleFromMenu(js_articleFDA _outer, Context cx, Scriptable scope, Scriptable thisObj, Object[] ScriptRuntimeArgs) {
		Scriptable ScriptRuntimeScope = _outer.getParentScope();
		Object ScriptRuntimeParam_1 = ((ScriptRuntimeArgs.length<1) ? ScriptRuntime.padArguments(ScriptRuntimeArgs, 1) : ScriptRuntimeArgs)[0];
		Object ScriptRuntimeResultValue = Undefined.instance;
		Callable ScriptRuntimeFn = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, ScriptRuntimeScope, "Titanium"), "Platform", cx, ScriptRuntimeScope), "openURL", cx, ScriptRuntimeScope);
		Scriptable ScriptRuntimeScope_1 = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call1(ScriptRuntimeFn, ScriptRuntimeScope_1, ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, ScriptRuntimeScope, "win"), "theUrl", cx, ScriptRuntimeScope), cx, ScriptRuntimeScope);
		return ScriptRuntimeResultValue;
	}

	private static Object openFullArticleFromButton(js_articleFDA _outer, Context cx, Scriptable scope, Scriptable thisObj, Object[] ScriptRuntimeArgs) {
		Scriptable ScriptRuntimeScope = _outer.getParentScope();
		Object ScriptRuntimeResultValue = Undefined.instance;
		Callable ScriptRuntimeFn = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, ScriptRuntimeScope, "Titanium"), "Platform", cx, ScriptRuntimeScope), "openURL", cx, ScriptRuntimeScope);
		Scriptable ScriptRuntimeScope_1 = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call1(ScriptRuntimeFn, ScriptRuntimeScope_1, ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, ScriptRuntimeScope, "win"), "theUrl", cx, ScriptRuntimeScope), cx, ScriptRuntimeScope);
		return ScriptRuntimeResultValue;
	}

	private static Object createMenuAgain(js_articleFDA _outer, Context cx, Scriptable scope, Scriptable thisObj, Object[] ScriptRuntimeArgs) {
		Scriptable ScriptRuntimeScope = ScriptRuntime.createFunctionActivation(_outer, _outer.getParentScope(), ScriptRuntimeArgs);
		ScriptRuntime.enterActivationFunction(cx, ScriptRuntimeScope);
		try {
			Object ScriptRuntimeResultValue = Undefined.instance;
			ScriptRuntime.setName(ScriptRuntime.bind(cx, ScriptRuntimeScope, "menu"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, ScriptRuntimeScope, "e"), "menu", cx, ScriptRuntimeScope), cx, ScriptRuntimeScope, "menu");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, ScriptRuntimeScope, "menuItem"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, ScriptRuntimeScope, "menu"), "add", cx, ScriptRuntimeScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"title"}, new Object[] {"View Full Article"}, new int[] {(short) 0}, cx, ScriptRuntimeScope), cx, ScriptRuntimeScope), cx, ScriptRuntimeScope, "menuItem");
			Callable ScriptRuntimeFn = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, ScriptRuntimeScope, "menuItem"), "addEventListener", cx, ScriptRuntimeScope);
			Scriptable ScriptRuntimeScope_1 = ScriptRuntime.lastStoredScriptable(cx);
			js_articleFDA ScriptRuntimePropValue = new js_articleFDA(ScriptRuntimeScope, cx, 5);
			((js_articleFDA)ScriptRuntimePropValue)._outer = _outer._outer;
			OptRuntime.call2(ScriptRuntimeFn, ScriptRuntimeScope_1, "click", ScriptRuntimePropValue, cx, ScriptRuntimeScope);
			return ScriptRuntimeResultValue;
		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	private static Object openFullArticleFromMenuAgain(js_articleFDA _outer, Context cx, Scriptable scope, Scriptable thisObj, Object[] ScriptRuntimeArgs) {
		Scriptable ScriptRuntimeScope = _outer.getParentScope();
		Object ScriptRuntimeParam_1 = ((ScriptRuntimeArgs.length<1) ? ScriptRuntime.padArguments(ScriptRuntimeArgs, 1) : ScriptRuntimeArgs)[0];
		Object ScriptRuntimeResultValue = Undefined.instance;
		Callable ScriptRuntimeFn = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, ScriptRuntimeScope, "Titanium"), "Platform", cx, ScriptRuntimeScope), "openURL", cx, ScriptRuntimeScope);
		Scriptable ScriptRuntimeScope_1 = ScriptRuntime.lastStoredScriptable(cx);
		OptRuntime.call1(ScriptRuntimeFn, ScriptRuntimeScope_1, ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, ScriptRuntimeScope, "win"), "theUrl", cx, ScriptRuntimeScope), cx, ScriptRuntimeScope);
		return ScriptRuntimeResultValue;
	}

	public js_articleFDA() {
	}

	public js_articleFDA(Scriptable scope, Context cx, int id) {
		_id = id;
		switch (id) {
		case 1:
			initCreateMenu(cx, scope);
			break;
		case 2:
			initOpenFullArticleFromMenu(cx, scope);
			break;
		case 3:
			initOpenFullArticleFromButton(cx, scope);
			break;
		case 4:
			initCreateMenuAgain(cx, scope);
			break;
		case 5:
			initOpenFullArticleFromMenuAgain(cx, scope);
			break;
		default:
			initScriptFunction(cx, scope);
		}
	}

	private final void initCreateMenu(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initOpenFullArticleFromMenu(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initOpenFullArticleFromButton(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initCreateMenuAgain(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initOpenFullArticleFromMenuAgain(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	public static void main(String[] args) {
		TiScriptRunner.main(new js_articleFDA(), args);
	}

	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] ScriptRuntimeArgs) {
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this,cx,scope,thisObj,ScriptRuntimeArgs);
		}
		switch (_id) {
			case(1) : return createMenu(this, cx, scope, thisObj, ScriptRuntimeArgs);
			case(2) : return openFullArticleFromMenu(this, cx, scope, thisObj, ScriptRuntimeArgs);
			case(3) : return openFullArticleFromButton(this, cx, scope, thisObj, ScriptRuntimeArgs);
			case(4) : return createMenuAgain(this, cx, scope, thisObj, ScriptRuntimeArgs);
			case(5) : return openFullArticleFromMenuAgain(this, cx, scope, thisObj, ScriptRuntimeArgs);
		}
		return runScript(this, cx, scope, thisObj, ScriptRuntimeArgs);
	}

	public final Object exec(Context cx, Scriptable scope) {
		return call(cx, scope, scope, null);
	}

	public String getFunctionName() {
		switch (_id) {
		}
		return "";
	}

	public int getLanguageVersion() {
		return 0;
	}

	public int getParamAndVarCount() {
		switch (_id) {
		case 1: return 3;
		case 2: return 1;
		case 3: return 0;
		case 4: return 3;
		case 5: return 1;
		}
		return 4;
	}

	public int getParamCount() {
		switch (_id) {
		case 1: return 1;
		case 2: return 1;
		case 4: return 1;
		case 5: return 1;
		}
		return 0;
	}

	public boolean getParamOrVarConst(int index) {
		switch (_id) {
		case 1: {
			switch (index) {
			default: return false;
			}
		}
		case 2:
		case 3:
		case 5:
			break;
		case 4: {
			switch (index) {
			default: return false;
			}
		}
		default: {
			switch (index) {
			default: return false;
			}
		}

		}
		return false;
	}

	public String getParamOrVarName(int index) {
		switch (_id) {
		case 1: {
			switch (index) {
			case 1: return "menu";
			case 2: return "menuItem";
			default: return "e";
			}
		}
		case 2: {
			switch (index) {
			default: return "e";
			}
		}
		case 3: {
			return null;
		}
		case 4: {
			switch (index) {
			case 1: return "menu";
			case 2: return "menuItem";
			default: return "e";
			}
		}
		case 5: {
			switch (index) {
			default: return "e";
			}
		}
		default: {
			switch (index) {
			case 1: return "webview";
			case 2: return "activity";
			case 3: return "button";
			default: return "win";
			}
		}

		}
	}

}
