package com.bridero.speed;

import com.bridero.speed.host.GameHost;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The run command: `mvn -q test -Dtest=Play -Dplay.script=FILE` starts the game from its launcher
 * and plays the script, one input a line (see the README). Without a script it runs a few seconds
 * and saves one screenshot. Plain `mvn test` does not run it.
 */
@RunWith(AppTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		GameHost host = new GameHost().online().start();
		try {
			String script = System.getProperty("play.script");
			if (script == null || script.isEmpty()) {
				host.run(5000);
				host.shot("start");
				return;
			}
			BufferedReader in = new BufferedReader(new FileReader(script));
			for (String line; (line = in.readLine()) != null;) {
				String[] w = line.trim().split("\\s+");
				if (w[0].isEmpty() || w[0].startsWith("#"))
					continue;
				System.out.println("play> " + line.trim());
				if (w[0].equals("tap"))
					host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				else if (w[0].equals("down"))
					host.down(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				else if (w[0].equals("move"))
					host.move(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				else if (w[0].equals("up"))
					host.up(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				else if (w[0].equals("back"))
					host.back();
				else if (w[0].equals("wait"))
					host.run(Long.parseLong(w[1]));
				else if (w[0].equals("shot"))
					host.shot(w[1]);
				else if (w[0].equals("dialog"))
					host.dialog(w[1]);
				else if (w[0].equals("text"))
					host.text(line.trim().substring(4).trim());
				else if (w[0].equals("leave"))
					host.leaveAndReturn();
				else
					throw new IllegalArgumentException("unknown script line: " + line);
				if (host.finished())
					break;
			}
			in.close();
		} finally {
			host.stop();
		}
	}
}
