package com.braberix.content;

/**
 * Implemented by classes that can determine the content type of
 * input data.
 * <p>
 * Note that this interface is parameterized with the type of
 * data so that detector classes may support different types of data.
 *
 * @see ContentType
 */
public interface ContentTypeDetector<T> {

    //-------------------------------------------------------------------------
    // Public API
    //-------------------------------------------------------------------------

    /**
     * Detect the content type of the given input data.
     *
     * @param input
     *      The data whose content type will be detected.
     *
     * @return
     *      The detected content type.
     *
     */
    public ContentType detectContentType(T input);


}
