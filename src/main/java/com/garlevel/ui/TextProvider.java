package com.garlevel.ui;

/**
 * Resolves text identifiers to strings.
 */
public interface TextProvider {

	/**
	 * Returns the string associated with a text identifier.
	 *
	 * @param textId
	 *            text identifier.
	 *
	 * @return the associated text.
	 */
	public String getText(int textId);
}
