package com.braberix.dsl.common;

import com.braberix.gear.Gear;
import com.braberix.gear.UniStruct2Gear;
import com.braberix.io.BArrayRandomAccessFileSource;
import com.braberix.io.FileRandomAccessSource;

import java.io.File;
import java.util.Map;

/**
 * Implements methods to convert a flat format that defines a
 * file object into a {@link Gear} which defines a source of
 * bytes that generates bytes from the file contents. 
 */
public class FileObjectDslToGear {
  // Field name. 
  public static final String FIELD_FILE = "file";

  /**
   * Only ${simlets.path} maps to a value. Any other variable name resolves to the name itself.
   */
  private static final VariableResolver clGlobalVarsResolver = new GlobalVarsResolver("${", "}");
  
  /**
   * Defines a local structure containing the config values for a 
   * file object. The 'file:' config field can specify the full
   * file path, or directory-name pair like this:<pre>
   *   file:
   *     path: /path/...
   *     name: xyz.abc
   * </pre>  
   */
  public static class FileObjectStruct {
    /**
     * The file based on the file object configuration to convert to
     * a Gear definition.
     */
    public File file = null;
    /**
     * This flag indicates whether the contents of the file
     * should be read and cached into memory.
     */
    public boolean cacheFile = true;
  }

  /**
   * Creates a {@link Gear} for the specified file object.
   * 
   * @param file the file object to generate a Gear for.
   * 
   * @return the Gear for the specified file object.
   */
  public static Gear toFileGear(File file) {
    Gear fileGear = new Gear();
    fileGear.setType(java.io.File.class.getName());
    fileGear.setScope("singleton");
    // The file must be non-null. Only its path string is kept as the constructor argument.
    fileGear.addArg(file.getPath());  
    return fileGear; 
  }

  /** 
   * Creates a {@link Gear} for an object that can feed bytes from
   * the specified file.
   * 
   * @param fileObject the data object containing the fields specifying the file.
   * 
   * @return the Gear for the file bytes.  
   */
  public static Gear toFileSourceGear(FileObjectStruct fileObject) {
    // File gear. 
    Gear fileGear = toFileGear(fileObject.file); 
    // Return a BArray or RandomFile source, named 'bodySource' in both cases.
    Gear fileSourceGear = new Gear();
    // Both variants get the same name, so a consumer looks up 'bodySource' whatever the cache
    // setting.
    fileSourceGear.setName("bodySource"); 
    // A cached file becomes one shared singleton source. An uncached file uses prototype scope
    // with a file-backed source.
    if (fileObject.cacheFile) {
      // BArray source, singleton. 
      fileSourceGear.setType(BArrayRandomAccessFileSource.class.getName());
      fileSourceGear.setScope("singleton");
      fileSourceGear.addArg(fileGear);
      fileSourceGear.addArg("false");
    }
    else {
      // Random access file source, prototype. 
      fileSourceGear.setType(FileRandomAccessSource.class.getName());
      fileSourceGear.setScope("prototype");
      fileSourceGear.addArg(fileGear);
    }
    return fileSourceGear;  
  }

  /**
   * Create a local object that represents the file object
   * data obtained from the specified config map.
   * 
   * @param config the config map.
   */
  public static FileObjectStruct processFileConfig(Map<String, Object> config) {
    // When 'file' is absent, file stays null and cacheFile keeps its default of true.
    FileObjectStruct fileObjectStruct = new FileObjectStruct(); 

    Object fileConfigObj = UniStruct2Gear.getOptionalObject(config, FIELD_FILE);
    if (fileConfigObj != null) {
      if (fileConfigObj instanceof String) {
        // In the string form, the whole value is the path, with global variables resolved.
        String fullPathOrName = (String) fileConfigObj; 
        String fullPathOrName2 = clGlobalVarsResolver.resolve(fullPathOrName);
        fileObjectStruct.file = new File(fullPathOrName2); 
      }
      else if (fileConfigObj instanceof Map) {
        Map<String, Object> fileConfig = (Map<String, Object>) fileConfigObj;
        // In the map form, both 'path' and 'name' are required. Each is resolved separately and
        // then joined as parent and child.
        String path = UniStruct2Gear.getRequiredString(fileConfig, "path"); 
        String name = UniStruct2Gear.getRequiredString(fileConfig, "name"); 
        String path2 = clGlobalVarsResolver.resolve(path);
        String name2 = clGlobalVarsResolver.resolve(name);
        fileObjectStruct.file = new File(path2, name2); 
      }
      else {
        // Any other value type, such as a number or a list, is rejected.
        throw new IllegalArgumentException(
            "The configuration for '" + "file" + "' expects " +
            "sub-fields 'path' and 'name' or a non-empty value for file specification");
      }
    }

    // Cache file flag. 
    Object cacheFileObj = UniStruct2Gear.getOptionalObject(config, "cacheFile"); 
    if (cacheFileObj != null) {
      // Only a real boolean is accepted, so the string "true" is rejected.
      if (cacheFileObj instanceof Boolean) {
        fileObjectStruct.cacheFile = ((Boolean)cacheFileObj).booleanValue();
      }
      else {
        throw new IllegalArgumentException(
            "The value for '" + "cacheFile" + "' is " +
            "expected to be a boolean true or false'");
      }
    }
    
    return fileObjectStruct; 
  }

  // Prohibit object creation. 
  private FileObjectDslToGear() {
  }
}
