/*
 * Writes simlet.yaml files into a temp simlets root, primes them with AppConfigInitializer, and
 * checks what results. A valid file must yield the expected Spring beans, and a bad file must
 * raise an IllegalArgumentException. The config of a simlet comes from getAppConfig(parent, folder
 * name), and SimletConfig.getBeanFactory gives the beans defined at that level.
 */
package com.braberix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braberix.input.MatchAllInputMatcher;
import com.braberix.io.BArrayRandomAccessFileSource;
import com.braberix.parms.ConstantParameter;
import com.braberix.parms.match.RefParameterTextMatcher;
import com.braberix.simlet.SimletCounter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.ListableBeanFactory;

class SimletConfigTest {

    @TempDir
    Path mRoot;

    /**
     * Creates the parent folders and writes the text as UTF-8 bytes.
     */
    private void write(String path, String text) throws IOException {
        Path file = mRoot.resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes("UTF-8"));
    }

    @Test
    void primesSimletYamlIntoBeanFactory() throws Exception {
        // The reply template refers to the greeting parameter defined in the YAML below.
        write("hello/response.txt", "${greeting}");
        // Rank 10, a constant parameter named greeting, one matcher that wants greeting to start
        // with '2020', and an output file whose path uses ${simlets.path}.
        write("hello/simlet.yaml", String.join("\n",
                "rank: 10",
                "greeting: {is: parameter, from: constant, value: 2020-01-01}",
                "matches:",
                "  - {where: parameter, named: greeting, startsWith: '2020'}",
                "output: {file: '${simlets.path}/hello/response.txt'}"));
        AppConfigInitializer initializer = new AppConfigInitializer();
        AppConfigFactory factory = initializer.init(mRoot.toString(), null);
        initializer.primeConfigData();

        ListableBeanFactory beans = SimletConfig.getBeanFactory(factory.getAppConfig(factory.getAppConfig(), "hello"));
        MatchAllInputMatcher inputMatcher = beans.getBean("inputMatcher", MatchAllInputMatcher.class);
        assertEquals(10, inputMatcher.getRank());
        // The input id is the folder name, "hello".
        assertEquals("hello", inputMatcher.getInputIdAsString());
        // The single "matches" entry becomes one matcher that refers to the named parameter.
        assertEquals(1, inputMatcher.getMatcherList().size());
        assertInstanceOf(RefParameterTextMatcher.class, inputMatcher.getMatcherList().get(0));
        assertInstanceOf(ConstantParameter.class, beans.getBean("greeting"));
        // The output file entry becomes the bodySource bean; simletCounter exists although the
        // YAML does not declare it.
        assertInstanceOf(BArrayRandomAccessFileSource.class, beans.getBean("bodySource"));
        assertInstanceOf(SimletCounter.class, beans.getBean("simletCounter"));
    }

    @Test
    void badSimletYamlStopsPrimingNamingFolderAndField() throws Exception {
        // Each case holds a folder name, the YAML text, and the quoted field the message must
        // name: an unknown source, a missing value, and a non-numeric min.
        String[][] cases = {
            { "unknown", "greeting: {is: parameter, from: nowhere}", "'greeting'" },
            { "missing", "greeting: {is: parameter, from: constant}", "'value'" },
            { "wrongtype", "num: {is: parameter, from: number, range: {min: ten, max: 20}}", "'min'" },
        };
        for (String[] c : cases) {
            write(c[0] + "/simlet.yaml", c[1]);
            // Uses a fresh initializer for each case; the previous case's YAML is deleted at the
            // end of the loop, so only the current bad simlet is present.
            AppConfigInitializer initializer = new AppConfigInitializer();
            initializer.init(mRoot.toString(), null);
            Exception e = assertThrows(IllegalArgumentException.class, initializer::primeConfigData);
            // The message must hold both the simlet folder's full path and the quoted field name.
            assertTrue(e.getMessage().contains(mRoot.resolve(c[0]).toString()) && e.getMessage().contains(c[2]),
                    e.getMessage());
            Files.delete(mRoot.resolve(c[0] + "/simlet.yaml"));
        }
    }
}
