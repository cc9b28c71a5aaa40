/*
 * Stand-in (stubs/): a plain replacement for the app framework's Ti.UI, written from what the app's
 * scripts call. No renderer is rebuilt: views keep their properties and children, while dialogs,
 * the indicator and mail go through Android.
 */
package ti.modules.titanium.ui;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.appcelerator.titanium.TiProxy;
import org.appcelerator.titanium.TiTableView;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;

public class UIModule extends TiModule
{
	public UIModule(TiContext context)
	{
		super(context);
		put("PORTRAIT", this, 1);
		put("LANDSCAPE_LEFT", this, 2);
		put("LANDSCAPE_RIGHT", this, 3);
		Scriptable iPhone = context.object();
		iPhone.put("ActivityIndicatorStyle", iPhone, constant("BIG", 1));
		iPhone.put("TableViewStyle", iPhone, constant("GROUPED", 1));
		iPhone.put("SystemButton", iPhone, constant("REFRESH", 1));
		put("iPhone", this, iPhone);

		method("setBackgroundColor", (cx, self, args) -> {
			String color = Context.toString(args[0]).replaceAll("^#(.)(.)(.)$", "#$1$1$2$2$3$3");
			context.activity.findViewById(android.R.id.content).setBackgroundColor(Color.parseColor(color));
			return Undefined.instance;
		});
		for (String type : new String[] { "View", "Label", "Button", "ImageView", "WebView", "TableViewRow", "SearchBar" }) {
			method("create" + type, (cx, self, args) -> new TiProxy(context, type, properties(args)));
		}
		method("createTableView", (cx, self, args) -> new TiTableView(context, properties(args)));
		method("createWindow", (cx, self, args) -> context.createWindow(self, properties(args)));
		method("createTabGroup", (cx, self, args) -> {
			TiProxy group = new TiProxy(context, "TabGroup", properties(args));
			group.method("addTab", (c, s, a) -> {
				group.children.add((Scriptable) a[0]);
				return Undefined.instance;
			});
			group.method("open", (c, s, a) -> {
				context.tabGroup = group;
				context.setActiveTab((TiProxy) group.children.get(0));
				return Undefined.instance;
			});
			return group;
		});
		method("createTab", (cx, self, args) -> {
			TiProxy tab = new TiProxy(context, "Tab", properties(args));
			tab.method("open", (c, s, a) -> {
				context.open((TiProxy) a[0], tab);
				return Undefined.instance;
			});
			return tab;
		});
		method("createActivityIndicator", (cx, self, args) -> {
			TiProxy indicator = new TiProxy(context, "ActivityIndicator", properties(args));
			ProgressDialog dialog = new ProgressDialog(context.activity);
			indicator.method("show", (c, s, a) -> {
				dialog.setMessage(indicator.string("message"));
				dialog.show();
				return Undefined.instance;
			});
			indicator.method("hide", (c, s, a) -> {
				dialog.dismiss();
				return Undefined.instance;
			});
			return indicator;
		});
		method("createAlertDialog", (cx, self, args) -> {
			TiProxy alert = new TiProxy(context, "AlertDialog", properties(args));
			alert.method("show", (c, s, a) -> {
				AlertDialog.Builder builder = new AlertDialog.Builder(context.activity)
					.setTitle(alert.string("title")).setMessage(alert.string("message"));
				List<?> buttons = list(alert.get("buttonNames", alert));
				if (!buttons.isEmpty()) {
					// Only the first name in buttonNames becomes a button, and its null listener
					// means pressing it fires no click event on the proxy, unlike Titanium, which
					// shows every name and fires click with the pressed button's index.
					builder.setPositiveButton(Context.toString(buttons.get(0)), null);
				}
				builder.show();
				return Undefined.instance;
			});
			return alert;
		});
		method("createEmailDialog", (cx, self, args) -> {
			TiProxy email = new TiProxy(context, "EmailDialog", properties(args));
			email.method("open", (c, s, a) -> {
				List<?> recipients = list(email.get("toRecipients", email));
				String[] to = new String[recipients.size()];
				for (int i = 0; i < to.length; i++) {
					to[i] = Context.toString(recipients.get(i));
				}
				// Only toRecipients and subject reach the mail intent; messageBody and
				// ccRecipients are ignored here, while Titanium's email dialog passes them on.
				context.activity.startActivity(new Intent(Intent.ACTION_SEND).setType("message/rfc822")
					.putExtra(Intent.EXTRA_EMAIL, to).putExtra(Intent.EXTRA_SUBJECT, email.string("subject")));
				return Undefined.instance;
			});
			return email;
		});
	}

	private Scriptable constant(String name, int value)
	{
		Scriptable constants = context.object();
		constants.put(name, constants, value);
		return constants;
	}

	private static Object properties(Object[] args)
	{
		return args.length > 0 ? args[0] : null;
	}

	private static List<?> list(Object value)
	{
		return value instanceof List ? (List<?>) value : new ArrayList<>();
	}
}
