package com.braberix.launcher;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.function.IntConsumer;

/**
 * Listens on the admin host and port for a stop of its launchable. The exchange is one line each
 * way over TCP: the request "STOP key", the reply "OK" once the launchable has stopped, else
 * "DENIED" (wrong key) or "ERROR text", and the server keeps listening.
 */
public class AdminServer {
    private static final String CLASS_NAME = AdminServer.class.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(AdminServer.class);

    private static final String STOP = "STOP ";
    private static final String OK = "OK";
    private static final int TIMEOUT_MS = 5000;

    /**
     * The admin server's settings.
     */
    public static class InitContext {
        private boolean mExitVmFlag = true;
        private String mHost;
        private int mPort;
        private String mAuthKey;

        public boolean getExitVmFlag() { return mExitVmFlag; }
        public void setExitVmFlag(boolean exitVmFlag) { mExitVmFlag = exitVmFlag; }
        public String getHost() { return mHost; }
        public void setHost(String host) { mHost = host; }
        public int getPort() { return mPort; }
        public void setPort(int port) { mPort = port; }
        public String getAuthKey() { return mAuthKey; }
        public void setAuthKey(String authKey) { mAuthKey = authKey; }
    }

    private final InitContext mContext;
    private final Launchable mTarget;
    private final IntConsumer mExit;
    private ServerSocket mServerSocket;

    /**
     * @param exit called with 0 after a stop when the context's exit flag is set.
     */
    public AdminServer(InitContext context, Launchable target, IntConsumer exit) {
        mContext = context;
        mTarget = target;
        mExit = exit;
    }

    /**
     * Binds the admin host and port, then serves on a thread of its own.
     */
    public void start() throws IOException {
        mServerSocket = new ServerSocket(mContext.getPort(), 50, InetAddress.getByName(mContext.getHost()));
        Thread thread = new Thread(this::serve, "admin-server");
        thread.start();
        LOGGER.info(CLASS_NAME + ": listening on " + mContext.getHost() + ":" + mContext.getPort());
    }

    public void close() throws IOException {
        mServerSocket.close();
    }

    private void serve() {
        boolean stopped = false;
        while (!stopped) {
            try (Socket socket = mServerSocket.accept()) {
                socket.setSoTimeout(TIMEOUT_MS);
                String line = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                        StandardCharsets.UTF_8)).readLine();
                String reply = handle(line);
                OutputStream out = socket.getOutputStream();
                out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                stopped = OK.equals(reply);
            }
            catch (IOException e) {
                if (mServerSocket.isClosed()) {
                    return;
                }
                LOGGER.warn(CLASS_NAME + ": " + e);
            }
        }
        try {
            close();
        }
        catch (IOException e) {
            LOGGER.warn(CLASS_NAME + ": " + e);
        }
        if (mContext.getExitVmFlag()) {
            mExit.accept(0);
        }
    }

    private String handle(String line) {
        if (line == null || !line.startsWith(STOP)) {
            return "ERROR unknown command";
        }
        byte[] key = line.substring(STOP.length()).getBytes(StandardCharsets.UTF_8);
        if (!MessageDigest.isEqual(key, mContext.getAuthKey().getBytes(StandardCharsets.UTF_8))) {
            LOGGER.warn(CLASS_NAME + ": stop refused, wrong key");
            return "DENIED";
        }
        try {
            mTarget.stop();
            return OK;
        }
        catch (Exception e) {
            LOGGER.error(CLASS_NAME + ": stop failed", e);
            return "ERROR " + e;
        }
    }

    /**
     * Asks the admin server at the context's host and port to stop, with the context's key.
     * @return true when it stopped, false when it refused.
     * @throws IOException when nothing answers.
     */
    public static boolean requestStop(InitContext context) throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(context.getHost(), context.getPort()), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            out.write((STOP + context.getAuthKey() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            String reply = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                    StandardCharsets.UTF_8)).readLine();
            LOGGER.info(CLASS_NAME + ": admin server replied " + reply);
            return OK.equals(reply);
        }
    }
}
