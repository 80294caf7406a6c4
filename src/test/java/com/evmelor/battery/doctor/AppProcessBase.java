package com.evmelor.battery.doctor;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;

/** Runs real child processes under a chosen uid with a chosen name, and ends them after each test. */
public abstract class AppProcessBase extends AppTestBase {

	private final List<Process> children = new ArrayList<>();

	/** Starts `sleep` as uid with argv[0] name; returns once /proc shows that name. */
	protected void spawn(int uid, String name) throws Exception {
		// setpriv switches uid and gid before bash runs; exec -a replaces bash with sleep under
		// the same pid, with name as argv[0].
		Process child = new ProcessBuilder("setpriv", "--reuid=" + uid, "--regid=" + uid, "--clear-groups",
				"bash", "-c", "exec -a " + name + " sleep 60").start();
		children.add(child);
		String argv0 = "";
		// Polls up to 200 × 10 ms, about 2 s, because cmdline shows bash's arguments until the
		// exec takes place.
		for (int i = 0; i < 200 && !argv0.equals(name); i++) {
			Thread.sleep(10);
			// cmdline separates arguments with NUL bytes; the first field is argv[0].
			argv0 = new String(Files.readAllBytes(Paths.get("/proc/" + child.pid() + "/cmdline"))).split("\0")[0];
		}
		if (!argv0.equals(name))
			throw new IllegalStateException("child " + child.pid() + " shows " + argv0 + ", not " + name);
	}

	@After
	public void endChildren() throws InterruptedException {
		for (Process child : children) {
			child.destroyForcibly();
			// Waits for the killed child so that no process is left over for the next test.
			child.waitFor();
		}
	}
}
