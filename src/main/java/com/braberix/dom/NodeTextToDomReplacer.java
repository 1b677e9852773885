package com.braberix.dom;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.context.SimAttribute;

import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class converts the text value of a node in the input document
 * of the context to a DOM object and replaces the original node
 * contents with the result of the conversion if the conversion is
 * successful. The conversion is done using {@link TextToDomConverter}
 * objects obtained from the {@link TextToDomConverterFactory}.
 * <br>
 * The node which value to be converted is identified by the specified
 * node finder object.  
 * <br>
 * If the conversion returns null, the original node is not replaced
 * and the document is returned unchanged.
 */
public class NodeTextToDomReplacer implements DomTransformer {
	/**
	 * The class and its name used on logging and exception messages.
	 */
  private static final Class<?> CLASS = NodeTextToDomReplacer.class;
  private static final String CLASS_NAME = CLASS.getName();
  private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

  /**
   * Indicates whether the object may print extra info for
   * debugging purposes at specific moments during processing.
   * <dl>
   *   <dt>Class default:</dt>
   *   <dd>When not set explicitly, the default is false.</dd>
   * </dl>
   */
  private boolean mDebugEnabled = false;
  /**
   * The node finder object to obtain a node to convert.
   */
  private DomNodeFinder mNodeFinder = null;
  /**
   * The TextToDomConverterFactory to create TextToDomConverter of 
   * specific type in order to convert a text into a DOM object.
   */
	private TextToDomConverterFactory mTextToDomConverterFactory = null;

	/**
	 * Instantiates this class.
	 * 
	 * @param nodeFinder the node finder object which finds the node for which 
	 *   its text value needs to be converted into a DOM and replaced. This 
	 *   argument cannot be null. 
	 * @param textToDomConverterFactory the TextToDomConverterFactory used to
	 *   obtain the TextToDomConverter. This argument cannot be null. 
	 * @throws IllegalArgumentException when any of the arguments is null.
	 */
	public NodeTextToDomReplacer(DomNodeFinder nodeFinder, TextToDomConverterFactory textToDomConverterFactory) {
		final String CLASS_METHOD = CLASS_NAME + ".NodeTextToDomReplacer(DomNodeFinder, TextToDomConverterFactory)";
		
    if (nodeFinder == null) {
      throw new IllegalArgumentException(CLASS_METHOD + ": " +
          "node finder argument is null");
    }
    mNodeFinder = nodeFinder;
		if (textToDomConverterFactory == null) {
		  throw new IllegalArgumentException(CLASS_METHOD + ": " +
		  		"invalid null TextToDomConverterFactory argument");
		}
		mTextToDomConverterFactory = textToDomConverterFactory; 
	}

  /**
   * Verbose dumps need both this flag and debug logging to be on.
   */
  public boolean isDebugEnabled() {
    return mDebugEnabled;
  }

  public void setDebugEnabled(boolean value) {
    mDebugEnabled = value;
  }

  /**
   * Replace the children of the given node with the children of the
   * specified replacement document. Override this method to replace
   * the node in a different way.
   *   
   * @param context the current context.
   * @param document the current document containing the node.
   * @param node the found DOM node whose contents to replace.
   * @param replacementDocument the document whose children replace the
   *   original node contents.  
   */
  protected void doReplaceNode(Context context,
      Document document, Node node, Document replacementDocument) {
    // Subclasses can override this to change how the replacement is inserted. The default replaces
    // only the node's children, not the node itself.
    DomUtils.replaceNodeChildren(document, node, replacementDocument);
  }

  @Override
  public Document transform(Context context) throws DomProcessingException {
	  final String CLASS_METHOD = CLASS_NAME + ".transform(Context)";
	  
    Document document = context.get(SimAttribute.INPUT, Document.class);
    // With no input document, the result is null, not an empty document.
    if (document == null) return null;

    TextToDomConverter textToDomConverter = mTextToDomConverterFactory.getConverter(context);
    // When the factory has no converter for this context, the document is returned untouched.
    if (textToDomConverter == null) return document;

    Node node = mNodeFinder.findNode(document);
    if (node == null) {
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug(CLASS_METHOD + ": " +
        		"node which text content to replace not found");
      }
      return document;
    }
    // For an element, this is the concatenated text of all its descendants.
    String nodeTextContent = node.getTextContent();
    if (LOGGER.isDebugEnabled() && mDebugEnabled) {
      LOGGER.debug(CLASS_METHOD + ": " +
          "nodeTextContent=[\n" +
          nodeTextContent +
          "\n]");
    }
    // A null result from the converter means the text could not be turned into a DOM, so the node
    // is left as it was.
    Document replacementDocument = textToDomConverter.convert(nodeTextContent);
    // Replace:
    if (replacementDocument != null) {
      doReplaceNode(context, document, node, replacementDocument);
    }
    // Serializing the whole document can be costly, so it is done only when both debug switches
    // are on.
    if (LOGGER.isDebugEnabled() && mDebugEnabled) {
      StringWriter sw = new StringWriter();
      DomUtils.printDocument(document, sw);
      LOGGER.debug(CLASS_METHOD + ": " +
          "the new document=[\n" +
          sw.toString() +
          "\n]");
    }
    // The input document is changed in place and returned as the same instance.
    return document;
  }
}
