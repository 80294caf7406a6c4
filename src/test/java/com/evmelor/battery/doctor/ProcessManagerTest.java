/*
 * Checks what ProcessManager.getRunningAppProcesses reports for processes started through spawn.
 * One started with 10123 is listed with its package, one started with 0 is not, and the text after
 * ':' in a process name is cut from its package.
 */
package com.evmelor.battery.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ProcessManagerTest extends AppProcessBase {

	/**
	 * Returns the first process whose name matches exactly, or null; the rootd test relies on the
	 * null.
	 */
	private static ProcessManager.Process listed(String name) {
		for (ProcessManager.Process process : ProcessManager.getRunningAppProcesses())
			if (process.name.equals(name))
				return process;
		return null;
	}

	@Test
	public void appUidProcessIsListedWithItsPackage() throws Exception {
		spawn(10123, "com.example.mail");
		assertEquals("com.example.mail", listed("com.example.mail").getPackageName());
	}

	@Test
	public void rootProcessIsNotListed() throws Exception {
		spawn(0, "com.example.rootd");
		assertNull(listed("com.example.rootd"));
	}

	@Test
	public void processSuffixIsCutFromPackage() throws Exception {
		spawn(10123, "com.example.mail:sync");
		assertEquals("com.example.mail", listed("com.example.mail:sync").getPackageName());
	}
}
