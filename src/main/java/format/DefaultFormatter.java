/*
 * Picks one of five formatters by the kind given at construction. format casts the data to the
 * type that kind expects: a Thread, a StackTraceElement array, a String array, or a String. Wrong
 * data throws ClassCastException. The JSON and XML paths fall back to the input text when parsing
 * fails, and the border path frames each non-null part between fixed top and bottom rules.
 */
package format;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import analytics.LineSeparators;
import formatting.LogFormatter;

/**
 * The logger's default formatters, one per kind: 3 thread, 4 stack trace, 5 border, 9 XML, 10
 * JSON.
 */
public final class DefaultFormatter implements LogFormatter {
    public static final int THREAD = 3;
    public static final int STACK_TRACE = 4;
    public static final int BORDER = 5;
    /**
     * There is no constant for JSON; kind 10, and any kind not listed, goes to formatJson.
     */
    public static final int XML = 9;

    public final int kind;

    public DefaultFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public String format(Object data) {
        switch (kind) {
            case THREAD:
                return "Thread: " + ((Thread) data).getName();
            case STACK_TRACE:
                return formatStackTrace((StackTraceElement[]) data);
            case BORDER:
                return formatBorder((String[]) data);
            case XML:
                return formatXml((String) data);
            default:
                return formatJson((String) data);
        }
    }

    private static String formatStackTrace(StackTraceElement[] stackTrace) {
        // An empty or null trace gives null rather than text.
        if (stackTrace == null || stackTrace.length == 0) {
            return null;
        }
        if (stackTrace.length == 1) {
            return "\t─ " + stackTrace[0];
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stackTrace.length; i++) {
            // Three frames give "├ a", "├ b", "└ c", each followed by a separator except the last.
            if (i != stackTrace.length - 1) {
                sb.append("\t├ ").append(stackTrace[i]).append(LineSeparators.LINE_SEPARATOR);
            } else {
                sb.append("\t└ ").append(stackTrace[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Null parts are skipped; the others are framed one after another, split by a thin line.
     */
    private static String formatBorder(String[] segments) {
        StringBuilder sb = new StringBuilder("╔════════════════════════════════════════════");
        boolean first = true;
        for (String segment : segments) {
            if (segment == null) {
                continue;
            }
            sb.append(LineSeparators.LINE_SEPARATOR);
            // The thin rule goes only between printed parts. For parts ["a", null, "b"] the output
            // is top, "║ a", rule, "║ b", bottom.
            if (!first) {
                sb.append("╟────────────────────────────────────────────").append(LineSeparators.LINE_SEPARATOR);
            }
            first = false;
            // split drops trailing empty strings, so a part ending in a separator adds no empty
            // "║" line.
            String[] lines = segment.split(LineSeparators.LINE_SEPARATOR);
            for (int i = 0; i < lines.length; i++) {
                sb.append("║ ").append(lines[i]);
                if (i != lines.length - 1) {
                    sb.append(LineSeparators.LINE_SEPARATOR);
                }
            }
        }
        // If every part is null, the output is just the top and bottom rules around one separator.
        return sb.append(LineSeparators.LINE_SEPARATOR).append("╚════════════════════════════════════════════").toString();
    }

    private static String formatJson(String json) {
        try {
            // Leading spaces are not trimmed, so " {…}" is returned unchanged. A null input throws
            // inside the try and is returned as null.
            if (json.startsWith("{")) {
                // Indented by four spaces per level.
                return new JSONObject(json).toString(4);
            }
            if (json.startsWith("[")) {
                return new JSONArray(json).toString(4);
            }
        } catch (Exception e) {
            // Text that does not parse is printed as it came.
        }
        return json;
    }

    private static String formatXml(String xml) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The indent-amount key is read by Xalan-based transformers; others may keep their own
            // indent.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            // Any parse or transform error returns the input unchanged.
            return xml;
        }
    }
}
