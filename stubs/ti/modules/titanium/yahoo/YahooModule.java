/*
 * Stand-in (stubs/): the app framework's Ti.Yahoo module. The query service it calls can't be had,
 * so yql(query, callback) runs the subset of queries the scripts send itself, over RSS fetched
 * with java.net, and calls callback({data: results}) with results in the service's shape.
 */
package ti.modules.titanium.yahoo;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import android.util.Log;

/**
 * Queries: select F1, F2 from rss where url='U' (or url in ('U1','U2',...)), optionally followed by
 * and title MATCHES 'REGEX', then the pipes sort(field='F'[, descending='true']), unique(field='F')
 * and truncate(count=N). Either quote may be used, keywords in any case.
 */
public class YahooModule extends TiModule
{
	private static final String TAG = "YahooModule";
	private static final String QUOTED = "'[^']*'|\"[^\"]*\"";
	private static final Pattern QUERY = Pattern.compile("\\s*select\\s+(.+?)\\s+from\\s+rss\\s+where\\s+url\\s*"
		+ "(=\\s*(?:" + QUOTED + ")|in\\s*\\(((?:\\s*(?:" + QUOTED + ")\\s*,?)*)\\))"
		+ "(?:\\s+and\\s+title\\s+matches\\s+(" + QUOTED + "))?((?:\\s*\\|.*)?)\\s*",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern STRING = Pattern.compile(QUOTED);
	private static final Pattern PIPE = Pattern.compile("\\|\\s*(\\w+)\\s*\\(((?:[^()'\"]|" + QUOTED + ")*)\\)");
	private static final Pattern ARGUMENT = Pattern.compile("(\\w+)\\s*=\\s*(" + QUOTED + "|\\d+)");

	public YahooModule(TiContext context)
	{
		super(context);
		// The feeds are fetched and the callback is called before yql returns, on the calling
		// thread, unlike Titanium, whose yql returns at once and calls the callback later when the
		// service answers.
		method("yql", (cx, self, args) -> {
			List<Map<String, String>> items = query(Context.toString(args[0]));
			Scriptable results = null;
			if (items != null && !items.isEmpty()) {
				Object[] objects = new Object[items.size()];
				for (int i = 0; i < objects.length; i++) {
					Scriptable object = cx.newObject(context.global);
					items.get(i).forEach((field, value) -> object.put(field, object, value));
					objects[i] = object;
				}
				results = cx.newObject(context.global);
				results.put("item", results, objects.length == 1 ? objects[0] : cx.newArray(context.global, objects));
			}
			Scriptable event = cx.newObject(context.global);
			event.put("data", event, results);
			((Callable) args[1]).call(cx, context.global, this, new Object[] { event });
			return Undefined.instance;
		});
	}

	/** The items the query selects, or null when a feed can't be fetched or read. */
	static List<Map<String, String>> query(String query)
	{
		Matcher matcher = QUERY.matcher(query);
		if (!matcher.matches()) {
			throw new IllegalArgumentException("Query not understood: " + query);
		}
		String[] fields = matcher.group(1).trim().split("\\s*,\\s*");
		List<Map<String, String>> items = new ArrayList<>();
		Matcher url = STRING.matcher(matcher.group(2));
		while (url.find()) {
			try {
				items.addAll(fetch(unquote(url.group()), fields));
			} catch (Exception e) {
				Log.w(TAG, "Can't read " + url.group(), e);
				return null;
			}
		}
		if (matcher.group(4) != null) {
			Pattern title = Pattern.compile(unquote(matcher.group(4)));
			items.removeIf(item -> !title.matcher(item.getOrDefault("title", "")).matches());
		}
		Matcher pipe = PIPE.matcher(matcher.group(5));
		while (pipe.find()) {
			Map<String, String> arguments = new LinkedHashMap<>();
			Matcher argument = ARGUMENT.matcher(pipe.group(2));
			while (argument.find()) {
				arguments.put(argument.group(1).toLowerCase(), unquote(argument.group(2)));
			}
			String field = arguments.get("field");
			switch (pipe.group(1).toLowerCase()) {
				case "sort":
					Comparator<Map<String, String>> order = Comparator.comparing(item -> item.getOrDefault(field, ""));
					items.sort("true".equals(arguments.get("descending")) ? order.reversed() : order);
					break;
				case "unique":
					Set<String> seen = new HashSet<>();
					items.removeIf(item -> !seen.add(item.getOrDefault(field, "")));
					break;
				case "truncate":
					int count = Integer.parseInt(arguments.get("count"));
					items = new ArrayList<>(items.subList(0, Math.min(count, items.size())));
					break;
				default:
					throw new IllegalArgumentException("Unknown function " + pipe.group(1) + " in " + query);
			}
		}
		return items;
	}

	/** Each item of the RSS feed at address, with the fields it has of those asked for. */
	private static List<Map<String, String>> fetch(String address, String[] fields) throws Exception
	{
		if (!address.matches("(?i)[a-z][a-z0-9+.-]*://.*")) {
			address = "http://" + address;
		}
		NodeList nodes;
		try (InputStream in = new URL(address).openStream()) {
			nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("item");
		}
		List<Map<String, String>> items = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Map<String, String> item = new LinkedHashMap<>();
			for (String field : fields) {
				NodeList values = ((Element) nodes.item(i)).getElementsByTagName(field);
				if (values.getLength() > 0) {
					item.put(field, values.item(0).getTextContent().trim());
				}
			}
			items.add(item);
		}
		return items;
	}

	private static String unquote(String text)
	{
		return text.matches("(" + QUOTED + ")") ? text.substring(1, text.length() - 1) : text;
	}
}
