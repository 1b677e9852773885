/*
 * Turns a "scriptExecutor" DSL construct into a Gear for a JSR-223 script executor bean. The
 * static toGear accepts two forms. A String becomes a Gear that only references an executor
 * defined elsewhere. A Map goes to the instance toGear, which picks the executor class from "lang"
 * (groovy or javascript), makes it a singleton, and passes any "libs" paths, after global-variable
 * resolution, as its constructor argument. deserialize handles only constructs whose "is" is
 * "scriptExecutor", ignoring case, and names the Gear after the construct's type key.
 */
package com.braberix.dsl.common;

import com.braberix.gear.Gear;
import com.braberix.gear.UniStruct2Gear;
import com.braberix.scripting.jsr223.Jsr223GroovyScriptExecutor;
import com.braberix.scripting.jsr223.Jsr223JavaScriptExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Transforms "scriptExecutor" DSL definition to Gear.
 */
public class ScriptExecutorDslToGear extends UniStruct2Gear
{
    // ----------------------------------------------------------------------------
    // Constants
    // ----------------------------------------------------------------------------
    private final static VariableResolver
        clGlobalVarsResolver = new GlobalVarsResolver("${", "}");

    /**
     * "lang" is required and selects the executor class; "libs" is an optional list of library
     * paths.
     */
    public static final String
        // The fields we expect a script executor node to have
        FIELD_LANGUAGE  = "lang",
        FIELD_LIBRARIES = "libs";

    // ----------------------------------------------------------------------------
    // Implementation
    // ----------------------------------------------------------------------------

    public static Gear toGear(int depth, String scriptExecType, Object executorObj)
    {
        // A null configuration yields no Gear rather than an error.
        if (executorObj == null) return null;

        Gear script_exec_gear;

        // A String form carries no type or scope, only the name of the executor bean it points to.
        if (executorObj instanceof String)
        {
            script_exec_gear = new Gear();

            String exec_ref = (String) executorObj;
            script_exec_gear.setReference(exec_ref);
        }
        else if (executorObj instanceof Map<?,?>)
        {
            @SuppressWarnings("unchecked")
            Map<String,Object> executor_map = (Map<String,Object>) executorObj;
            // The Map overload is an instance method, so a converter is created just for this
            // call, one nesting level deeper.
            ScriptExecutorDslToGear cnvtr = new ScriptExecutorDslToGear();
            script_exec_gear = cnvtr.toGear(depth + 1, scriptExecType, executor_map);
            // The Map overload returns null for a language other than groovy or javascript; here
            // that becomes an error.
            if (script_exec_gear == null) {
                throw new IllegalArgumentException("Invalid 'scriptExecutor' definition");
            }
        }
        else {
            // Any other form, such as a List or a number, is rejected.
            throw new IllegalArgumentException("Unsupported executor configuration type '" +
                executorObj.getClass().getName() + "''");
        }

        return script_exec_gear;
    }

    public Gear toGear(int depth, String scriptExecType, Map<String,Object> executorMap)
    {
        String lang = (String) executorMap.get(FIELD_LANGUAGE);
        if (lang == null) {
            throw new IllegalArgumentException("'lang' field missing for 'is'");
        }

        String typeJava = null;
        String scope = null;

        // The language is compared lower-cased, so "Groovy" and "GROOVY" both select the Groovy
        // executor.
        String lang_lower = lang.toLowerCase();
        if ("groovy".equals(lang_lower)) {
            typeJava = Jsr223GroovyScriptExecutor.class.getName();
            scope = "singleton";
        }
        else if ("javascript".equals(lang_lower)) {
            typeJava = Jsr223JavaScriptExecutor.class.getName();
            scope = "singleton";
        }
        else {
            // need to update this for supporting other script languages
        }

        // Stays null for an unsupported language; the static toGear turns that into an exception,
        // but deserialize passes it on.
        Gear script_exec_gear = null;

        if (typeJava != null)
        {
            script_exec_gear = new Gear();

            script_exec_gear.setType(typeJava);
            script_exec_gear.setScope(scope);

            // Without "libs" the executor Gear gets no constructor argument at all.
            Object libsObj = executorMap.get(FIELD_LIBRARIES);
            if (libsObj != null)
            {
                if (!(libsObj instanceof List)) {
                    throw new IllegalArgumentException("'libs' field expected to be a list");
                }

                @SuppressWarnings("unchecked")
                List<String> libs = (List<String>) executorMap.get(FIELD_LIBRARIES);
                // resolve global variables in the library paths in place
                for (int i = 0, j = libs.size(); i < j; i++)
                {
                    // Entries are rewritten in the list held by the construct map itself, so the
                    // map holds resolved paths afterwards.
                    String lib = libs.get(i);
                    // Each "${name}" is replaced by the resolver's value for name, and the text
                    // around it is copied, so "${libDir}/a.jar" becomes libDir's value followed by
                    // "/a.jar".
                    lib = clGlobalVarsResolver.resolve(lib);
                    libs.set(i, lib);
                }
                // The resolved libraries are the executor's one constructor argument, a list, which
                // Spring turns into its String... for any number of libraries.
                script_exec_gear.addArg(new ArrayList<Object>(libs));
            }
        }

        return script_exec_gear;
    }

    @Override
    public List<Gear> deserialize(int depth, String type, Map<String,Object> construct)
    {
        // Returning null for any other "is" value leaves the construct unhandled by this
        // converter.
        if (!"scriptExecutor".equalsIgnoreCase((String) construct.get("is"))) {
            return null;
        }

        // This calls the Map overload directly, so an unsupported language yields a null Gear here
        // instead of an exception.
        Gear executor = toGear(depth, type, construct);
        if (executor != null) {
            // The bean is named after the key under which the construct appeared.
            executor.setName(type);
        }
        return single(executor);
    }
}
