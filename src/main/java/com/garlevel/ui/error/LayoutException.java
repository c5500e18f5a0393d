/*
 * A RuntimeException subtype that declares nothing beyond what it inherits.
 */
package com.garlevel.ui.error;

public class LayoutException extends RuntimeException {
}
