package com.braberix.output;

import java.util.Iterator;

/**
 * This implementation of {@code TemplateInitializer}
 * marks all fragments as not streamable.
 */   
public class UnstreamableTemplateInitializer 
extends TemplateInitializerBase {

    @Override
    protected void doInitStreaming(Template unusedT
                            , Iterator<Fragment> iter
                            ) {

       while (iter.hasNext()) {
           Fragment curr = iter.next();
           // Sets only streamability; the full dependencies list is left untouched here.
           curr.isStreamable(false);
       }
    }
}
