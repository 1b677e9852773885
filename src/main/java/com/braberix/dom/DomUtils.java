package com.braberix.dom;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * DomUtils contains utility methods for dealing with DOM documents and nodes.
 */
public class DomUtils {
    private static final String CLASS_NAME = DomUtils.class.getName();

    /** The default number of characters to indent nested elements. */
    public static final int DFLT_INDENT = 4;

    /**
     * Every external entity or DTD resolves to empty input, so nothing is fetched; such references
     * expand to nothing and parsing continues.
     */
    public static final EntityResolver NOOP_ENTITY_RESOLVER =
            new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId,
                        String systemId) {
                    return new InputSource(new StringReader(""));
                }
            };


    /**
     * DocumentBuilderFactory is not guaranteed thread-safe, so each thread gets its own. All
     * callers on one thread share that instance, and any setting they change stays for later
     * callers.
     */
    private static final ThreadLocal<DocumentBuilderFactory> DOCUMENT_BUILDER_FACTORY =
            new ThreadLocal<DocumentBuilderFactory>() {
        @Override protected DocumentBuilderFactory initialValue() {
            DocumentBuilderFactory docBuilderFactory =
                    DocumentBuilderFactory.newInstance();
            // If the parser rejects this feature, the stack trace is printed and the factory is
            // still returned with the feature at its default.
            try {
                // Turn off loading external entities.
                docBuilderFactory.setFeature(
                        "http://xml.org/sax/features/external-general-entities",
                        false);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }

            return docBuilderFactory;
        }
    };

    /**
     * Print the document with the default number of characters (4) to
     * indent nested elements.
     */
    public static void printDocument(Node document, OutputStream out)
            throws DomProcessingException {
        DomUtils.printDocument(document, out, DFLT_INDENT);
    }

    /**
     * Print the document with the specified number of characters to
     * indent nested elements.
     *
     * @param   indentAmount    The number of chars to use to indent
     *                          nested elements.
     */
    public static void printDocument(Node document, OutputStream out,
            int indentAmount) throws DomProcessingException {

        Writer writer = null;
        try {
            // Output is always UTF-8. The catch is there because the encoding lookup can throw
            // UnsupportedEncodingException, an IOException.
            writer = new OutputStreamWriter(out, "UTF-8");
            printDocument(document, writer, indentAmount);
        } catch (IOException e) {
            throw new DomProcessingException(e);
        }
    }

    /**
     * Print the document with the default number of characters (4) to
     * indent nested elements.
     */
    public static void printDocument(Node document, Writer writer)
            throws DomProcessingException {

        DomUtils.printDocument(document, writer, DFLT_INDENT);
    }

    /**
     * Print the document with the specified number of characters to
     * indent nested elements.
     *
     * @param   indentAmount    The number of chars to use to indent
     *                          nested elements.
     */
    public static void printDocument(Node document, Writer writer,
            int indentAmount) throws DomProcessingException {
        
        // Wraps the writer so the Result overload does the actual work.
        StreamResult result = new StreamResult(writer);
        printDocument(document, result, indentAmount);
    }

    /**
     * Print the document with the default number of characters (4) to
     * indent nested elements.
     */
    public static void printDocument(Node document, Result result)
            throws DomProcessingException {

        DomUtils.printDocument(document, result, DFLT_INDENT);
    }

    /**
     * Print the document with the specified number of characters to
     * indent nested elements.
     *
     * @param   indentAmount    The number of chars to use to indent
     *                          nested elements.
     */
    public static void printDocument(Node document, Result result,
            int indentAmount) throws DomProcessingException {

        // A negative or zero indent becomes "0", e.g. -2 gives "0".
        String amount = indentAmount > 0 ? "" + indentAmount : "" + 0;
        try {
            // Builds a new transformer per call. Output has no XML declaration and is indented and
            // UTF-8 encoded. The indent-amount key is read by the JDK's built-in transformer;
            // other implementations may ignore it.
            Transformer transformer =
                    TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
                    "yes");
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(
                    "{http://xml.apache.org/xslt}indent-amount", amount);
            transformer.transform(new DOMSource(document), result);
        } catch (TransformerException e) {
            throw new DomProcessingException(e);
        }
    }

    /**
     * Returns the calling thread's cached factory, the same object on every call from that thread;
     * see DOCUMENT_BUILDER_FACTORY.
     */
    public static DocumentBuilderFactory newDocumentBuilderFactory() {
        return DOCUMENT_BUILDER_FACTORY.get();
    }

    /**
     * The result is an empty Document with no root element yet.
     */
    public static Document newDocument() throws DomProcessingException {
        String location = CLASS_NAME + ".newDocument()";

        Document document = null;
        DocumentBuilder builder = null;
        try {
            builder = newDocumentBuilderFactory().newDocumentBuilder();
            builder.setEntityResolver(DomUtils.NOOP_ENTITY_RESOLVER);
            document = builder.newDocument();
        } catch (ParserConfigurationException e) {
            throw new DomProcessingException(location, e.getMessage(), e);
        }

        return document;
    }

    /**
     * Replace all children of the specified target node with a copy of
     * the root element of the child document.
     *
     * @param   targetDoc   The document owning the target node.
     * @param   targetNode  The node whose children are replaced.
     * @param   childDoc    The document whose root element is copied
     *                      under the target node.
     */
    public static void replaceNodeChildren(Document targetDoc, Node targetNode,
            Document childDoc) throws DOMException, IllegalArgumentException {
        String location =
                CLASS_NAME + ".attachChildDoc" +
                "(Document targetDoc, Node targetNode, Document newChildDoc)";

        if (targetDoc == null)
            throw new IllegalArgumentException(location + ": " +
                    "invalid null targetDoc argument");
        if (targetNode == null)
            throw new IllegalArgumentException(location + ": " +
                    "invalid null targetNode argument");
        if (childDoc == null)
            throw new IllegalArgumentException(location + ": " +
                    "invalid null newChildDoc argument");
        if (targetDoc == null || targetNode == null || childDoc == null)
            return;


        // Reset all children.
        removeAllChildren(targetNode);

        // Replace all children of the target node with the newChild
        // document root node. Also, copy the new child node to the
        // target doc.
        Element childDocRootNode = childDoc.getDocumentElement();
        if (childDocRootNode != null) {
            // Add the imported node of the newChildElement
            targetNode.appendChild(
                    targetDoc.importNode(childDocRootNode, true));
        }
    }

    /**
     * Remove all children from the specified target node.
     * The target node may be any node of a given document (e.g. Document node, Element,
     * Attr, EntityReference, etc.).
     *
     * @throws  DOMException    - With target node type
     *                            NO_MODIFICATION_ALLOWED_ERR: Raised if this node is readonly
     *                            or if a node being removed is readonly.
     */
    public static void removeAllChildren(Node targetNode) throws DOMException {
        // A null node is ignored rather than rejected.
        if (targetNode == null) {
            return;
        }

        // Remove all children from the targetNode; the list is live, so
        // remove from the end.
        NodeList children = targetNode.getChildNodes();
        if (children != null) {
            // Each removal shifts later indexes down, so counting upward would skip every second
            // child.
            for (int i = children.getLength() - 1; i >= 0; i--) {
                targetNode.removeChild(children.item(i));
            }
        }
    }

    /**
     * Appends <newElementName>newElementText</newElementName> as the last child of targetNode; if
     * any argument is null it silently does nothing. The element has no namespace, and a name with
     * illegal characters throws DOMException.
     */
    public static void addTextNode(Document targetDoc, Node targetNode,
            String newElementName, String newElementText) {

        if (targetDoc == null || targetNode == null
                || newElementName == null || newElementText == null) {
            return;
        }
        
        Text textNode = targetDoc.createTextNode(newElementText);
        Element childElement = targetDoc.createElement(newElementName);
        childElement.appendChild(textNode);
        targetNode.appendChild(childElement);
    }
    
    private DomUtils() {
    }

}
