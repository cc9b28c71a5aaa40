/*
 * Stand-in (stubs/): the app framework's table view, written from what the app's scripts call.
 */
package org.appcelerator.titanium;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * A table whose rows (plain objects or created rows) are its data property. Given a search bar and
 * a filterAttribute, it shows only the rows whose that property contains the bar's value, in any
 * case.
 */
public class TiTableView extends TiProxy
{
	public TiTableView(TiContext context, Object properties)
	{
		super(context, "TableView", properties);
		if (!has("data", this)) {
			setData(null);
		}
		// Only setData and appendRow exist here; Titanium's TableView also has insertRowBefore,
		// deleteRow and updateRow.
		method("setData", (cx, self, args) -> {
			setData(args[0]);
			return Undefined.instance;
		});
		method("appendRow", (cx, self, args) -> {
			List<Object> rows = new ArrayList<>((List<?>) get("data", this));
			rows.add(args[0]);
			setData(rows);
			return Undefined.instance;
		});
	}

	private void setData(Object rows)
	{
		Context cx = Context.enter();
		try {
			Object[] list = rows instanceof List ? ((List<?>) rows).toArray() : new Object[0];
			put("data", this, cx.newArray(context.global, list));
		} finally {
			Context.exit();
		}
	}

	/** The rows the table shows now. */
	public List<Scriptable> rows()
	{
		String attribute = string("filterAttribute");
		Object search = get("search", this);
		String value = search instanceof TiProxy ? ((TiProxy) search).string("value") : null;
		List<Scriptable> rows = new ArrayList<>();
		for (Object row : (List<?>) get("data", this)) {
			if (attribute == null || value == null || value.isEmpty()) {
				rows.add((Scriptable) row);
				continue;
			}
			Object text = ScriptableObject.getProperty((Scriptable) row, attribute);
			if (text instanceof CharSequence && text.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))) {
				rows.add((Scriptable) row);
			}
		}
		return rows;
	}

	/** A click on the index-th row shown: fires click with rowData, row and index. */
	public void click(int index)
	{
		Scriptable row = rows().get(index);
		Scriptable event = context.object();
		event.put("rowData", event, row);
		event.put("row", event, row);
		event.put("index", event, index);
		fire("click", event);
	}
}
