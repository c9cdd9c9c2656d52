package com.huawei.cloudwifi.runner;

import com.huawei.cloudwifi.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the app from its launcher and plays the steps given in -Dsteps="..." (';' or new line between steps) or
 * in the file -Dsteps.file=... The server stand-in runs on the port of -Dcloudwifi.server (set in the pom). Not part
 * of the normal test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
	@Test
	public void run() throws Exception {
		String steps = System.getProperty("steps", "");
		String file = System.getProperty("steps.file");
		if (file != null && !file.isEmpty()) {
			steps = new String(Files.readAllBytes(new File(file).toPath())) + "\n" + steps;
		}
		StubServer server = new StubServer();
		server.start(Integer.parseInt(System.getProperty("cloudwifi.server").split(":")[1]));
		try {
			Player p = new Player(System.out, new File("target/shots"));
			p.launch();
			p.report("launch", "launch");
			p.play(steps);
		} finally {
			server.stop();
		}
	}
}
