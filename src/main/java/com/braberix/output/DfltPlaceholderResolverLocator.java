/*
 * Keeps an in-memory, insertion-ordered map from placeholder names to resolvers, which lookup
 * reads and which map, the setters and reset change. Setters merge rather than replace, so
 * mappings from several maps or lists accumulate until reset clears them.
 */
package com.braberix.output;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A basic implementation of {@link PlaceholderResolverLocator} that maintains
 * the resolver lookup map internal to the class.
 * 
 */
public class DfltPlaceholderResolverLocator implements PlaceholderResolverLocator {

   /**
    * LinkedHashMap keeps first-insertion order for getMappings and toString; replacing a key keeps
    * its original position.
    */
   private Map<String,PlaceholderResolver<?>> mPlaceholderResolverMap = new LinkedHashMap<>();

   public DfltPlaceholderResolverLocator() {
   }

   //----------------------------------------------------------
   // Setter/getter methods 
   //----------------------------------------------------------

   public Map<String,PlaceholderResolver<?>> getMappings() {
      // A read-only view of the live map, so later changes show through it.
      return Collections.unmodifiableMap(mPlaceholderResolverMap);
   }
   public void setMappings(Map<String,PlaceholderResolver<?>> mappings) {
      if (mappings == null) return;
      // Existing keys are overwritten and others kept; a null argument is ignored.
      mPlaceholderResolverMap.putAll(mappings);
   }

   //--------------------------------------------------
   // Configuration methods
   //--------------------------------------------------
   public List<Map<String,PlaceholderResolver<?>>> getMultipleMappings() {
      List<Map<String,PlaceholderResolver<?>>> outerList = new LinkedList<>();
      // The returned list cannot be changed, but its single element is the internal map itself.
      outerList.add(mPlaceholderResolverMap);
      return Collections.unmodifiableList(outerList);
   }
   public void setMultipleMappings(List<Map<String,PlaceholderResolver<?>>> mappingsList) {
      if (mappingsList == null) return;
      // Maps apply in list order, so with [{a: R1}, {a: R2}] lookup("a") returns R2.
      for (Map<String,PlaceholderResolver<?>> map : mappingsList) {
         setMappings(map);
      }
   }

   //----------------------------------------------------------
   // Interface implementation
   //----------------------------------------------------------

   @Override
   public void map(String placeholderName, PlaceholderResolver<?> placeholderResolver) {
      mPlaceholderResolverMap.put(placeholderName, placeholderResolver);
   }

   @Override
   public PlaceholderResolver<?> lookup(String placeholderName) {
      // Null both for an unknown name and for a name mapped to null.
      return mPlaceholderResolverMap.get(placeholderName);
   }

   @Override
   public void reset() {
      mPlaceholderResolverMap.clear();
   }

   //----------------------------------------------------------
   // Object overrides
   //----------------------------------------------------------
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append(this.getClass().getSimpleName());
      sb.append("={");
      sb.append("placeholderResolverMap:").append(mPlaceholderResolverMap);
      sb.append("}");
      return sb.toString();
   }

}
