package com.braberix.dsl.common;

import com.braberix.gear.Gear;
import com.braberix.gear.UniStruct2Gear;

import java.util.List;
import java.util.Map;

/**
 * Translates the 'output' entry of a simlet, the file of its reply template, into the bean
 * 'bodySource', e.g.<pre>
 *   output:
 *     file: "${simlets.path}/hello/response.txt"
 *     cacheFile: true
 * </pre>
 */
public class OutputDslToGear extends UniStruct2Gear {
  private static final String CLASS_NAME = OutputDslToGear.class.getName();

  @Override
  public List<Gear> deserialize(int level, String key, Map<String, Object> config) {
    if (!"output".equals(key)) return null;

    FileObjectDslToGear.FileObjectStruct fileObject = FileObjectDslToGear.processFileConfig(config);
    if (fileObject.file == null) {
      throw new IllegalArgumentException(CLASS_NAME + ": " +
          "missing required field '" + FileObjectDslToGear.FIELD_FILE + "'");
    }
    return single(FileObjectDslToGear.toFileSourceGear(fileObject));
  }
}
