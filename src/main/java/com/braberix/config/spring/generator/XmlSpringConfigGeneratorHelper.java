/*
 * Builds elements of a JAXB model of Spring beans XML through one ObjectFactory held per instance.
 * The add methods create a property or constructor argument and append it to the target bean's
 * shared child list, so children appear in call order. The create methods return new, unattached
 * elements for callers to fill and attach themselves.
 */
package com.braberix.config.spring.generator;

import com.braberix.spring.beans.jaxb.Bean;
import com.braberix.spring.beans.jaxb.Beans;
import com.braberix.spring.beans.jaxb.ConstructorArg;
import com.braberix.spring.beans.jaxb.Null;
import com.braberix.spring.beans.jaxb.ObjectFactory;
import com.braberix.spring.beans.jaxb.PropertyType;

import javax.xml.bind.JAXBElement;

public class XmlSpringConfigGeneratorHelper
{
    private static final Class<?> CLASS = XmlSpringConfigGeneratorHelper.class;
    private static final String CLASS_NAME = CLASS.getName();

    /**
     * Never null after either constructor; every element this helper makes comes from it.
     */
    private ObjectFactory mJaxbObjectFactory = null;


    public XmlSpringConfigGeneratorHelper() {
        super();
        mJaxbObjectFactory = new ObjectFactory();
    }


    /**
     * Lets several helpers share one factory; a null factory is rejected with
     * IllegalArgumentException.
     */
    public XmlSpringConfigGeneratorHelper(ObjectFactory jaxbObjectFactory)
    {
        super();
        final String LOC = CLASS_NAME + ".SpringConfigGeneratorBase(ObjectFactory)";
        if (jaxbObjectFactory == null)
            throw new IllegalArgumentException(LOC +
                                               ": " +
                                               "null object factory argument");
        mJaxbObjectFactory = jaxbObjectFactory;
    }


    /**
     * Adds a property whose name is always value and whose content is an empty null element; no
     * name check is needed since the name is fixed.
     */
    public void addNullPropertyValue(Bean targetBean) {
        PropertyType property = mJaxbObjectFactory.createPropertyType();
        property.setName("value");
        property.setNull(new Null());
        JAXBElement<PropertyType> propertyElem = mJaxbObjectFactory.createProperty(property);
        targetBean.getMetaOrConstructorArgOrProperty().add(propertyElem);
    }


    /**
     * Sets only the value attribute, with no index, no type and no check on value, so the
     * argument's place among the bean's children depends only on when it is added.
     */
    public void addConstructorArg(Bean targetBean, String value) {
        ConstructorArg cArg = mJaxbObjectFactory.createConstructorArg();
        cArg.setValueAttribute(value);
        targetBean.getMetaOrConstructorArgOrProperty().add(cArg);
    }


    /**
     * A name that is null or only whitespace, such as three spaces, trims to length 0 and is
     * rejected; value is not checked and is stored as the value attribute.
     */
    public void addProperty(Bean targetBean, String name, String value) {
        final String LOC = CLASS_NAME + ".addProperty(Bean, String name, String value)";
        if ((name == null) || (name.trim().length() <= 0))
            throw new IllegalArgumentException(LOC +
                                               ": " +
                                               "null for name argument");
        PropertyType property = mJaxbObjectFactory.createPropertyType();
        property.setName(name);
        property.setValueAttribute(value);
        JAXBElement<PropertyType> propertyElem = mJaxbObjectFactory.createProperty(property);
        targetBean.getMetaOrConstructorArgOrProperty().add(propertyElem);
    }


    /**
     * Same name rule as addProperty, but value goes into the ref attribute, naming another bean
     * instead of giving a literal.
     */
    public void addPropertyRefAttribute(Bean targetBean, String name, String value) {
        final String LOC = CLASS_NAME + ".addPropertyRefAttribute(Bean, String name, String value)";
        if ((name == null) || (name.trim().length() <= 0))
            throw new IllegalArgumentException(LOC +
                                               ": " +
                                               "null for name argument");
        PropertyType property = mJaxbObjectFactory.createPropertyType();
        property.setName(name);
        property.setRefAttribute(value);
        JAXBElement<PropertyType> propertyElem = mJaxbObjectFactory.createProperty(property);
        targetBean.getMetaOrConstructorArgOrProperty().add(propertyElem);
    }


    /**
     * Same name rule as addProperty; propBean is nested inside the property as an inner bean.
     */
    public void addPropertyBean(Bean targetBean, String name, Bean propBean) {
        final String LOC = CLASS_NAME + ".addPropertyBean(Bean, String name, Bean propBean)";
        if ((name == null) || (name.trim().length() <= 0))
            throw new IllegalArgumentException(LOC +
                                               ": " +
                                               "null for name argument");
        PropertyType property = mJaxbObjectFactory.createPropertyType();
        property.setName(name);
        property.setBean(propBean);
        JAXBElement<PropertyType> propertyElem = mJaxbObjectFactory.createProperty(property);
        targetBean.getMetaOrConstructorArgOrProperty().add(propertyElem);
    }


    public Bean createBean() {
        return mJaxbObjectFactory.createBean();
    }


    /**
     * Uses Class.getName, so a nested class is written in binary form, e.g. Outer$Inner.
     */
    public Bean createBean(Class<?> beanClass) {
        Bean bean = createBean();
        bean.setClazz(beanClass.getName());
        return bean;
    }


    public Beans createBeans() {
        return mJaxbObjectFactory.createBeans();
    }


    public ConstructorArg createCtorArg() {
        return mJaxbObjectFactory.createConstructorArg();
    }


    public PropertyType createProperty() {
        return mJaxbObjectFactory.createPropertyType();
    }


    /**
     * Unlike addProperty, this neither checks the name nor attaches the property to any bean.
     */
    public PropertyType createProperty(String name) {
        PropertyType property = createProperty();
        property.setName(name);
        return property;
    }


    public ObjectFactory getObjectFactory() {
        return mJaxbObjectFactory;
    }

}
