package com.braberix.output;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

/**
 * A basic template renderer implementation that delegates rendering to a decorated
 * {@link RenderingPipeline} and also can be configured with a rendering pipeline
 * as an property bean.
 * 
 */
public class ConfigurableTemplateRenderer extends TemplateRendererBase {
   private static final Class<?> CLASS = ConfigurableTemplateRenderer.class;
   private static final String CLASS_NAME = CLASS.getName();
   private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

   /**
    * Stays null until set, or until the first render installs a default.
    */
   private RenderingPipeline mRenderingPipeline = null;

   /**
    * Creates and returns a default rendering-pipeline, for the use-case where
    * no rendering pipeline is configured.
    * 
    * @return New instance of the default rendering-pipeline.
    */
   protected RenderingPipeline createDfltRenderingPipeline() {
      // Basic rendering pipeline that resolves and then outputs
      return new DfltRenderingPipeline();
   }

   /**
    * Final so subclasses cannot bypass the null check in doRender that installs the default
    * pipeline.
    */
   @Override
   public final RenderingPipeline getRenderingPipeline() { return mRenderingPipeline; }
   public void setRenderingPipeline(RenderingPipeline pipeline) {
      mRenderingPipeline = pipeline;
   }

   @Override
   protected void doRender(OutputContext outputContext,
                           Template template)
           throws TemplateRenderingException {
      // If no pipeline passed in then fall back to default
      final String LM = CLASS_NAME + ".render(OutputContext, Template)";
      // The default is created lazily on the first render and then kept, so later renders reuse
      // it. Setting null restores a fresh default on the next render.
      if (getRenderingPipeline() == null) {
         if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(LM + ": " + "no rendering pipeline configured." +
               " Calling method to create a default one");
         }
         // Subclasses can override createDfltRenderingPipeline to change the default.
         setRenderingPipeline(createDfltRenderingPipeline());
      }
      // Use template renderer base implementation which calls rendering pipeline
      super.doRender(outputContext, template);
   }

}
