/*
 * Contract for turning a response body stream into a parsed model object of implementation-defined
 * type.
 */
package com.lanvovio.app.parser;

import java.io.InputStream;

public interface ResponseParser {
   Object parse(InputStream stream);
}
