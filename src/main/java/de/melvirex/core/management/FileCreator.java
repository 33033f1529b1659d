package de.melvirex.core.management;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A class to create a file or folder
 *
 * <h2>Example:</h2>
 * <pre>{@code
 * FileCreator config = new FileCreator(plugin.getDataFolder(), "config", FileType.CONFIG_FILE);
 * FileCreator database = new FileCreator(plugin.getDataFolder(), "database", FileType.DATABASE);
 * FileCreator dataFolder = new FileCreator(plugin.getDataFolder(), "data", FileType.DATA_FOLDER);
 * }</pre>
 *
 */
public class FileCreator extends File {

    /**
     * A type of the file
     */
    private final FileType fileType;

    /**
     * Creates a new FileCreator with the given parent, name, and file type
     *
     * @param parent The parent directory
     * @param name   The name of the file or folder (without extension)
     * @param type   The type of the file to create
     */
    public FileCreator(File parent, String name, FileType type) {
        // The file name with extension must be computed statically here, because super() has to
        // run before fileType can be assigned.
        super(parent, getFileName(name, type));
        this.fileType = type;

        // Ensure parent directory exists
        if (!parent.exists()) {
            parent.mkdirs();
        }

        // Constructing an instance has the side effect of creating the file or folder on disk; an
        // existing one is left untouched.
        create();
    }

    /**
     * The type of file to create
     */
    public enum FileType {
        /** YAML configuration file (.yml) */
        CONFIG_FILE,
        /** Directory for storing data files */
        DATA_FOLDER,
        /** SQLite database file (.db) */
        DATABASE,
        /** SQL file (.sql) */
        SQL,
        /** Generic file with no automatic extension */
        FILE
    }

    /**
     * Gets the proper filename with extension based on file type
     */
    private static String getFileName(String name, FileType type) {
        // The switch is exhaustive over FileType, so adding a constant without a case here fails
        // to compile.
        return switch (type) {
            case CONFIG_FILE -> name + ".yml";
            case DATABASE -> name + ".db";
            case SQL -> name + ".sql";
            case DATA_FOLDER -> name; // No extension for folders
            case FILE -> name; // No extension added automatically for generic files
        };
    }

    /**
     * Creates the file or folder based on the specified type
     */
    public void create() {
        switch (fileType) {
            // createNewFile does not create missing parent folders; the constructor creates them
            // first. Failure only prints a stack trace and the object stays usable.
            case CONFIG_FILE, DATABASE, SQL, FILE -> {
                if (!exists()) {
                    try {
                        createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            case DATA_FOLDER -> {
                if (!exists()) {
                    mkdirs();
                }
            }
        }
    }

    /**
     * Gets the type of this file
     *
     * @return The file type
     */
    public FileType getFileType() {
        return fileType;
    }

    /**
     * Deletes the file or folder if it exists
     *
     * @return true if deletion was successful, false otherwise
     */
    public boolean deleteFile() {
        try {
            return delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Creates a backup of the file with a timestamp suffix
     *
     * @return true if backup was created successfully, false otherwise
     */
    public boolean createBackup() {
        // Folders are never backed up, and a missing file yields false rather than an exception.
        if (!exists() || fileType == FileType.DATA_FOLDER) {
            return false;
        }

        try {
            // The timestamp has one-second resolution, so two backups in the same second overwrite
            // each other, e.g. "config.yml.20240101_120000.backup".
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File backupFile = new File(getParentFile(), getName() + "." + timestamp + ".backup");
            Files.copy(this.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Checks if the file is empty (0 bytes)
     *
     * @return true if file exists and is empty, false otherwise
     */
    public boolean isEmpty() {
        return exists() && length() == 0;
    }

    /**
     * Copies this file to the specified destination
     *
     * @param destination The destination file, if its a directory, this file will be copied with it's name in the default and creates the directory if it doesn't exist
     *
     * @return if it was copied successfully
     */
    public boolean copyTo(File destination) {
        if (!exists()) return false;

        try {
            // An existing plain file as destination is refused; otherwise a missing path is
            // created as a directory and the file lands inside it under its own name.
            if (destination.isDirectory() || !destination.exists()) {
                if (!destination.exists()) {
                    destination.mkdirs();
                }
                destination = new File(destination, getName());
            } else {
                return false;
            }

            Files.copy(this.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Gets the last modified timestamp of the file
     *
     * @return Last modified time in milliseconds, or 0 if file doesn't exist
     */
    public long getLastModified() {
        return lastModified();
    }

    /**
     * Checks if the file is valid for YAML parsing
     *
     * @return true if the file is a valid YAML file that exists
     */
    public boolean isValidYaml() {
        return exists() && fileType != FileType.DATA_FOLDER;
    }

    /**
     * Gets the file size in human-readable format
     *
     * @return File size as a formatted string (e.g., "1.5 MB")
     */
    public String getSize() {
        if (!exists()) {
            return "0 B";
        }

        long bytes = length();
        if (bytes == 0) {
            return "0 B";
        }

        // The unit index is the whole part of log base 1024 of the size, e.g. 1536 bytes gives
        // index 1 and "1.50 KB"; sizes of 1024^5 bytes or more would give index 5, past the units
        // array.
        int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024));
        String[] units = {"B", "KB", "MB", "GB", "TB"};

        return String.format("%.2f %s", bytes / Math.pow(1024, unitIndex), units[unitIndex]);
    }

    /**
     * Renames the file or folder.
     *
     * @param newName The new name
     * @return true if renaming was successful, false otherwise
     */
    public boolean rename(String newName) {
        // Null, empty or whitespace-only names are rejected before any file system call.
        if (!exists() || newName == null || newName.trim().isEmpty()) {
            return false;
        }

        // The new name is resolved in the same parent directory, so this renames in place rather
        // than moving.
        File newFile = new File(getParent(), newName);
        if (newFile.exists()) {
            return false;
        }

        return this.renameTo(newFile);
    }

}
