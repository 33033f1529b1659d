/*
 * Checks FileCreator, a File that creates itself on disk when it is constructed, inside a
 * temporary folder. The tests cover the extension each type adds, the content check, backups, copy
 * and rename that refuse existing targets, and the size text.
 */
package de.melvirex.core.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.melvirex.core.management.FileCreator.FileType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileCreatorTest {

    @TempDir
    Path dir;

    @Test
    void eachTypeIsMadeOnDiskWithItsExtension() throws Exception {
        // The parent does not exist yet, so the constructors below must create the missing
        // folders.
        File parent = dir.resolve("missing/parent").toFile();

        FileCreator config = new FileCreator(parent, "config", FileType.CONFIG_FILE);
        assertTrue(new FileCreator(parent, "data", FileType.DATABASE).isFile());
        assertTrue(new FileCreator(parent, "schema", FileType.SQL).isFile());
        assertTrue(new FileCreator(parent, "notes", FileType.FILE).isFile());
        assertTrue(new FileCreator(parent, "folder", FileType.DATA_FOLDER).isDirectory());

        // Sorted because File.list has no fixed order: CONFIG_FILE adds .yml, DATABASE adds .db
        // and SQL adds .sql, while FILE and DATA_FOLDER add nothing.
        assertEquals(List.of("config.yml", "data.db", "folder", "notes", "schema.sql"),
            List.of(parent.list()).stream().sorted().toList());
        // isEmpty looks at content: it is true for the new file and false after four bytes are
        // written.
        assertTrue(config.isEmpty());
        Files.writeString(config.toPath(), "a: 1");
        assertFalse(config.isEmpty());
    }

    @Test
    void backupsAreRefusedForFoldersAndMissingFiles() throws Exception {
        assertFalse(new FileCreator(dir.toFile(), "folder", FileType.DATA_FOLDER).createBackup());
        FileCreator config = new FileCreator(dir.toFile(), "config", FileType.CONFIG_FILE);
        Files.writeString(config.toPath(), "a: 1");

        assertTrue(config.createBackup());
        try (var files = Files.list(dir)) {
            // Only the .backup suffix of the backup's name is checked, and the backup must hold
            // the original content.
            Path backup = files.filter(path -> path.toString().endsWith(".backup")).findFirst().orElseThrow();
            assertEquals("a: 1", Files.readString(backup));
        }
        assertTrue(config.deleteFile());
        // Once deleteFile has removed the original, there is nothing to back up.
        assertFalse(config.createBackup());
    }

    @Test
    void copyAndRenameNeverReplaceAnExistingFile() throws Exception {
        FileCreator config = new FileCreator(dir.toFile(), "config", FileType.CONFIG_FILE);
        Files.writeString(config.toPath(), "a: 1");
        File taken = new FileCreator(dir.toFile(), "taken", FileType.FILE);

        // Copying into a folder that does not exist creates the folder and keeps the name
        // config.yml.
        assertTrue(config.copyTo(dir.resolve("new/folder").toFile()));
        assertEquals("a: 1", Files.readString(dir.resolve("new/folder/config.yml")));
        assertFalse(config.copyTo(taken));

        // A blank name and the name of an existing file are refused; the new name is taken as
        // given, extension included, in the same folder.
        assertFalse(config.rename(" "));
        assertFalse(config.rename("taken"));
        assertTrue(config.rename("renamed.yml"));
        assertTrue(dir.resolve("renamed.yml").toFile().isFile());
    }

    @Test
    void sizeIsHumanReadable() throws Exception {
        FileCreator file = new FileCreator(dir.toFile(), "blob", FileType.FILE);
        Files.write(file.toPath(), new byte[1536]);

        // 1536 / 1024 = 1.5, shown with two decimals; String.format uses the default locale, so
        // the expected decimal mark follows the machine's locale.
        assertEquals(String.format("%.2f KB", 1.5), file.getSize());
    }
}
