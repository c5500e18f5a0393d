/*
 * DOM helpers for parsing XML bytes and walking the tree. parseDocument builds a Document,
 * selectNodes follows a slash-separated path of element names one step at a time, and selectNode,
 * hasElement, getText and getAttributes read from the nodes it finds.
 */
package com.garlevel.adssdk;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlUtils {

	public static ArrayList<XmlAttribute> getAttributes(Node node) {
		ArrayList<XmlAttribute> xAttributes = new ArrayList<XmlAttribute>();
		// DOM returns null attributes for non-element nodes, so an element is expected here.
		NamedNodeMap attributes = node.getAttributes();
		int len = attributes.getLength();
		for (int i = 0; i < len; i++) {
			Node attribute = attributes.item(i);
			xAttributes.add(new XmlAttribute(attribute.getNodeName(), attribute.getNodeValue()));
		}
		return xAttributes;
	}

	public static Document parseDocument(byte[] source) throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities where the parser supports turning them off
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		// If the features were refused, the builder is still created with the factory defaults.
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(new ByteArrayInputStream(source));
	}

	public static boolean hasElement(Node x, String xpath) {
		boolean has = false;
		// Any exception from the lookup counts as absent instead of propagating.
		try {
			Node node = selectNode(x, xpath);
			has = (node != null);		
		} catch (Exception e) {
			has = false;
		}
		
		return has;
	}
	
	public static String getText(Node node) {
		NodeList list = node.getChildNodes();
		int len = list.getLength();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < len; i++) {
			Node item = list.item(i);
			// Only direct text children are joined, so <a>x<b>y</b>z</a> yields "xz"; nested text
			// and CDATA sections are skipped.
			if (item.getNodeName().equals("#text")) {
				buffer.append(item.getNodeValue());
			}
		}
		return buffer.toString();
	}

	/**
	 * Not real XPath: one leading and one trailing slash are dropped, then each segment keeps
	 * those children of the current nodes whose names match it, ignoring case. "/ads/ad" finds ads
	 * under x, then ad under those; an empty segment, as from "/" or "a//b", matches nothing.
	 */
	public static Node[] selectNodes(Node x, String xpath) {
		if (xpath.startsWith("/")) {
			xpath = xpath.substring(1);
		}
		if (xpath.endsWith("/")) {
			xpath = xpath.substring(0, xpath.length() - 1);
		}
		String[] parts = xpath.split("/");
		ArrayList<Node> current = new ArrayList<Node>();
		current.add(x);
		ArrayList<Node> newCurrent = new ArrayList<Node>();
		for (int i = 0; i < parts.length; i++) {
			Iterator<Node> nodes = current.iterator();
			while (nodes.hasNext()) {
				Node node = (Node)nodes.next();
				NodeList children = node.getChildNodes();
				int len = children.getLength();
				for (int j = 0; j < len; j++) {
					Node child = children.item(j);
					String nodeName = child.getNodeName();
					if (child.getNodeName().equalsIgnoreCase(parts[i])) {
						newCurrent.add(child);
					}
				}
			}
			// Replaces the current nodes with this step's matches and clears the scratch list for
			// the next segment.
			current.removeAll(current);
			current.addAll(newCurrent);
			newCurrent.removeAll(newCurrent);
		}
		Node[] nodes = new Node[current.size()];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = (Node)current.get(i);
		}
		return nodes;
	}

	public static Node selectNode(Node x, String xpath) {
		Node[] nodes = selectNodes(x, xpath);
		// Returns the first match found, or null when nothing matched.
		return ((nodes == null) || (nodes.length <= 0)?null:nodes[0]);
	}

}
