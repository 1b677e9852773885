package com.braberix.output;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This implementation of {@code TemplateInitializer}
 * makes the template streamable
 */   
public class StreamedTemplateInitializer 
extends TemplateInitializerBase {

    /**
     * Recursively go down the dependencies tree
     * to build the list of fragments in the order
     * they have to be resolved: the dependencies
     * first, then the fragment itself.
     * 
     * @param t
     * @param frag
     * @param list
     */
    private static void buildResolvingOrderList(
    Template t, Fragment frag, 
    List<Fragment> list
    ) {

        // Only Placeholders expand their dependencies. Nothing tracks visited fragments, so a
        // dependency reached by two paths is listed twice, and a dependency cycle recurses without
        // end.
        boolean depends = frag.hasDependency();
        if (depends && (frag instanceof Placeholder)) {
            Placeholder ph = (Placeholder)frag;
            List<String> depsIds = ph.getDependsOnPseudoIds();
            for (int i = 0; i < depsIds.size(); i++) {
                String currDepId = depsIds.get(i);
                Fragment currDepFrag = 
                t.getFragmentByPseudoId(currDepId);
                if (currDepFrag != null) {
                    buildResolvingOrderList(t, currDepFrag, list);
                }
            }
        }

        // The fragment is added after its dependencies, so it is always the last element of its
        // own list.
        list.add(frag);
    }

    @Override
    protected void doInitStreaming(Template t
                            , Iterator<Fragment> iter
                            ) {

       while (iter.hasNext()) {
           Fragment curr = iter.next();

           List<Fragment> fullDeps =
           new ArrayList<Fragment>();

           buildResolvingOrderList(t, curr, fullDeps);

           curr.setFullDependenciesList(fullDeps);
           // A fragment streams only if it neither depends on others nor is depended on.
           boolean isStreamable = (! curr.isDependency()) && 
                                  (! curr.hasDependency());
           curr.isStreamable(isStreamable);
       }
    }
}
