/*
 * Checks path parsing and the virtual file stores of CospaceFileSystem with no server behind it.
 * Paths are written as a volume name, a colon and a slash-separated path; the tests cover parent,
 * root, joining of parts, resolve in both directions and the roots listed for a virtual store.
 */
package org.cymeren.cospace.filesystem;

import static org.junit.jupiter.api.Assertions.*;

import de.cospace.CospaceConnection;

import java.lang.reflect.Proxy;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CospacePathTest {

	private CospaceFileSystem fs;

	//-------------------------------------------------------------------
	@BeforeEach
	void setUp() throws Exception {
		// A connection stub made with a dynamic proxy: getObjects with one argument yields an
		// empty list and any other call throws, so the tests pass only while path handling stays
		// away from the server.
		CospaceConnection con = (CospaceConnection)Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {CospaceConnection.class}, (p, m, a) -> {
					if (m.getName().equals("getObjects") && a.length==1)
						return List.of();
					throw new UnsupportedOperationException(m.getName());
				});
		fs = new CospaceFileSystem(new CospaceFileSystemProvider(), con);
	}

	//-------------------------------------------------------------------
	@Test
	void absolutePath() {
		Path path = fs.getPath("Docs:/a/b");
		assertEquals("Docs:/a/b", path.toString());
		assertTrue(path.isAbsolute());
		assertEquals("Docs:/a", path.getParent().toString());
		assertEquals("b", path.getFileName().toString());
		assertEquals("Docs:/", path.getRoot().toString());
		assertEquals(path.getRoot(), fs.getPath("Docs:/a").getParent());
		assertEquals(path, fs.getPath("Docs:", "a", "b"));
		assertEquals(path, fs.getPath("Docs:/", "a/", "b"));
		// A volume name must be followed by a slash.
		assertThrows(InvalidPathException.class, () -> fs.getPath("Docs:x"));
	}

	//-------------------------------------------------------------------
	@Test
	void relativePath() {
		Path rel = fs.getPath("a/b");
		assertFalse(rel.isAbsolute());
		assertEquals("a/b", rel.toString());
		assertNull(rel.getRoot());
		assertEquals("Docs:/x/a/b", fs.getPath("Docs:/x").resolve(rel).toString());
		// Resolving an absolute path returns it unchanged, whatever the base.
		assertEquals("Docs:/y", rel.resolve(fs.getPath("Docs:/y")).toString());
	}

	//-------------------------------------------------------------------
	@Test
	void virtualFileStore() {
		VirtualFileStore store = fs.createVirtualFileStore("Mem");
		// Asking again for the same name hands back the first store rather than a second one.
		assertSame(store, fs.createVirtualFileStore("Mem"));
		assertEquals(List.of(store), fs.getFileStores());
		assertEquals(List.of(fs.getPath("Mem:/")), fs.getRootDirectories());
	}

}
