/*
 * Tests volumes, folders and files, both through the connection API and through the java.nio file
 * system built on a connection. A shared helper builds one volume with a nested folder and a
 * written file. Each test then reads that tree back in one way: as objects with paths and times,
 * as nio paths with attributes and file stores, or as file events sent to a listener.
 */
package org.cymeren.cospace;

import static org.junit.jupiter.api.Assertions.*;

import de.cospace.event.CospaceEvent;
import de.cospace.event.EventType;
import de.cospace.event.FileEvent;
import de.cospace.object.File;
import de.cospace.object.FilesystemObject;
import de.cospace.object.Folder;
import de.cospace.object.Volume;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cymeren.cospace.filesystem.CospaceFileSystem;
import org.cymeren.cospace.filesystem.CospaceFileSystemProvider;
import org.junit.jupiter.api.Test;

/**
 * Volumes, folders, files and the java.nio file system against the stand-in server.
 */
class CospaceFilesTest extends StandInTest {

	/**
	 * Content of the test file; its 14 bytes set the expected size and usable space below.
	 */
	private static final byte[] TEXT = "Hello cospace\n".getBytes(StandardCharsets.UTF_8);

	//-------------------------------------------------------------------
	/** Volume Docs with the folders a and a/b and the file a/b/hello.txt holding TEXT */
	private File createTree(CospaceConnectionImpl con) throws Exception {
		con.createVolume("Docs");
		Volume docs = con.getVolume("Docs");
		// Folder a is created under the volume root, then b inside a.
		Folder b = con.createFolder(docs, con.createFolder(docs, docs, "a"), "b");
		File file = con.createFile(docs, b, "hello.txt");
		// try-with-resources closes the stream, and with it the write channel, before the file is
		// returned.
		try (OutputStream out = Channels.newOutputStream(con.openWriteChannel(file))) {
			out.write(TEXT);
		}
		return file;
	}

	//-------------------------------------------------------------------
	@Test
	void volumesFoldersAndFiles() throws Exception {
		CospaceConnectionImpl con = connect("alice");
		File created = createTree(con);
		// An unknown volume name raises NoSuchElementException, not an IO exception.
		assertThrows(NoSuchElementException.class, () -> con.getVolume("Nothing"));

		// Paths take the form Volume:/folder/.../name.
		File file = (File)con.getPath("Docs:/a/b/hello.txt");
		assertEquals(created.getUUID(), file.getUUID());
		try (InputStream in = Channels.newInputStream(con.openReadChannel(file))) {
			assertArrayEquals(TEXT, in.readAllBytes());
		}
		Folder b = (Folder)con.getPath("Docs:/a/b");
		File listed = (File)b.getFiles().iterator().next();
		assertEquals("hello.txt "+TEXT.length+" text/plain", listed.getName()+" "+listed.getSize()+" "+listed.getMimeType());
		// The MD5 is expected as a 32-character string.
		assertEquals(32, listed.getMD5().length());

		// A missing folder and a path below a file both give FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> con.getPath("Docs:/a/x/hello.txt"));
		assertThrows(FileNotFoundException.class, () -> con.getPath("Docs:/a/b/hello.txt/more"));

		// The times are set on the local object and written by a save that also needs the volume.
		file.setTimeCreated(1000);
		file.setTimeModified(2000);
		con.save(con.getVolume("Docs"), file);
		FilesystemObject saved = con.getPath("Docs:/a/b/hello.txt");
		assertEquals(1000, saved.getTimeCreated());
		assertEquals(2000, saved.getTimeModified());
	}

	//-------------------------------------------------------------------
	@Test
	void nioFileSystem() throws Exception {
		// The tree is built on one connection and read through a second, so the reads do not
		// depend on objects held by the first.
		createTree(connect("alice"));
		CospaceConnectionImpl con = connect("alice");
		CospaceFileSystem fs = new CospaceFileSystem(new CospaceFileSystemProvider(), con);
		// Each volume gives one root, printed as its name followed by ":/".
		assertEquals("[Docs:/]", fs.getRootDirectories().toString());

		Path dir = fs.getPath("Docs:/a/b");
		List<String> listed = new ArrayList<>();
		try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir)) {
			stream.forEach(p -> listed.add(p.toString()));
		}
		assertEquals(List.of("Docs:/a/b/hello.txt"), listed);

		BasicFileAttributes attrs = Files.readAttributes(fs.getPath("Docs:/a/b/hello.txt"), BasicFileAttributes.class);
		assertTrue(attrs.isRegularFile());
		assertEquals(TEXT.length, attrs.size());
		assertTrue(attrs.lastModifiedTime().toMillis()>0);
		assertTrue(Files.readAttributes(dir, BasicFileAttributes.class).isDirectory());
		// A missing path is reported through java.nio's NoSuchFileException.
		assertThrows(java.nio.file.NoSuchFileException.class, () -> Files.readAttributes(fs.getPath("Docs:/none"), BasicFileAttributes.class));

		Files.createDirectory(fs.getPath("Docs:/a/c"));
		assertTrue(Files.readAttributes(fs.getPath("Docs:/a/c"), BasicFileAttributes.class).isDirectory());

		FileStore store = Files.getFileStore(dir);
		assertEquals("Docs", store.name());
		// The volume reports 1000000 bytes in total. After the single 14-byte file, usable space
		// is 1000000 - 14 = 999986.
		assertEquals(1000000, store.getTotalSpace());
		assertEquals(1000000-TEXT.length, store.getUsableSpace());

		// A virtual store adds both a file store and a root. A path under "Mem:/" resolves to that
		// store even though x was never created.
		fs.createVirtualFileStore("Mem");
		assertEquals("[Docs, Mem]", fs.getFileStores().toString());
		assertEquals("[Docs:/, Mem:/]", fs.getRootDirectories().toString());
		assertEquals("Mem", Files.getFileStore(fs.getPath("Mem:/x")).name());
	}

	//-------------------------------------------------------------------
	@Test
	void fileEventsReachTheListener() throws Exception {
		CospaceConnectionImpl con = connect("alice");
		BlockingQueue<CospaceEvent> events = new LinkedBlockingQueue<>();
		// Only file events are queued; object events from the same calls are skipped.
		con.addEventListener(e -> {
			if (e instanceof FileEvent)
				events.add(e);
		});
		File file = createTree(con);

		// Creating the file and writing it are expected as FILE_NEW then FILE_MODIFY. The second
		// event carries the file's UUID, name and written size.
		FileEvent created = (FileEvent)events.poll(10, TimeUnit.SECONDS);
		FileEvent written = (FileEvent)events.poll(10, TimeUnit.SECONDS);
		assertEquals(EventType.FILE_NEW, created.getEventType());
		assertEquals(EventType.FILE_MODIFY, written.getEventType());
		assertEquals(file.getUUID(), written.getFileUUID());
		assertEquals("hello.txt", written.getName());
		assertEquals(TEXT.length, written.getSize());
	}

}
