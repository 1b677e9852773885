package com.braberix.output;

import com.braberix.pipeline.PipelineImpl;

/**
 * Default pipeline of {@link TemplateRenderingStep TemplateRenderingSteps},
 * with a single step that resolves the placeholders in a template and
 * renders the resulting values to output.
 * 
 */
public class DfltRenderingPipeline extends PipelineImpl<TemplateRenderingStep>
                                            implements RenderingPipeline {

   /**
    * Starts with exactly one step, named resolve-n-output-template.
    */
   public DfltRenderingPipeline() {

      super();

      // Add resolve-and-output rendering step
      this.addLast("resolve-n-output-template", new ResolveAndOutputTemplateRenderingStep());
   }

}
