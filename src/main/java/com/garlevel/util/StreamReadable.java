/*
 * The object reads its own payload from the shared stream, starting after the type code and two
 * values that ObjectReader has already consumed.
 */
package com.garlevel.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * An object that fills itself from a stream written in the tagged object format read by
 * {@link ObjectReader}.
 */
public interface StreamReadable {

	ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException;
}
