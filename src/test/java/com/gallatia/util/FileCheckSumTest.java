/*
 * Checks FileCheckSum on temporary files: reading a sum list and matching a file against an MD5
 * digest.
 */
package com.gallatia.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCheckSumTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private File write(String name, String text) throws Exception {
		File f = dir.newFile(name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void getSumDropsBlankLines() throws Exception {
		// Blank and whitespace-only lines are dropped, and the trailing space and carriage return
		// are cut from bbb.
		File sums = write("checksum11", "aaa\n\n  \nbbb \r\n\n");
		assertArrayEquals(new String[] {"aaa", "bbb"}, FileCheckSum.GetSum(sums.getPath()));
	}

	@Test
	public void checkAcceptsOnlyTheFilesMd5() throws Exception {
		String path = write("ui11.png", "abc").getPath();
		assertTrue(FileCheckSum.Check(path, "900150983cd24fb0d6963f7d28e17f72"));
		// This digest differs from the accepted one only in its last hex digit, and it is refused.
		assertFalse(FileCheckSum.Check(path, "900150983cd24fb0d6963f7d28e17f73"));
	}
}
