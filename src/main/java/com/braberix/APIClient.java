package com.braberix;

import com.braberix.netty.NettySimulatorClient;
import com.braberix.simulator.SimulatorClient;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;

import org.apache.commons.cli.CommandLine;

/**
 * Network client that communicates with an API at the TCP layer. In a nutshell, it sends the
 * raw contents of an input file to the API and writes the reply to standard out.
 * Action course:
 * <ol>
 * <li>Parse command-line arguments: host, port, verbose, tls, and input-file.</li>
 * <li>Create the Netty-based client.</li>
 * <li>Send the message from the file to the API.</li>
 * <li>Write the reply to stdout.</li>
 * </ol>
 * <p>
 * Usage: <code>java com.braberix.APIClient &lt;args&gt;</code>
 * <p>
 * Example:
 * <pre>
 *    $ java com.braberix.APIClient -h localhost -p 2085 -v -f input.txt
 * </pre>
 */
public class APIClient extends SimulatorClient {

    static final String PROGRAM_NAME = APIClient.class.getSimpleName();
    /**
     * All overridden methods forward to this delegate, so the actual connection, TLS and debug
     * handling are decided by NettySimulatorClient.
     */
    private SimulatorClient mSimulatorClient = null;

    public APIClient(String host, int port, boolean useSsl) {
        mSimulatorClient = new NettySimulatorClient(host, port, useSsl);
    }

    @Override
    public void setDebug(boolean debug) {
        mSimulatorClient.setDebug(debug);
    }

    @Override
    public void callApi(InputStream inputStream, OutputStream outputStream) throws Exception {
        mSimulatorClient.callApi(inputStream, outputStream);
    }

    /**
     * Rejects a null name, a path that does not exist, and a path that exists but is not a regular
     * file, such as a directory. Each case throws IllegalArgumentException, which main reports
     * with exit status 1.
     */
    private static File validateFile(String inputFile) throws IllegalArgumentException {
        if (inputFile == null) {
            throw new IllegalArgumentException("File specification argument is null");
        }
        File file = new File(inputFile);
        if (! file.exists()) {
            throw new IllegalArgumentException("File not found [" + file.getPath() + "]");
        }
        if (! file.isFile()) {
            throw new IllegalArgumentException("Not a file [" + file.getPath() + "]");
        }
        return file;
    }

    public static void main(String[] cliArgs) {
        // Parse errors never reach the try block below. parseCommandLine prints usage and exits
        // with status -1 on its own.
        CommandLine cmdline = APIClientArgs.parseCommandLine(cliArgs);

        int port = APIClientArgs.PortArg.getArgValue(cmdline);
        String host = APIClientArgs.HostArg.getArgValue(cmdline);
        String inputFile = APIClientArgs.InputFileArg.getArgValue(cmdline);
        boolean verbose = APIClientArgs.VerboseArg.getArgValue(cmdline);
        boolean useSsl = APIClientArgs.SslArg.getArgValue(cmdline);

        try {
            File jsonFile = validateFile(inputFile);
            APIClient client = new APIClient(host, port, useSsl);
            client.setDebug(verbose);
            // This File overload is inherited from SimulatorClient. This class overrides only the
            // InputStream variant.
            client.callApi(jsonFile, System.out);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        } catch (ConnectException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
