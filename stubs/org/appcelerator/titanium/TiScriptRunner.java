/*
 * Stand-in (stubs/): a plain replacement for the app framework's script runner, written from what
 * the compiled scripts call. Not the framework's own code.
 */
package org.appcelerator.titanium;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

/**
 * Runs compiled scripts. The framework calls a script class's main, which hands its body to main
 * here, and the body runs in the scope the framework is opening.
 */
public final class TiScriptRunner
{
	private static Scriptable scope;

	private TiScriptRunner()
	{
	}

	/** The hook every compiled script's main calls. */
	public static void main(Script script, String[] args)
	{
		Context cx = Context.enter();
		try {
			script.exec(cx, scope);
		} finally {
			Context.exit();
		}
	}

	/** Runs the compiled script class className in scope. */
	static void run(String className, Scriptable scope) throws ReflectiveOperationException
	{
		TiScriptRunner.scope = scope;
		Class.forName(className).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
	}
}
