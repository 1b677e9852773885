package com.braberix.testing;

import com.braberix.output.Fragment;
import com.braberix.output.Template;

import java.util.Iterator;

/**
 * Checks on the Template fragment layout, used as sanity checks when building templates in tests.
 */
public class TemplateTestUtil {

  /**
   * Checks that all fragments of the template are continuous and do not
   * overlap.
   * 
   * @param template the template to be checked
   * @throws IllegalStateException thrown if checks fail
   */
  public static void checkFragmentContinuity( Template template ) 
  throws IllegalStateException {
    // Fragments must tile the content from offset 0 with no gaps. For example, lengths 3 and 5
    // require offsets 0 and 3.
    int expectedNextFrOff = 0;

    for ( Iterator<Fragment> it = template.fragmentsIterator(); it.hasNext(); ) {
      Fragment fr = it.next();

      // A gap or an overlap both show up here as a mismatch. An empty template passes, because the
      // loop never runs.
      if ( expectedNextFrOff != fr.getOffset() ) {
        throw new IllegalStateException( "offset=" + expectedNextFrOff 
            + " doesn't match fragment offset=" + fr.getOffset() );
      }

      expectedNextFrOff += fr.getLength();
    }
  }

  /**
   * Prints out each one of the fragments of the specified template, one per 
   * line.
   * 
   * @param template
   */
  public static void printTemplateFragments( Template template ) {

    for ( Iterator<Fragment> it = template.fragmentsIterator(); it.hasNext(); ) {
      Fragment fr = it.next();
      System.out.println( fr.toString() );
    }
  }

}
