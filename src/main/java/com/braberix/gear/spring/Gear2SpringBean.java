package com.braberix.gear.spring;

import com.braberix.config.spring.generator.XmlSpringConfigGeneratorHelper;
import com.braberix.gear.FactoryGear;
import com.braberix.gear.Gear;
import com.braberix.spring.beans.jaxb.Bean;
import com.braberix.spring.beans.jaxb.Beans;
import com.braberix.spring.beans.jaxb.ConstructorArg;
import com.braberix.spring.beans.jaxb.EntryType;
import com.braberix.spring.beans.jaxb.Null;
import com.braberix.spring.beans.jaxb.ObjectFactory;
import com.braberix.spring.beans.jaxb.PropertyType;
import com.braberix.spring.beans.jaxb.Ref;
import com.braberix.spring.beans.jaxb.Value;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

/**
 * Converts {@link Gear} definitions into a JAX-B Spring beans model.
 */
public class Gear2SpringBean
{
	/**
	 * The helper below is built on this same factory, so elements from either source come from one
	 * ObjectFactory.
	 */
	private ObjectFactory mJaxbObjectFactory = null;
	private XmlSpringConfigGeneratorHelper mXmlSpringConfig = null;
	
	
	public Gear2SpringBean()
	{
		mJaxbObjectFactory = new ObjectFactory();
		mXmlSpringConfig = new XmlSpringConfigGeneratorHelper(mJaxbObjectFactory);
	}
	
	/**
	 * Converts a list of Gears to a JAX-B Beans element.
	 * 
	 * @param gears
	 * @return the top-level JAX-B Beans
	 */
	public Beans convertToBeans(List<Gear> gears)
	{
		// Create a SpringBean model representation, starting with the <beans> element
		Beans topLevelJaxbBeans = mXmlSpringConfig.createBeans();
		
		// A null list throws NullPointerException. Each Gear adds one top-level entry. A Gear with
		// a builder adds two: the builder bean first, then the built bean.
		for (Gear thisGear : gears) {
			// Generate the JAX-B Bean for this Gear and all its children.
			Object bean = gear2Object(topLevelJaxbBeans, thisGear);
			// Update the top-level JAX-B Beans to include the new top level Bean 
			addToBeans(topLevelJaxbBeans, bean);
		}
		
		return topLevelJaxbBeans;
	}
	
	/**
	 * Null arguments are skipped silently, so a null bean simply adds nothing.
	 */
	private void addToBeans(Beans mainBeans, Object bean)
	{
		if (mainBeans != null && bean != null) {
			mainBeans.getImportOrAliasOrBean().add(bean);
		}
	}
	
	/**
	 * Generates a JAX-B Ref if the Gear is a reference, else a JAX-B Bean.
	 * 
	 * @param contextBeans
	 * @param gear
	 * @return a Ref or a Bean
	 */
	private Object gear2Object(Beans contextBeans, Gear gear)
	{
		// A reference takes precedence over every other setting of the Gear. Name, factory,
		// builder, args and props are all ignored, and a Ref is returned instead of a Bean.
		String beanRef = gear.getReference();
		if (beanRef != null) {
			Ref ref = new Ref();
			ref.setBean(beanRef);
			return ref;
		} else {
			// Otherwise, generate a JAX-B Bean  
			return gear2Bean(contextBeans, gear);
		}
	}
	
	/**
	 * The unchecked warnings come from casting raw List and Map values to List<Object> and
	 * Map<String, Object>.
	 */
	@SuppressWarnings("unchecked")
	private Bean gear2Bean(Beans contextBeans, Gear gear)
	{ 
		String beanName = gear.getName();
		String scope = gear.getScope();
		
		Bean newBean = mXmlSpringConfig.createBean();
		// The name is only set when present, but scope is always copied, even when null.
		if (beanName != null) {
			newBean.setName(beanName);
		}
		newBean.setScope(scope);

		// Sequence of processing here is important
		// 1. factory
		// 2. builder
		// 3. parent, else class
        // 4. generate bean element children
		
		// 1. Check for factory
		FactoryGear factory = gear.getFactory();
		// A factory bean returns early. Parent, class, constructor args and properties of this
		// Gear are never emitted.
		if (factory != null) {
			newBean.setFactoryBean(factory.getName());
			newBean.setFactoryMethod(factory.getMethod());  // method or factory-method
			return newBean;
		}
	
		// 2. Check for builder
		Gear builder = gear.getBuilder();
		if (builder != null) {
			// String concatenation turns a null name into "nullBuilder". A Gear named "client"
			// gets a builder named "clientBuilder".
			String builderBeanName = beanName + "Builder";

			// Generate child bean element
			Bean builderBean = gear2Bean(contextBeans, builder);
			// This overrides any name the builder Gear declared, because the factory-bean
			// attribute below must match it.
			builderBean.setName(builderBeanName);
			
			// The built bean has no class or children. It only delegates to
			// builderBeanName.build().
			newBean.setFactoryBean(builderBeanName);
			newBean.setFactoryMethod("build");
			
			// Add the builder bean to the context beans
			addToBeans(contextBeans, builderBean);
			// The built bean is returned, not the builder. The builder bean was already added to
			// contextBeans directly, even when this call is nested inside a constructor arg,
			// property or list.
			return newBean;
		}
		
		// 3. Check for parent, else set the bean class
		String parentBeanName = gear.getParent();
		// A parent takes precedence. Abstract and type are then ignored, so the class comes from
		// the parent definition.
		if (parentBeanName != null) {
			newBean.setParent(parentBeanName);
		} else {
			// Check if bean is abstract
			if (gear.getAbstract()) {
				newBean.setAbstract(true);
			}

			newBean.setClazz(gear.getType());
		}
		
		// 4. Generate bean element children
		
		// Constructor args are processed in order they were added to the list
		List<?> ctorArgs = gear.getArgs();
		// Constructor args are emitted without index or type, so their list order decides which
		// constructor parameter each fills.
		if (ctorArgs != null && ctorArgs.size() > 0) {
			
			for (Object ctorArg : ctorArgs) {

				// A null arg still emits an element with <null/>, which keeps the positions of
				// later args intact.
				if (ctorArg == null) {
					// Special case
					ConstructorArg jaxbCtorArg = mXmlSpringConfig.createCtorArg();
					jaxbCtorArg.setNull(new Null());
					newBean.getMetaOrConstructorArgOrProperty().add(jaxbCtorArg);
					continue;
					
				} else if (ctorArg instanceof Gear) {
					Gear ctorGear = (Gear) ctorArg;
					String beanRef = ctorGear.getReference();
					if (beanRef != null) {
						// Handle as a reference <ctor-arg ref="myRefBeanName" />
						ConstructorArg jaxbCtorArg = mJaxbObjectFactory.createConstructorArg();
						jaxbCtorArg.setRefAttribute(beanRef);
						newBean.getMetaOrConstructorArgOrProperty().add(jaxbCtorArg);
						continue;
						
					} else {
						// Handle as a generated child bean <ctor-arg><bean>...</bean</ctor-arg>
						ConstructorArg jaxbCtorArg = mXmlSpringConfig.createCtorArg();
						Bean jaxbCtorArgBean = gear2Bean(contextBeans, ctorGear);
						jaxbCtorArg.setBean(jaxbCtorArgBean);
						newBean.getMetaOrConstructorArgOrProperty().add(jaxbCtorArg);
						continue;
					}
					
				} else if (ctorArg instanceof String | ctorArg instanceof Boolean) {
					// Handle as a String value
					ConstructorArg jaxbCtorArg = mXmlSpringConfig.createCtorArg();
					// Booleans and Strings become attribute text, for example Boolean.TRUE becomes
					// "true".
					jaxbCtorArg.setValueAttribute(""+ctorArg);
					newBean.getMetaOrConstructorArgOrProperty().add(jaxbCtorArg);
					continue;
					
				} else if (ctorArg instanceof Integer | ctorArg instanceof Long) {
					// Handle as a String value
					ConstructorArg jaxbCtorArg = mXmlSpringConfig.createCtorArg();
					jaxbCtorArg.setValueAttribute(""+ctorArg);
					newBean.getMetaOrConstructorArgOrProperty().add(jaxbCtorArg);
					continue;
					
				} else if (ctorArg instanceof Double) {
					// Handle as a String value
					ConstructorArg jaxbCtorArg = mXmlSpringConfig.createCtorArg();
					// Double.toString formatting is used, so 1.5 gives "1.5" and 1e10 gives
					// "1.0E10".
					jaxbCtorArg.setValueAttribute(""+ctorArg);
					newBean.getMetaOrConstructorArgOrProperty().add(jaxbCtorArg);
					continue;
					
				} else if (ctorArg instanceof List<?>) {
					
					List<?> ctorArgAsArray = (List<?>) ctorArg;
					// Iterate over values to get list element types
					List<Object> springBeanList = new ArrayList<Object>();
					
					for (Object listElement : ctorArgAsArray) {

						// Unlike top-level constructor args, null list elements are dropped, so
						// the list gets shorter.
						if (listElement == null) {
							continue;
							
						} else if (listElement instanceof Gear) {
							// Generate either Ref or Bean
							Object conObj = gear2Object(contextBeans, (Gear) listElement);
							springBeanList.add(conObj);
						
						} else if (listElement instanceof String | listElement instanceof Boolean) {
							// Generate a Value to represent the String
							Value listValue = mJaxbObjectFactory.createValue();
							listValue.getContent().add(""+listElement);
							springBeanList.add(listValue);
							
						} else if (listElement instanceof Integer | listElement instanceof Long | listElement instanceof Double) {
							// Generate a Value to represent the Number
							Value listValue = mJaxbObjectFactory.createValue();
							listValue.getContent().add(""+listElement);
							springBeanList.add(listValue);
							
						} else {
							// Lists and Maps inside a constructor-arg list are rejected
							// here.
							throw new IllegalArgumentException(
									"Unsupported list element type " + listElement.getClass().getName());
						}
					}
					
					com.braberix.spring.beans.jaxb.List jaxbList = mJaxbObjectFactory.createList();
					jaxbList.getBeanOrRefOrIdref().addAll(springBeanList);
					ConstructorArg jaxbCtorArg = mXmlSpringConfig.createCtorArg();
					jaxbCtorArg.setList(jaxbList);
					newBean.getMetaOrConstructorArgOrProperty().add(jaxbCtorArg);
					
				} else if (ctorArg instanceof Map) {
					
					// The map content is flattened to string values by javaMapToJaxbMap.
					Map<String, Object> ctorJavaMap = (Map<String, Object>) ctorArg;
					com.braberix.spring.beans.jaxb.Map jaxbMap = javaMapToJaxbMap(ctorJavaMap);
					ConstructorArg jaxbCtorArg = mXmlSpringConfig.createCtorArg();
					jaxbCtorArg.setMap(jaxbMap);
					newBean.getMetaOrConstructorArgOrProperty().add(jaxbCtorArg);
					
				} else {
					// Any other type aborts the whole conversion. Beans already added to
					// contextBeans by builders stay there.
					throw new IllegalArgumentException("Unsupported ctor arg type " + ctorArg.getClass().getName());
				}
			}
		}
		
		
		// Bean properties...
		Map<String, Object> props = gear.getProps();
		// Properties are emitted in the iteration order of the map returned by getProps().
		if (props != null && props.size() > 0) {
			
			for (Map.Entry<String, Object> propEntry : props.entrySet()) {
				String propName = propEntry.getKey();
				Object propValue = propEntry.getValue();
				if (propValue == null) {
					// Unlike constructor args, a null property is omitted entirely rather than
					// emitted as <null/>.
					continue;  // skip null properties
					
				} else if (propValue instanceof Gear) {
					// Generate an Bean element to represent the Gear
					Gear childGear = (Gear) propValue;
					String beanRef = childGear.getReference();
					if (beanRef != null) {
						PropertyType beanProp = mXmlSpringConfig.createProperty(propName);
						beanProp.setRefAttribute(beanRef);
						JAXBElement<PropertyType> propElement =  mXmlSpringConfig.getObjectFactory().createProperty(beanProp);
						newBean.getMetaOrConstructorArgOrProperty().add(propElement);
						
					} else {
						Bean jaxbPropBean = gear2Bean(contextBeans, childGear);
						PropertyType jaxbBeanProp = mXmlSpringConfig.createProperty(propName);
						jaxbBeanProp.setBean(jaxbPropBean);
						JAXBElement<PropertyType> jaxbPropElement =  mXmlSpringConfig.getObjectFactory().createProperty(jaxbBeanProp);
						newBean.getMetaOrConstructorArgOrProperty().add(jaxbPropElement);
					}
						
				} else if (propValue instanceof String | propValue instanceof Boolean) {
					// Add the String as a bean property value (attribute), such as
					// <property name="<someName>" value="someName" />
					mXmlSpringConfig.addProperty(newBean, propName, ""+propValue);
					
				} else if (propValue instanceof Integer | propValue instanceof Long | propValue instanceof Double) {
					// Add the String as a bean property value (attribute), such as
					// <property name="<someName>" value="someName" />
					mXmlSpringConfig.addProperty(newBean, propName, ""+propValue);
					
				} else if (propValue instanceof List) {
					// Handle a List property
					List<Object> propJavaListValue = (List<Object>) propValue;
					List<Object> propList = new ArrayList<Object>();
					
					// Iterate to process the List element types...
					for (Object listElement : propJavaListValue) {
						
						// Property lists accept only Gears. Strings, numbers and nulls behave
						// differently here than in constructor-arg lists: nulls are skipped and
						// everything else throws.
						if (listElement == null) {
							continue;
						} else if (listElement instanceof Gear) {
							// Generate either Ref or Bean
							Object conObj = gear2Object(contextBeans, (Gear) listElement);
							propList.add(conObj);
							
						} else {
							throw new IllegalArgumentException(
									"Unsupported list element type " + listElement.getClass().getName());
						}
					}

					com.braberix.spring.beans.jaxb.List jaxbList = mJaxbObjectFactory.createList();
                    jaxbList.getBeanOrRefOrIdref().addAll(propList);

                    // Create a PropertyType containing a 'property' JAX-B element
                    PropertyType jaxbProperty = mXmlSpringConfig.createProperty(propName);
                    jaxbProperty.setList(jaxbList);
                    
                    // Wrap the 'property' PropertyType in a new JAX-B Property Element
                    JAXBElement<PropertyType> propertyElement = mXmlSpringConfig.getObjectFactory().createProperty(jaxbProperty);
                    
                    // Add the newly created Property Element to the list of childs contained in our bean
                    newBean.getMetaOrConstructorArgOrProperty().add(propertyElement);
                    
				} else if (propValue instanceof Map) {
					
					Map<String, Object> propJavaMapValue = (Map<String, Object>) propValue;
					com.braberix.spring.beans.jaxb.Map jaxbMap = javaMapToJaxbMap(propJavaMapValue);

                    // Create a PropertyType containing a 'property' JAX-B element
                    PropertyType jaxbProperty = mXmlSpringConfig.createProperty(propName);
                    jaxbProperty.setMap(jaxbMap);
                    
                    // Wrap the 'property' PropertyType in a new JAX-B Property Element
                    JAXBElement<PropertyType> propertyElement = mXmlSpringConfig.getObjectFactory().createProperty(jaxbProperty);
                    
                    // Add the newly created Property Element to the list of childs contained in our bean
                    newBean.getMetaOrConstructorArgOrProperty().add(propertyElement);
					
					
				} else {
					// Any other type aborts the whole conversion.
					throw new IllegalArgumentException("Unsupported bean property type " + propValue.getClass().getName());
				}
			}
		}

		return newBean;
	}
	
	/**
	 * Converts a Java Map instance to a JAX-B Map instance.
	 * 
	 * @param javaMap
	 * 
	 * @return a JAX-B Map instance
	 */
	private com.braberix.spring.beans.jaxb.Map javaMapToJaxbMap(Map<String, Object> javaMap) {
		com.braberix.spring.beans.jaxb.Map jaxbMap = mJaxbObjectFactory.createMap();
		// Entries keep the map's iteration order, and every value is stringified. Nested Gears,
		// Lists or Maps become their toString() text.
		for (Map.Entry<String, Object> entry : javaMap.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			EntryType jaxbEntry = mJaxbObjectFactory.createEntryType();
			jaxbEntry.setKeyAttribute(key);
			// A null value becomes the literal text "null", not a <null/> element.
			jaxbEntry.setValue(""+value);
			jaxbMap.getEntry().add(jaxbEntry);
		}
		return jaxbMap;
	}

	
}
