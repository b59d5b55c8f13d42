/*
 * Tests the data-directory backup. ZipUtils.zip is expected to write the given directories into
 * one archive, with entries named by directory and relative path. ZipUtils.unzip must restore
 * those files under a target path. A second test builds an archive by hand with a "../" entry and
 * expects unzip to throw IOException and write nothing outside the target. Entries before that one
 * must stay written, and the archive must remain. TemporaryFolder gives each test a fresh root
 * that is deleted afterwards.
 */
package app.adapter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/** The backup archive of the data directory and its restore (ZipUtils). */
class ZipUtilsTest {

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun backupThenRestoreGivesBackTheSameFiles() {
        val data = tmp.newFolder("data")
        File(data, "databases").mkdirs()
        File(data, "databases/MarketProductData.db").writeText("db")
        File(data, "files/sub").mkdirs()
        File(data, "files/sub/a.txt").writeText("a")
        File(data, "shared_prefs").mkdirs()
        File(data, "shared_prefs/p.xml").writeText("<map/>")

        val zip = File(tmp.root, "backup.zip")
        ZipUtils.zip(listOf(File(data, "databases"), File(data, "files"), File(data, "shared_prefs")), FileOutputStream(zip))
        // use closes the ZipFile once its entry names are read.
        val names = ZipFile(zip).use { z -> z.entries().toList().map { it.name }.toSet() }
        assertEquals(setOf("databases/MarketProductData.db", "files/sub/a.txt", "shared_prefs/p.xml"), names)

        val restored = tmp.newFolder("restored")
        // The restore goes to a separate folder, so equal contents prove the files came from the
        // archive.
        ZipUtils.unzip(zip, restored.path, false)
        assertEquals("db", File(restored, "databases/MarketProductData.db").readText())
        assertEquals("a", File(restored, "files/sub/a.txt").readText())
        assertEquals("<map/>", File(restored, "shared_prefs/p.xml").readText())
        assertTrue(zip.exists())
    }

    @Test
    fun entryThatWouldLeaveTheDataDirectoryIsRefused() {
        val zip = File(tmp.root, "evil.zip")
        ZipOutputStream(FileOutputStream(zip)).use { out ->
            out.putNextEntry(ZipEntry("files/ok.txt")); out.write("ok".toByteArray()); out.closeEntry()
            out.putNextEntry(ZipEntry("../outside.txt")); out.write("x".toByteArray()); out.closeEntry()
        }
        // box/data does not exist yet; the ok.txt read below shows that unzip creates it.
        val data = File(tmp.root, "box/data")

        assertThrows(IOException::class.java) { ZipUtils.unzip(zip, data.path, true) }

        // "../outside.txt" resolved from box/data would land at box/outside.txt, which must not
        // appear.
        assertFalse(File(tmp.root, "box/outside.txt").exists())
        // Entries before the refused one are already written, the caller hears of the refusal, and
        // the archive is kept.
        assertEquals("ok", File(data, "files/ok.txt").readText())
        assertTrue(zip.exists())
    }
}
