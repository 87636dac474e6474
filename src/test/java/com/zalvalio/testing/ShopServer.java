package com.zalvalio.testing;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts stubs/server/shop_server.py on a free port and points the app's server setting at it. */
public final class ShopServer implements AutoCloseable {
    public final String url;
    private final Process process;
    private final StringBuffer log = new StringBuffer();

    /** A server whose replies take 300 ms: the app's screens are laid out before the first reply, as on a device. */
    public ShopServer() throws Exception {
        this(300);
    }

    /** A server whose every reply takes latencyMs, as over a network. */
    public ShopServer(int latencyMs) throws Exception {
        // as on Android, Retrofit hands replies to the main thread: it looks for the Dalvik VM to decide
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, ShopServer.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        process = new ProcessBuilder("python3", new File("stubs/server/shop_server.py").getAbsolutePath(),
                "--port", "0", "--test-hooks", "--latency", String.valueOf(latencyMs)).redirectErrorStream(true).start();
        String[] found = new String[1];
        CountDownLatch ready = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    log.append(line).append('\n');
                    Matcher m = Pattern.compile("listening on (http://\\S+)").matcher(line);
                    if (m.find()) {
                        found[0] = m.group(1);
                        ready.countDown();
                    }
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        if (!ready.await(30, TimeUnit.SECONDS)) {
            process.destroy();
            throw new IllegalStateException("shop server did not start:\n" + log);
        }
        url = found[0];
        System.setProperty("shop.server", url);
    }

    /** A matcher of regex over what the server prints, once it holds a match or after 10 s (SMS codes it "sends" are logged). */
    public Matcher find(String regex) throws InterruptedException {
        Matcher m = Pattern.compile(regex).matcher("");
        for (int i = 0; i < 200 && !(m = Pattern.compile(regex).matcher(log)).find(); i++) {
            Thread.sleep(50);
        }
        return m.reset();
    }

    /** What the server printed so far. */
    public String log() {
        return log.toString();
    }

    @Override
    public void close() {
        System.clearProperty("shop.server");
        process.destroy();
    }
}
