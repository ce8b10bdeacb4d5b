/*
 * Defines template lookup by name: implementations supply only get, and getOrThrow builds on it to
 * turn a null result into a ValidationException.
 */
package template;

import json.JsonSource;

import org.json.JSONObject;

import parsing.ErrorReason;
import parsing.Template;
import parsing.ValidationException;

import util.ExceptionText;

public interface TemplateSource {
    /**
     * Function to find a template in the source for a given name.
     * @return the template or null if no template for the given name exists.
     */
    Template get(String key);

    /**
     * Function to find a template in the source for a given name. In contrast to {@link #get(String)}
     * this function throws an Exception if the template can't be found by name.
     * @return  the template for the given name in the json if exists.
     * @throws ValidationException if no template for the given name exists in the json
     */
    default Template getOrThrow(String key, JSONObject error) {
        Template t = get(key);
        if (t == null) {
            // The given JSON object travels twice, as a JsonSource and as described text. For key
            // "card" the message reads "Template 'card' is missing!".
            throw new ValidationException(ErrorReason.MISSING_TEMPLATE,
                    "Template '" + key + "' is missing!", null,
                    new JsonSource(error), ExceptionText.describe(error), 4);
        }
        return t;
    }
}
