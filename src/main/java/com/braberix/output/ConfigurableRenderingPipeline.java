package com.braberix.output;

import com.braberix.pipeline.PipelineImpl;

import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Basic implementation of {@link RenderingPipeline}, plus constructors to
 * make it convenient to configure the pipeline.
 * 
 */
public class ConfigurableRenderingPipeline extends PipelineImpl<TemplateRenderingStep>
                                           implements RenderingPipeline {
   /**
    * Convenience constructor to make it easy to configure this {@link RenderingPipeline}
    * implementation when the pipeline is constructed.
    * 
    * @param steps Iterable collection containing the pipeline steps.
    */
   public ConfigurableRenderingPipeline(Iterable<TemplateRenderingStep> steps) {
      // Null steps give an empty pipeline, and null elements are skipped. Steps keep iteration
      // order, are keyed by their own step name, and are added in one call.
      if (steps != null) {
         List<Map.Entry<String,TemplateRenderingStep>> list = new LinkedList<>();
         for (TemplateRenderingStep step : steps) {
            if (step == null) continue;
            String stepName = step.getStepName();
            list.add(new AbstractMap.SimpleEntry<String,TemplateRenderingStep>(stepName,step));
         }
         add(list);
      }
   }
}
