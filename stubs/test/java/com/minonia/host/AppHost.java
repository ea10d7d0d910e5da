/*
 * The host program that runs the app under Robolectric (see README):
 *   mvn -q test -Dtest=AppHost [-Dscript=FILE]
 * With no script it starts the app and prints the registered modules and their methods.
 */
package com.minonia.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void run() throws Exception {
        Host host = new Host(System.out).start();
        String script = System.getProperty("script");
        if (script == null || script.isEmpty()) {
            host.printModules();
            return;
        }
        for (String line : Files.readAllLines(Paths.get(script))) {
            host.step(line);
        }
    }
}
