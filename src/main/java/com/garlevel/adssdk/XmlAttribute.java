/*
 * Holds one attribute's name and value exactly as passed to the constructor; neither can be
 * changed afterwards.
 */
package com.garlevel.adssdk;

/**
 * A name and value pair read from an XML node's attributes.
 */
public class XmlAttribute {

	private String name;
	private String value;

	public XmlAttribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
