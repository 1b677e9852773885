package com.braberix.output;

import com.braberix.pipeline.Pipeline;

/**
 * A type-specific specialization of the interface {@link Pipeline}
 * for {@link TemplateRenderingStep}s.
 */
public interface RenderingPipeline extends Pipeline<TemplateRenderingStep>
{ }
