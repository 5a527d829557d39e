/*
 * Common interface for script values, with shared singletons for undefined, null, true, false and
 * the empty string, plus control markers for continue, break and return.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * A value in the JavaScript context.
 */
public interface JsValue {

    JsValue UNDEFINED = new JsUndefined();
    JsValue NULL = new JsNull();
    JsValue CONTINUE = new JsControl("continue");
    JsValue BREAK = new JsControl("break");
    JsValue RETURN = new JsControl("return");

    JsValue TRUE = new JsBoolean(Boolean.TRUE);
    JsValue FALSE = new JsBoolean(Boolean.FALSE);
    JsValue EMPTY_STRING = new JsString("");

    String asString();

    Double asNumber();

    Boolean asBoolean();

    Iterator iterator();

    JsValue unwrap();

    JsValue call(String function, JsScope scope, List args);

}
