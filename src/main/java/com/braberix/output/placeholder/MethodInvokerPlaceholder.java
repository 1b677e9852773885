package com.braberix.output.placeholder;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.output.OutputContext;
import com.braberix.output.Placeholder;
import com.braberix.output.ValueResolvingException;
import org.springframework.util.MethodInvoker;

import java.lang.reflect.InvocationTargetException;

/**
 * {@link Placeholder} that resolves to the result of a call to a static or instance method.
 */
public class MethodInvokerPlaceholder extends Placeholder
{
    //----------------------------------
    // Private
    //----------------------------------

    private static final String CLASS_NAME = MethodInvokerPlaceholder.class.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(MethodInvokerPlaceholder.class);


    //----------------
    // Configuration properties

    /** The fully qualified name of the class that has (or would have) the method */
    private String mFullyQualifiedClassName = null;

    /** The name of the method */
    private String mMethodName = null;

    /** Flag to indicate whether the call should be done on a static or non-static method */
    private boolean mIsStaticMethod = true;

    /** The arguments to be passed to the method when called; null if no arguments are needed */
    private Object[] mMethodArguments = null;


    //----------------------------------
    // Getters/Setters
    //----------------------------------

    public String getFullyQualifiedClassName()
    {
        return mFullyQualifiedClassName;
    }

    public void setFullyQualifiedClassName(String className)
    {
        mFullyQualifiedClassName = className;
    }

    public String getMethodName()
    {
        return mMethodName;
    }

    public void setMethodName(String methodName)
    {
        mMethodName = methodName;
    }

    public boolean isStaticMethod()
    {
        return mIsStaticMethod;
    }

    public void setIsStaticMethod(boolean flag)
    {
        mIsStaticMethod = flag;
    }

    public Object[] getMethodArguments() {
        return mMethodArguments;
    }

    public void setMethodArguments(Object[] arguments) {
        mMethodArguments = arguments;
    }


    //------------------------
    // Overrides

    @Override
    protected Object doGetValue(OutputContext context)
    {
        final String METHOD_NAME = CLASS_NAME + ".doGetValue(OutputContext)";

        String fullClassName = getFullyQualifiedClassName();
        // Class and method names are required at resolution time. The arguments may stay null for
        // a no-argument call.
        if (fullClassName == null) {
            throw new IllegalStateException(METHOD_NAME + ": " +
                "fully qualified class name is null");
        }
        String methodName = getMethodName();
        if (methodName == null) {
            throw new IllegalStateException(METHOD_NAME + ": " +
                "method name is null");
        }
        Object[] methodArguments = getMethodArguments();
        boolean isStatic = isStaticMethod();

        Object value = null;
        ReflectiveOperationException opEx = null;

        try {
            // Use the MethodInvoker class to resolve the method and invoke it.
            MethodInvoker mInvoker = new MethodInvoker();
            // The class is loaded by name on every resolution.
            Class<?> clazz = Class.forName(fullClassName);

            if (isStatic) {
                mInvoker.setTargetClass(clazz);
            }
            else {
                // A non-static call needs an accessible no-argument constructor, and a fresh
                // instance is created for every resolution.
                mInvoker.setTargetObject(clazz.newInstance());
            }

            mInvoker.setTargetMethod(methodName);
            mInvoker.setArguments(methodArguments);
            // The overload is chosen here from the name and arguments, so a mismatch surfaces as
            // NoSuchMethodException.
            mInvoker.prepare();

            if (LOGGER.isDebugEnabled()) {
                String details = mInvoker.getPreparedMethod().toString();
                LOGGER.debug(METHOD_NAME + ": " + "Calling " + details);
            }

            // Do it - call the method
            value = mInvoker.invoke();
        }
        catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException |
               IllegalAccessException | InstantiationException ex)
        {
            // Any of these is reported the same way below.
            opEx = ex;
        }

        // Only the caught reflective failures are wrapped. Runtime exceptions from the called
        // method pass through unchanged.
        if (opEx != null) {
            throw new ValueResolvingException(
                methodName + ": " + "got " + opEx
            );
        }

        return value;
    }

}
