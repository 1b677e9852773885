package com.braberix.output;

import com.braberix.pipeline.PipelineImpl;

/**
 * A rendering pipeline that first resolves the whole
 * template and then outputs it.
 */   
public class UnstreamableTemplateRenderingPipeline
extends PipelineImpl<TemplateRenderingStep>
implements RenderingPipeline {

	public UnstreamableTemplateRenderingPipeline() {
		// Order matters: the whole template is resolved before the output step runs.
		addLast("resolve-template", new JustResolveTemplateRenderingStep());
		addLast("output-template", new OutputTemplateRenderingStep());
	}
}// end UnstreamableTemplateRenderingPipeline
