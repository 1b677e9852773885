package com.braberix.output;

/**
 * A template renderer implementation that delegates to {@link RenderingPipeline}
 * for actual rendering.
 * 
 * @see ConfigurableTemplateRenderer
 */
public class DfltTemplateRenderer extends TemplateRendererBase {

   private RenderingPipeline mRenderingPipeline = null;
   /**
    * The pipeline is fixed at construction; this class offers no setter to replace it.
    */
   public DfltTemplateRenderer() {
      // Basic rendering pipeline that resolves and then outputs
      mRenderingPipeline = new DfltRenderingPipeline();
   }

   @Override
   public RenderingPipeline getRenderingPipeline() { return mRenderingPipeline; }

}
