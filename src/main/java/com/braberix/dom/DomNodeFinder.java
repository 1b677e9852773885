/*
 * Locates a DOM node relative to a given starting node.
 */
package com.braberix.dom;

import org.w3c.dom.Node;

public interface DomNodeFinder {
    Node findNode(Node context);
}
