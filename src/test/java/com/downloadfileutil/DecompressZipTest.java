package com.downloadfileutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DecompressZipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void keepsTheFoldersInsideAndSkipsEntriesThatWouldLeaveTheTarget() throws Exception {
        File zip = tmp.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"AdhanAudios/", "AdhanAudios/one.mp3", "../outside.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        File target = new File(tmp.getRoot(), "stored_media");

        assertEquals(1, new DecompressZip(zip.getPath(), target.getPath()).unzip());
        assertTrue(new File(target, "AdhanAudios/one.mp3").isFile());
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
    }

    @Test
    public void aBrokenArchiveUnpacksNothing() throws Exception {
        File notZip = tmp.newFile("broken.zip");
        try (FileOutputStream out = new FileOutputStream(notZip)) {
            out.write("<html>not found</html>".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(0, new DecompressZip(notZip.getPath(), new File(tmp.getRoot(), "x").getPath()).unzip());
    }
}
