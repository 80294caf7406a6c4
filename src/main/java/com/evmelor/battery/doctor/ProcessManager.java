package com.evmelor.battery.doctor;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running app processes by reading /proc. Which processes are visible there depends on
 * the Android version: from Android 7 a process sees only its own.
 */
public class ProcessManager {

	// android.os.UserHandle.PER_USER_RANGE is hidden: every user's uids lie in a block of this
	// size, so uid 1010123 is app uid 10123 of user 10.
	private static final int PER_USER_RANGE = 100000;

	/**
	 * Returns the processes whose real uid, within its user, lies in the application range.
	 * Processes that exit while being read, and those with an empty command line, are skipped.
	 */
	public static List<Process> getRunningAppProcesses() {
		List<Process> processes = new ArrayList<Process>();
		// listFiles gives null when /proc cannot be listed; the result is then an empty list.
		File[] files = new File("/proc").listFiles();
		if (files == null) {
			return processes;
		}
		for (File file : files) {
			try {
				// Only the numbered directories are processes.
				Integer.parseInt(file.getName());

				// The first number of the "Uid:" line is the real uid.
				int uid = -1;
				for (String line : read(new File(file, "status")).split("\n")) {
					if (line.startsWith("Uid:")) {
						// A line such as "Uid:\t10123\t10123\t10123\t10123" gives 10123.
						uid = Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
						break;
					}
				}
				// A missing "Uid:" line leaves -1, which is outside the range.
				int appId = uid % PER_USER_RANGE;
				if (appId < android.os.Process.FIRST_APPLICATION_UID
						|| appId > android.os.Process.LAST_APPLICATION_UID) {
					continue;
				}

				// The command line's arguments are NUL-separated, and the first is the name.
				String name = read(new File(file, "cmdline"));
				int end = name.indexOf('\0');
				if (end != -1) {
					name = name.substring(0, end);
				}
				if (name.length() == 0) {
					continue;
				}
				// The same package can appear several times, once per process; callers must merge
				// them.
				processes.add(new Process(name));
			} catch (NumberFormatException e) {
				// not a process directory, or an unreadable status line
			} catch (IOException e) {
				// the process ended while being read
			}
		}
		return processes;
	}

	/**
	 * Reads the whole file as text in the default charset. The reader is closed even when reading
	 * fails.
	 */
	private static String read(File file) throws IOException {
		FileReader reader = new FileReader(file);
		try {
			StringBuilder text = new StringBuilder();
			char[] buffer = new char[1024];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				text.append(buffer, 0, count);
			}
			return text.toString();
		} finally {
			reader.close();
		}
	}

	public static class Process {

		/**
		 * The full process name, including any ":" suffix.
		 */
		public final String name;

		Process(String name) {
			this.name = name;
		}

		/**
		 * A process such as com.example.mail:sync belongs to com.example.mail, so the package is
		 * the name before any ':'.
		 */
		public String getPackageName() {
			int colon = name.indexOf(':');
			return colon == -1 ? name : name.substring(0, colon);
		}
	}
}
